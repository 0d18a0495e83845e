/*
 * Gson TypeAdapter that turns an OpeningHours into a JSON object with string members "open" and
 * "close", and reads one back into an AutoValue_OpeningHours. Reading starts from the optional
 * defaults set through the chained setters, replaces them with any non-null member values, and
 * ignores unrecognised members. The outer constructor only forwards both strings to its
 * superclass.
 */
package uk.co.galvibex.core.business.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_OpeningHours extends $$AutoValue_OpeningHours {
	public static final class GsonTypeAdapter extends TypeAdapter<OpeningHours> {
		private final TypeAdapter<String> openAdapter;
		private final TypeAdapter<String> closeAdapter;
		/**
		 * Fallbacks used by read when a member is missing or explicitly null; they must be set
		 * before read is called to take effect.
		 */
		private String defaultOpen = null;
		private String defaultClose = null;

		public GsonTypeAdapter(Gson gson) {
			this.openAdapter = gson.getAdapter(String.class);
			this.closeAdapter = gson.getAdapter(String.class);
		}

		public GsonTypeAdapter setDefaultClose(String defaultClose) {
			this.defaultClose = defaultClose;
			return this;
		}

		public GsonTypeAdapter setDefaultOpen(String defaultOpen) {
			this.defaultOpen = defaultOpen;
			return this;
		}

		@Override
		public void write(JsonWriter jsonWriter, OpeningHours object) throws IOException {
			if (object == null) {
				jsonWriter.nullValue();
				return;
			}
			jsonWriter.beginObject();
			jsonWriter.name("open");
			openAdapter.write(jsonWriter, object.open());
			jsonWriter.name("close");
			closeAdapter.write(jsonWriter, object.close());
			jsonWriter.endObject();
		}

		@Override
		public OpeningHours read(JsonReader jsonReader) throws IOException {
			// A top-level JSON null is consumed and yields a null result rather than an object.
			if (jsonReader.peek() == JsonToken.NULL) {
				jsonReader.nextNull();
				return null;
			}
			jsonReader.beginObject();
			String open = this.defaultOpen;
			String close = this.defaultClose;
			while (jsonReader.hasNext()) {
				String _name = jsonReader.nextName();
				// An explicit null keeps the default, so {"open":null,"close":"18:00"} gives open
				// = defaultOpen and close = "18:00".
				if (jsonReader.peek() == JsonToken.NULL) {
					jsonReader.nextNull();
					continue;
				}
				switch (_name) {
					case "open": {
						open = openAdapter.read(jsonReader);
						continue;
					}
					case "close": {
						close = closeAdapter.read(jsonReader);
						continue;
					}
					// Unknown members are skipped whole, so extra fields in the JSON do not break
					// parsing.
					default: {
						jsonReader.skipValue();
					}
				}
			}
			jsonReader.endObject();
			return new AutoValue_OpeningHours(open, close);
		}
	}

	public $AutoValue_OpeningHours(
		String open,
		String close) {
		super(open, close);
	}

}
