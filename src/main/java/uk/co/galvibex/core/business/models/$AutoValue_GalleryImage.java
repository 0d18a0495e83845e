/*
 * Adds Gson JSON conversion for GalleryImage, whose single field is a String-keyed map of
 * ClassPicture values. GsonTypeAdapter writes it as {"images": {...}} through a map adapter looked
 * up once in the constructor. It reads the same shape back, falls back to an optional default map
 * when the key is absent or null, and ignores other keys.
 */
package uk.co.galvibex.core.business.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

import uk.co.galvibex.core.classes.ClassPicture;

public abstract class $AutoValue_GalleryImage extends $$AutoValue_GalleryImage {
    public $AutoValue_GalleryImage(Map<String, ClassPicture> images) {
        super(images);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<GalleryImage> {
        private Map<String, ClassPicture> defaultImages = null;
        private final TypeAdapter<Map<String, ClassPicture>> imagesAdapter;

        public GsonTypeAdapter(Gson gson) {
            // The token spells out Map<String, ClassPicture> so Gson converts each value with the
            // ClassPicture adapter.
            this.imagesAdapter = (TypeAdapter<Map<String, ClassPicture>>) gson.getAdapter(TypeToken.getParameterized(Map.class, String.class, ClassPicture.class));
        }

        /**
         * Returns the adapter for chaining; the default is taken by reference and used as the
         * starting value of every read.
         */
        public GsonTypeAdapter setDefaultImages(Map<String, ClassPicture> object) {
            this.defaultImages = object;
            return this;
        }

        public void write(JsonWriter jsonWriter, GalleryImage object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("images");
            this.imagesAdapter.write(jsonWriter, object.images());
            jsonWriter.endObject();
        }

        public GalleryImage read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            Map<String, ClassPicture> images = this.defaultImages;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null field is consumed here, leaving images at its default.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else if ("images".equals(_name)) {
                    images = (Map) this.imagesAdapter.read(jsonReader);
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // With no default and no usable key, null is passed on.
            return new AutoValue_GalleryImage(images);
        }
    }
}
