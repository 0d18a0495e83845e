/*
 * Provides the concrete AddTipBody class and a Gson TypeAdapter that converts it to and from a
 * JSON object with the keys tip and cashTip. Reading seeds each field from a default set through
 * the chained setters and replaces it with any non-null JSON value for the same key. Other keys
 * are skipped, and then the constructor is called, which throws NullPointerException if tip or
 * cashTip is still null.
 */
package uk.co.galvibex.bartabs.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_AddTipBody extends $AutoValue_AddTipBody {

  /**
   * Only adds finality. All storage and null checks come from the superclass constructor.
   */
  public AutoValue_AddTipBody(final Double tip, final Boolean cashTip) {
    super(tip, cashTip);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AddTipBody> {

    private final TypeAdapter<Double> tipAdapter;

    private final TypeAdapter<Boolean> cashTipAdapter;

    private Double defaultTip = null;

    private Boolean defaultCashTip = null;

    /**
     * The delegate adapters come from the supplied Gson, so its registered handling of Double and
     * Boolean applies to both fields.
     */
    public GsonTypeAdapter(Gson gson) {
      this.tipAdapter = gson.getAdapter(Double.class);
      this.cashTipAdapter = gson.getAdapter(Boolean.class);
    }

    public GsonTypeAdapter setDefaultTip(Double defaultTip) {
      this.defaultTip = defaultTip;
      return this;
    }

    public GsonTypeAdapter setDefaultCashTip(Boolean defaultCashTip) {
      this.defaultCashTip = defaultCashTip;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, AddTipBody object) throws IOException {
      // A null body becomes JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("tip");
      tipAdapter.write(jsonWriter, object.tip());
      jsonWriter.name("cashTip");
      cashTipAdapter.write(jsonWriter, object.cashTip());
      jsonWriter.endObject();
    }

    @Override
    public AddTipBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // For example, with no defaults set, reading {"tip":2.5} leaves cashTip null and the
      // constructor throws "Null cashTip". Calling setDefaultCashTip(false) first yields tip 2.5
      // with cashTip false.
      Double tip = this.defaultTip;
      Boolean cashTip = this.defaultCashTip;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null for a known key keeps the default instead of overwriting it.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "tip": {
            tip = tipAdapter.read(jsonReader);
            break;
          }
          case "cashTip": {
            cashTip = cashTipAdapter.read(jsonReader);
            break;
          }
          // Other keys are skipped whole, so extra fields in the object are tolerated.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AddTipBody(
          tip,
          cashTip);
    }
  }
}
