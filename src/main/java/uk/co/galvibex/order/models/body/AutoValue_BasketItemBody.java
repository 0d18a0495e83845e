/*
 * Concrete BasketItemBody together with a Gson TypeAdapter that maps it to and from a JSON object
 * with keys "id" and "choices". Reading starts each field at its configured default, overwrites it
 * from matching keys, skips unknown keys and JSON nulls, and then builds the value through the
 * null-checking constructor. Writing emits the two keys in a fixed order, or JSON null for a null
 * object.
 */
package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public final class AutoValue_BasketItemBody extends $AutoValue_BasketItemBody {

  public AutoValue_BasketItemBody(
      Integer id,
      List<BasketItemChoicesBody> choices) {
    super(id, choices);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BasketItemBody> {
    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<List<BasketItemChoicesBody>> choicesAdapter;
    /**
     * Defaults start as null, so unless a setter supplies one, a missing key makes read fail in
     * the constructor.
     */
    private Integer defaultId = null;
    private List<BasketItemChoicesBody> defaultChoices = null;

    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Integer.class);
      // The parameterized token keeps the element type so entries are read as
      // BasketItemChoicesBody; the token's type is a wildcard, so the cast is unchecked.
      this.choicesAdapter = (TypeAdapter<List<BasketItemChoicesBody>>) gson.getAdapter(TypeToken.getParameterized(List.class, BasketItemChoicesBody.class));
    }

    /**
     * Returns this for chaining. It must be called before read, because read copies the defaults
     * at its start.
     */
    public GsonTypeAdapter setDefaultId(Integer defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultChoices(List<BasketItemChoicesBody> defaultChoices) {
      this.defaultChoices = defaultChoices;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, BasketItemBody object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("choices");
      choicesAdapter.write(jsonWriter, object.choices());
      jsonWriter.endObject();
    }

    @Override
    public BasketItemBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer id = defaultId;
      List<BasketItemChoicesBody> choices = defaultChoices;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null leaves the field at its default; for example, {"id":3,"choices":null} with
        // no default choices ends in NullPointerException "Null choices".
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "choices": {
            // If a key repeats, the later value overwrites the earlier one.
            choices = choicesAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys have their whole value consumed, so the reader stays positioned at the
            // next name.
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BasketItemBody(id, choices);
    }
  }

}
