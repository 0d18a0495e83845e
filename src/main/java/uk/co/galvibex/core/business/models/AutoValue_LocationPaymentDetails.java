/*
 * Gson TypeAdapter for LocationPaymentDetails, mapped to a JSON object with one string member,
 * "gateway". read begins with the default from the chained setter and replaces it only when the
 * member is present and not null. Unknown members are skipped. The result is wrapped in
 * AutoValue_LocationPaymentDetails.
 */
package uk.co.galvibex.core.business.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_LocationPaymentDetails extends $AutoValue_LocationPaymentDetails {
	public static final class GsonTypeAdapter extends TypeAdapter<LocationPaymentDetails> {
		private final TypeAdapter<String> gatewayAdapter;
		/**
		 * Stays null unless setDefaultGateway is called before reading; used when gateway is
		 * missing or null.
		 */
		private String defaultGateway = null;

		public GsonTypeAdapter(Gson gson) {
			this.gatewayAdapter = gson.getAdapter(String.class);
		}

		public GsonTypeAdapter setDefaultGateway(String defaultGateway) {
			this.defaultGateway = defaultGateway;
			return this;
		}

		@Override
		public void write(JsonWriter jsonWriter, LocationPaymentDetails object) throws IOException {
			// A null object is written as a JSON null.
			if (object == null) {
				jsonWriter.nullValue();
				return;
			}
			jsonWriter.beginObject();
			jsonWriter.name("gateway");
			gatewayAdapter.write(jsonWriter, object.gateway());
			jsonWriter.endObject();
		}

		@Override
		public LocationPaymentDetails read(JsonReader jsonReader) throws IOException {
			// Reading a JSON null consumes it and returns null instead of an object.
			if (jsonReader.peek() == JsonToken.NULL) {
				jsonReader.nextNull();
				return null;
			}
			jsonReader.beginObject();
			String gateway = this.defaultGateway;
			while (jsonReader.hasNext()) {
				String _name = jsonReader.nextName();
				// {"gateway":null} keeps the default rather than setting gateway to null
				// explicitly.
				if (jsonReader.peek() == JsonToken.NULL) {
					jsonReader.nextNull();
					continue;
				}
				switch (_name) {
					case "gateway": {
						gateway = gatewayAdapter.read(jsonReader);
						continue;
					}
					// Other member names are skipped with their whole value.
					default: {
						jsonReader.skipValue();
					}
				}
			}
			jsonReader.endObject();
			return new AutoValue_LocationPaymentDetails(gateway);
		}
	}

	public AutoValue_LocationPaymentDetails(String gateway) {
		super(gateway);
	}

}
