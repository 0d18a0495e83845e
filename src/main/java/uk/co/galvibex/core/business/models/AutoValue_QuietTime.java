/*
 * Gson TypeAdapter for QuietTime, read from and written to a JSON object with integer members
 * "minsAfterClose" and "minsBeforeOpen". read seeds both values from the optional chained
 * defaults, overwrites them with non-null members and skips unknown ones. It then builds an
 * AutoValue_QuietTime, whose superclass constructor rejects nulls. A missing field with no default
 * therefore fails the whole read.
 */
package uk.co.galvibex.core.business.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_QuietTime extends $AutoValue_QuietTime {
	public static final class GsonTypeAdapter extends TypeAdapter<QuietTime> {
		private final TypeAdapter<Integer> minsAfterCloseAdapter;
		private final TypeAdapter<Integer> minsBeforeOpenAdapter;
		/**
		 * Both defaults start null, so with no setter calls both members are effectively required
		 * in the JSON.
		 */
		private Integer defaultMinsAfterClose = null;
		private Integer defaultMinsBeforeOpen = null;

		public GsonTypeAdapter(Gson gson) {
			this.minsAfterCloseAdapter = gson.getAdapter(Integer.class);
			this.minsBeforeOpenAdapter = gson.getAdapter(Integer.class);
		}

		public GsonTypeAdapter setDefaultMinsAfterClose(Integer defaultMinsAfterClose) {
			this.defaultMinsAfterClose = defaultMinsAfterClose;
			return this;
		}

		public GsonTypeAdapter setDefaultMinsBeforeOpen(Integer defaultMinsBeforeOpen) {
			this.defaultMinsBeforeOpen = defaultMinsBeforeOpen;
			return this;
		}

		@Override
		public void write(JsonWriter jsonWriter, QuietTime object) throws IOException {
			// A null QuietTime becomes a JSON null.
			if (object == null) {
				jsonWriter.nullValue();
				return;
			}
			jsonWriter.beginObject();
			jsonWriter.name("minsAfterClose");
			minsAfterCloseAdapter.write(jsonWriter, object.minsAfterClose());
			jsonWriter.name("minsBeforeOpen");
			minsBeforeOpenAdapter.write(jsonWriter, object.minsBeforeOpen());
			jsonWriter.endObject();
		}

		@Override
		public QuietTime read(JsonReader jsonReader) throws IOException {
			// A top-level JSON null returns null without building an object.
			if (jsonReader.peek() == JsonToken.NULL) {
				jsonReader.nextNull();
				return null;
			}
			jsonReader.beginObject();
			Integer minsAfterClose = this.defaultMinsAfterClose;
			Integer minsBeforeOpen = this.defaultMinsBeforeOpen;
			while (jsonReader.hasNext()) {
				String _name = jsonReader.nextName();
				// A JSON null member is consumed and ignored, so it counts the same as an absent
				// member.
				if (jsonReader.peek() == JsonToken.NULL) {
					jsonReader.nextNull();
					continue;
				}
				switch (_name) {
					case "minsAfterClose": {
						minsAfterClose = minsAfterCloseAdapter.read(jsonReader);
						continue;
					}
					case "minsBeforeOpen": {
						minsBeforeOpen = minsBeforeOpenAdapter.read(jsonReader);
						continue;
					}
					// Unknown member names are skipped along with their whole value.
					default: {
						jsonReader.skipValue();
					}
				}
			}
			jsonReader.endObject();
			// For {"minsBeforeOpen":15} with no defaults, this throws NullPointerException("Null
			// minsAfterClose"). With setDefaultMinsAfterClose(30) it yields
			// QuietTime{minsAfterClose=30, minsBeforeOpen=15}.
			return new AutoValue_QuietTime(minsAfterClose, minsBeforeOpen);
		}
	}

	public AutoValue_QuietTime(
		Integer minsAfterClose,
		Integer minsBeforeOpen) {
		super(minsAfterClose, minsBeforeOpen);
	}

}
