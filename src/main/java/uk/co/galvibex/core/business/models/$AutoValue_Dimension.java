/*
 * Adds Gson JSON conversion for Dimension through GsonTypeAdapter, which writes {"width": ...,
 * "height": ...} and reads the two keys back in any order. Each field uses its own Integer adapter
 * obtained from the Gson instance at construction, and optional defaults cover keys that are
 * missing or null.
 */
package uk.co.galvibex.core.business.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_Dimension extends $$AutoValue_Dimension {
    public $AutoValue_Dimension(Integer width, Integer height) {
        super(width, height);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Dimension> {
        private Integer defaultHeight = null;
        private Integer defaultWidth = null;
        private final TypeAdapter<Integer> heightAdapter;
        private final TypeAdapter<Integer> widthAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.widthAdapter = gson.getAdapter(Integer.class);
            this.heightAdapter = gson.getAdapter(Integer.class);
        }

        /**
         * Chained setter; the value is read at the start of each read call, so changing it later
         * affects only later reads.
         */
        public GsonTypeAdapter setDefaultWidth(Integer object) {
            this.defaultWidth = object;
            return this;
        }

        public GsonTypeAdapter setDefaultHeight(Integer object) {
            this.defaultHeight = object;
            return this;
        }

        public void write(JsonWriter jsonWriter, Dimension object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("width");
            // Width is written before height, but read accepts the keys in either order.
            this.widthAdapter.write(jsonWriter, object.width());
            jsonWriter.name("height");
            this.heightAdapter.write(jsonWriter, object.height());
            jsonWriter.endObject();
        }

        public Dimension read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            Integer width = this.defaultWidth;
            Integer height = this.defaultHeight;
            // Example: {"height":5,"extra":[1],"width":null} leaves width at its default, reads
            // height as 5 and skips extra.
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else if ("width".equals(_name)) {
                    // A value that is not an integer makes Gson's Integer adapter throw, which
                    // ends the read.
                    width = (Integer) this.widthAdapter.read(jsonReader);
                } else if ("height".equals(_name)) {
                    height = (Integer) this.heightAdapter.read(jsonReader);
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // Without defaults, an absent width or height passes null here.
            return new AutoValue_Dimension(width, height);
        }
    }
}
