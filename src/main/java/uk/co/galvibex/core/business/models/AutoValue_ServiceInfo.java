/*
 * Gson TypeAdapter for ServiceInfo, mapped to a JSON object with "uniqueId" and "name" strings and
 * a "comingSoon" boolean. read starts each field from its chained default, takes any non-null
 * member value and skips unknown members. It then passes all three to AutoValue_ServiceInfo, whose
 * superclass constructor throws on a null field. A member that is absent or null and has no
 * default therefore makes the read throw.
 */
package uk.co.galvibex.core.business.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_ServiceInfo extends $AutoValue_ServiceInfo {
	public static final class GsonTypeAdapter extends TypeAdapter<ServiceInfo> {
		private final TypeAdapter<String> uniqueIdAdapter;
		private final TypeAdapter<String> nameAdapter;
		private final TypeAdapter<Boolean> comingSoonAdapter;
		/**
		 * All three defaults start null; calling the setters before read makes the matching
		 * members optional in the input.
		 */
		private String defaultUniqueId = null;
		private String defaultName = null;
		private Boolean defaultComingSoon = null;

		public GsonTypeAdapter(Gson gson) {
			this.uniqueIdAdapter = gson.getAdapter(String.class);
			this.nameAdapter = gson.getAdapter(String.class);
			this.comingSoonAdapter = gson.getAdapter(Boolean.class);
		}

		public GsonTypeAdapter setDefaultComingSoon(Boolean defaultComingSoon) {
			this.defaultComingSoon = defaultComingSoon;
			return this;
		}

		public GsonTypeAdapter setDefaultName(String defaultName) {
			this.defaultName = defaultName;
			return this;
		}

		public GsonTypeAdapter setDefaultUniqueId(String defaultUniqueId) {
			this.defaultUniqueId = defaultUniqueId;
			return this;
		}

		@Override
		public void write(JsonWriter jsonWriter, ServiceInfo object) throws IOException {
			// A null ServiceInfo is written as a JSON null.
			if (object == null) {
				jsonWriter.nullValue();
				return;
			}
			// Members are always written in the order uniqueId, name, comingSoon; read accepts
			// them in any order.
			jsonWriter.beginObject();
			jsonWriter.name("uniqueId");
			uniqueIdAdapter.write(jsonWriter, object.uniqueId());
			jsonWriter.name("name");
			nameAdapter.write(jsonWriter, object.name());
			jsonWriter.name("comingSoon");
			comingSoonAdapter.write(jsonWriter, object.comingSoon());
			jsonWriter.endObject();
		}

		@Override
		public ServiceInfo read(JsonReader jsonReader) throws IOException {
			// A top-level JSON null yields a null result.
			if (jsonReader.peek() == JsonToken.NULL) {
				jsonReader.nextNull();
				return null;
			}
			jsonReader.beginObject();
			String uniqueId = this.defaultUniqueId;
			String name = this.defaultName;
			Boolean comingSoon = this.defaultComingSoon;
			while (jsonReader.hasNext()) {
				String _name = jsonReader.nextName();
				// An explicit null member is consumed and leaves that field at its default.
				if (jsonReader.peek() == JsonToken.NULL) {
					jsonReader.nextNull();
					continue;
				}
				switch (_name) {
					case "uniqueId": {
						uniqueId = uniqueIdAdapter.read(jsonReader);
						continue;
					}
					case "name": {
						name = nameAdapter.read(jsonReader);
						continue;
					}
					case "comingSoon": {
						comingSoon = comingSoonAdapter.read(jsonReader);
						continue;
					}
					// Unrecognised member names are skipped with their whole value.
					default: {
						jsonReader.skipValue();
					}
				}
			}
			jsonReader.endObject();
			// For {"uniqueId":"a","name":"b"} with no defaults, this throws
			// NullPointerException("Null comingSoon"). With setDefaultComingSoon(false) it yields
			// ServiceInfo{uniqueId=a, name=b, comingSoon=false}.
			return new AutoValue_ServiceInfo(uniqueId, name, comingSoon);
		}
	}

	public AutoValue_ServiceInfo(
		String uniqueId,
		String name,
		Boolean comingSoon) {
		super(uniqueId, name, comingSoon);
	}

}
