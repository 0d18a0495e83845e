/*
 * Gson TypeAdapter for SpecialOpeningHours, written as a JSON object with a "name" string and an
 * "hours" array of OpeningHours. The list adapter comes from Gson for the full parameterised type,
 * so array elements go through whatever adapter Gson resolves for OpeningHours. Reading seeds both
 * fields from the chained default setters, overwrites them with non-null members, skips unknown
 * members and builds an AutoValue_SpecialOpeningHours.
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

public abstract class $AutoValue_SpecialOpeningHours extends $$AutoValue_SpecialOpeningHours {
	public static final class GsonTypeAdapter extends TypeAdapter<SpecialOpeningHours> {
		private final TypeAdapter<String> nameAdapter;
		private final TypeAdapter<List<OpeningHours>> hoursAdapter;
		private String defaultName = null;
		/**
		 * When "hours" is absent or null, this same list reference is passed to the constructor on
		 * every such read.
		 */
		private List<OpeningHours> defaultHours = null;

		@SuppressWarnings("unchecked")
		public GsonTypeAdapter(Gson gson) {
			this.nameAdapter = gson.getAdapter(String.class);
			// The TypeToken keeps the OpenHours element type, which a plain List.class lookup
			// would lose; Gson returns a wildcard-typed adapter, hence the unchecked cast.
			this.hoursAdapter = (TypeAdapter<List<OpeningHours>>) gson.getAdapter(TypeToken.getParameterized(List.class, OpeningHours.class));
		}

		public GsonTypeAdapter setDefaultHours(List<OpeningHours> defaultHours) {
			this.defaultHours = defaultHours;
			return this;
		}

		public GsonTypeAdapter setDefaultName(String defaultName) {
			this.defaultName = defaultName;
			return this;
		}

		@Override
		public void write(JsonWriter jsonWriter, SpecialOpeningHours object) throws IOException {
			if (object == null) {
				jsonWriter.nullValue();
				return;
			}
			jsonWriter.beginObject();
			jsonWriter.name("name");
			nameAdapter.write(jsonWriter, object.name());
			jsonWriter.name("hours");
			// Writes the nested list through the element-aware adapter, so each entry is written
			// as an object rather than by reflection on List.
			hoursAdapter.write(jsonWriter, object.hours());
			jsonWriter.endObject();
		}

		@Override
		public SpecialOpeningHours read(JsonReader jsonReader) throws IOException {
			if (jsonReader.peek() == JsonToken.NULL) {
				jsonReader.nextNull();
				return null;
			}
			jsonReader.beginObject();
			String name = this.defaultName;
			List<OpeningHours> hours = this.defaultHours;
			while (jsonReader.hasNext()) {
				String _name = jsonReader.nextName();
				// A member set to JSON null is consumed and ignored, leaving the default in place.
				if (jsonReader.peek() == JsonToken.NULL) {
					jsonReader.nextNull();
					continue;
				}
				switch (_name) {
					case "name": {
						name = nameAdapter.read(jsonReader);
						continue;
					}
					case "hours": {
						hours = hoursAdapter.read(jsonReader);
						continue;
					}
					// Unrecognised member names are skipped together with their whole value,
					// including nested objects or arrays.
					default: {
						jsonReader.skipValue();
					}
				}
			}
			jsonReader.endObject();
			return new AutoValue_SpecialOpeningHours(name, hours);
		}
	}

	public $AutoValue_SpecialOpeningHours(
		String name,
		List<OpeningHours> hours) {
		super(name, hours);
	}

}
