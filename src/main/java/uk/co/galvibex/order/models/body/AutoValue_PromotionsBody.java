/*
 * Defines a property-less PromotionsBody value type and its Gson TypeAdapter. Writing a non-null
 * body always produces {}, and reading accepts any JSON object, discards its contents and returns
 * a fresh empty instance.
 */
package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_PromotionsBody extends $AutoValue_PromotionsBody {


  public static final class GsonTypeAdapter extends TypeAdapter<PromotionsBody> {

    public GsonTypeAdapter(Gson gson) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter writer, PromotionsBody object) throws IOException {
      if (object == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.endObject();
    }

    @Override
    public PromotionsBody read(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      // Every member is consumed and dropped, whether its value is null or not, so any object
      // shape reads to the same empty body.
      reader.beginObject();
      while (reader.hasNext()) {
        String _name = reader.nextName();
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          default: {
            reader.skipValue();
          }
        }
      }
      reader.endObject();
      return new AutoValue_PromotionsBody();
    }
  }

}
