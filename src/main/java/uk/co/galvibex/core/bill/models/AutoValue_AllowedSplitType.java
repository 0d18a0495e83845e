/*
 * Holds an AllowedSplitType with two Boolean flags, items and equal, and provides a Gson
 * TypeAdapter that writes them as a JSON object and reads them back. The adapter is built from a
 * Gson instance, may be given default values through chainable setters, and is then used for write
 * and read. A read starts from those defaults and replaces a flag only when its key appears with a
 * non-null value.
 */
package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_AllowedSplitType extends $AutoValue_AllowedSplitType {

  public AutoValue_AllowedSplitType(
      Boolean items,
      Boolean equal) {
    super(items, equal);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AllowedSplitType> {
    private final TypeAdapter<Boolean> itemsAdapter;
    private final TypeAdapter<Boolean> equalAdapter;
    /**
     * The defaults start as null, so a key missing from the JSON is passed to the constructor as
     * null unless a setter was called first.
     */
    private Boolean defaultItems = null;
    private Boolean defaultEqual = null;

    public GsonTypeAdapter(Gson gson) {
      this.itemsAdapter = gson.getAdapter(Boolean.class);
      this.equalAdapter = gson.getAdapter(Boolean.class);
    }

    /**
     * The setters change this shared adapter, so they affect every later read made through it.
     * Call them before reading.
     */
    public GsonTypeAdapter setDefaultItems(Boolean defaultItems) {
      this.defaultItems = defaultItems;
      return this;
    }

    public GsonTypeAdapter setDefaultEqual(Boolean defaultEqual) {
      this.defaultEqual = defaultEqual;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, AllowedSplitType object) throws IOException {
      // A null object is written as JSON null, not as an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Both keys are always written, items first and then equal. A null flag is passed to the
      // Boolean adapter as it is.
      jsonWriter.name("items");
      itemsAdapter.write(jsonWriter, object.items());
      jsonWriter.name("equal");
      equalAdapter.write(jsonWriter, object.equal());
      jsonWriter.endObject();
    }

    @Override
    public AllowedSplitType read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Boolean items = defaultItems;
      Boolean equal = defaultEqual;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A key with a JSON null value is consumed and skipped, so it keeps the default. For
        // example, {"items":null,"equal":true} with defaultItems true gives items true and equal
        // true.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "items": {
            // If a key appears more than once, the last non-null value wins.
            items = itemsAdapter.read(jsonReader);
            break;
          }
          case "equal": {
            equal = equalAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys are skipped, so extra fields in the payload don't make the read fail.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AllowedSplitType(items, equal
      );
    }
  }

}
