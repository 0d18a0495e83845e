/*
 * Converts a discount, made of name, value, applied flag and adjustmentId, to and from a JSON
 * object. The nested adapter picks up String, Double and Boolean adapters from Gson when built,
 * keeps a settable fallback for each property, and read starts from those fallbacks and replaces
 * each one whose key appears with a non-null value before creating the result.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// @formatter:off
/** Holds a {@code GsonTypeAdapter} for {@link DiscountResponse}.*/
public abstract class $AutoValue_DiscountResponse extends $$AutoValue_DiscountResponse {

  public $AutoValue_DiscountResponse(String name, Double value, Boolean applied, String adjustmentId) {
    super(name, value, applied, adjustmentId);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<DiscountResponse> {

    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<Double> valueAdapter;
    private final TypeAdapter<Boolean> appliedAdapter;
    private final TypeAdapter<String> adjustmentIdAdapter;

    /**
     * Fallbacks for read, null until set; a setter called later affects only reads that start
     * afterwards.
     */
    private String defaultName = null;
    private Double defaultValue = null;
    private Boolean defaultApplied = null;
    private String defaultAdjustmentId = null;

    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.valueAdapter = gson.getAdapter(Double.class);
      this.appliedAdapter = gson.getAdapter(Boolean.class);
      this.adjustmentIdAdapter = gson.getAdapter(String.class);
    }

    /**
     * Returns this so the four fallback setters can be chained in any order.
     */
    public GsonTypeAdapter setDefaultAdjustmentId(String defaultAdjustmentId) {
      this.defaultAdjustmentId = defaultAdjustmentId;
      return this;
    }

    public GsonTypeAdapter setDefaultApplied(Boolean defaultApplied) {
      this.defaultApplied = defaultApplied;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultValue(Double defaultValue) {
      this.defaultValue = defaultValue;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public DiscountResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the discount object is consumed and returned as null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String name = defaultName;
      Double value = defaultValue;
      Boolean applied = defaultApplied;
      String adjustmentId = defaultAdjustmentId;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value keeps the fallback: with setDefaultApplied(false),
        // {"value":5.0,"applied":null} reads value 5.0 and applied false.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "name": {
            name = nameAdapter.read(jsonReader);
            continue;
          }
          case "value": {
            value = valueAdapter.read(jsonReader);
            continue;
          }
          case "applied": {
            applied = appliedAdapter.read(jsonReader);
            continue;
          }
          case "adjustmentId": {
            adjustmentId = adjustmentIdAdapter.read(jsonReader);
            continue;
          }
          // Keys outside the four known ones are skipped along with their values, and a repeated
          // key keeps its last value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Missing keys leave their fallbacks in place, so {} yields a discount built from the four
      // defaults.
      return new AutoValue_DiscountResponse(name, value, applied, adjustmentId);
    }

    @Override
    public void write(JsonWriter jsonWriter, DiscountResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // All four keys are written in a fixed order whatever their values; null properties are kept
      // or dropped according to the writer's serializeNulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("value");
      valueAdapter.write(jsonWriter, object.value());
      jsonWriter.name("applied");
      appliedAdapter.write(jsonWriter, object.applied());
      jsonWriter.name("adjustmentId");
      adjustmentIdAdapter.write(jsonWriter, object.adjustmentId());
      jsonWriter.endObject();
    }

  }

}
