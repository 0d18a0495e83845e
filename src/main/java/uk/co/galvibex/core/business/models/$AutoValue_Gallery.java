/*
 * Adds Gson JSON conversion for Gallery: GsonTypeAdapter writes {"images": [...]} using a list
 * adapter resolved once from Gson, and reads the same shape back. A default list, if one is set,
 * stands in when "images" is missing or null.
 */
package uk.co.galvibex.core.business.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public abstract class $AutoValue_Gallery extends $$AutoValue_Gallery {
    public $AutoValue_Gallery(List<GalleryImage> images) {
        super(images);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Gallery> {
        private List<GalleryImage> defaultImages = null;
        private final TypeAdapter<List<GalleryImage>> imagesAdapter;

        public GsonTypeAdapter(Gson gson) {
            // A parameterized token for List<GalleryImage> lets Gson choose the GalleryImage
            // adapter for each element.
            this.imagesAdapter = (TypeAdapter<List<GalleryImage>>) gson.getAdapter(TypeToken.getParameterized(List.class, GalleryImage.class));
        }

        public GsonTypeAdapter setDefaultImages(List<GalleryImage> object) {
            this.defaultImages = object;
            return this;
        }

        public void write(JsonWriter jsonWriter, Gallery object) throws IOException {
            // A null Gallery is written as JSON null, mirroring how read handles a null token.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("images");
            this.imagesAdapter.write(jsonWriter, object.images());
            jsonWriter.endObject();
        }

        public Gallery read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            List<GalleryImage> images = this.defaultImages;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // This check comes before the key name, so "images": null keeps the default
                // instead of calling the list adapter.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else if ("images".equals(_name)) {
                    images = (List) this.imagesAdapter.read(jsonReader);
                } else {
                    // Other keys are skipped, which leaves the reader positioned at the next name.
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // Example: {} with no default set passes a null list here.
            return new AutoValue_Gallery(images);
        }
    }
}
