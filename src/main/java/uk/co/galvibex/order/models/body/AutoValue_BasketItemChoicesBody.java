/*
 * Concrete BasketItemChoicesBody plus a Gson TypeAdapter that maps it to JSON objects keyed "id"
 * and "choice". read seeds both fields from defaults that setters can change, then replaces them
 * from matching non-null keys and skips everything else. It finishes by calling the constructor,
 * which throws if a field is still null. write outputs the keys in a fixed order, or JSON null
 * when given no object.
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

public final class AutoValue_BasketItemChoicesBody extends $AutoValue_BasketItemChoicesBody {

  public AutoValue_BasketItemChoicesBody(
      Integer id,
      List<Integer> choice) {
    super(id, choice);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BasketItemChoicesBody> {
    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<List<Integer>> choiceAdapter;
    private Integer defaultId = null;
    /**
     * Null by default, so JSON without a usable "choice" key fails construction unless a default
     * list is set.
     */
    private List<Integer> defaultChoice = null;

    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Integer.class);
      // The parameterized token makes the list adapter decode each element as Integer; the cast is
      // unchecked because the token's static type is a wildcard.
      this.choiceAdapter = (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
    }

    public GsonTypeAdapter setDefaultId(Integer defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    /**
     * Chainable. It only affects read calls made after it, since each read copies the defaults
     * before parsing.
     */
    public GsonTypeAdapter setDefaultChoice(List<Integer> defaultChoice) {
      this.defaultChoice = defaultChoice;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, BasketItemChoicesBody object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("choice");
      choiceAdapter.write(jsonWriter, object.choice());
      jsonWriter.endObject();
    }

    @Override
    public BasketItemChoicesBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer id = defaultId;
      List<Integer> choice = defaultChoice;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and ignored; for example, {"id":7,"choice":null} keeps the
        // default choice and, if that is null, throws "Null choice".
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "choice": {
            // A repeated "choice" key replaces the earlier list rather than merging with it.
            choice = choiceAdapter.read(jsonReader);
            break;
          }
          default: {
            // skipValue consumes nested objects or arrays in full, so the loop resumes at the next
            // key.
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BasketItemChoicesBody(id, choice);
    }
  }

}
