package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@javax.annotation.Generated("com.google.auto.value.processor.AutoValueProcessor")
public final class AutoValue_Category extends $AutoValue_Category {

  public AutoValue_Category(
      Integer categoryId,
      String name) {
    super(
        categoryId,
        name);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Category> {
    private final TypeAdapter<Integer> categoryIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    private Integer defaultCategoryId = null;
    private String defaultName = null;

    public GsonTypeAdapter(Gson gson) {
      this.categoryIdAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultCategoryId(Integer defaultCategoryId) {
      this.defaultCategoryId = defaultCategoryId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, Category object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("categoryId");
      categoryIdAdapter.write(jsonWriter, object.categoryId());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.endObject();
    }

    @Override
    public Category read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer categoryId = defaultCategoryId;
      String name = defaultName;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "categoryId": {
            categoryId = categoryIdAdapter.read(jsonReader);
            break;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Category(
          categoryId,
          name);
    }
  }
}
