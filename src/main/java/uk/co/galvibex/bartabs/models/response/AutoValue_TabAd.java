/*
 * Converts a TabAd, made of two strings, image and link, to and from a JSON object with the keys
 * "image" and "link". The nested GsonTypeAdapter takes its string delegates from a Gson instance,
 * and writes both keys in a fixed order. When reading, it fills two locals seeded from optional
 * defaults and then builds the value through the AutoValue_TabAd constructor.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_TabAd extends $AutoValue_TabAd {
  public AutoValue_TabAd(
      final String image,
      final String link) {
    super(
        image,
        link);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<TabAd> {
    private final TypeAdapter<String> imageAdapter;
    private final TypeAdapter<String> linkAdapter;
    /**
     * Fallbacks used by read when "image" or "link" is missing or null; both stay null unless a
     * setter changes them.
     */
    private String defaultImage = null;
    private String defaultLink = null;

    public GsonTypeAdapter(Gson gson) {
      this.imageAdapter = gson.getAdapter(String.class);
      this.linkAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultImage(String image) {
      this.defaultImage = image;
      return this;
    }

    public GsonTypeAdapter setDefaultLink(String link) {
      this.defaultLink = link;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, TabAd object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("image");
      this.imageAdapter.write(jsonWriter, object.image());
      jsonWriter.name("link");
      this.linkAdapter.write(jsonWriter, object.link());
      jsonWriter.endObject();
    }

    /**
     * Returns null for a JSON null. Otherwise it returns a TabAd built from the recognised keys,
     * with the last occurrence of a repeated key winning.
     */
    @Override
    public TabAd read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String image = this.defaultImage;
      String link = this.defaultLink;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and skipped, so {"image":null} keeps defaultImage instead
        // of clearing it.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "image": {
            image = this.imageAdapter.read(jsonReader);
            break;
          }
          case "link": {
            link = this.linkAdapter.read(jsonReader);
            break;
          }
          // Keys other than "image" and "link" are skipped with their entire value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_TabAd(
          image,
          link);
    }
  }
}
