/*
 * Concrete BusinessLastOrderBody plus a Gson TypeAdapter that writes it as {"businessId": n} and
 * reads it back. Reading starts from a configurable default, takes the value from a non-null
 * "businessId" key, ignores other keys, and passes the result to the constructor, which rejects
 * null.
 */
package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_BusinessLastOrderBody extends $AutoValue_BusinessLastOrderBody {

  public AutoValue_BusinessLastOrderBody(
      Integer businessId) {
    super(businessId);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BusinessLastOrderBody> {
    private final TypeAdapter<Integer> businessIdAdapter;
    /**
     * Stays null unless set, so input lacking businessId throws "Null businessId".
     */
    private Integer defaultBusinessId = null;

    public GsonTypeAdapter(Gson gson) {
      this.businessIdAdapter = gson.getAdapter(Integer.class);
    }

    /**
     * Returns this for chaining; it takes effect only on read calls made afterwards.
     */
    public GsonTypeAdapter setDefaultBusinessId(Integer defaultBusinessId) {
      this.defaultBusinessId = defaultBusinessId;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, BusinessLastOrderBody object) throws IOException {
      // A null object is written as JSON null rather than as an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("businessId");
      businessIdAdapter.write(jsonWriter, object.businessId());
      jsonWriter.endObject();
    }

    @Override
    public BusinessLastOrderBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer businessId = defaultBusinessId;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // JSON null is skipped, so {"businessId":null} behaves like a missing key and uses the
        // default.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "businessId": {
            businessId = businessIdAdapter.read(jsonReader);
            break;
          }
          default: {
            // Any key other than businessId has its value skipped whole, whatever its shape.
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BusinessLastOrderBody(businessId);
    }
  }

}
