/*
 * Gson TypeAdapter for CheckLocation, which has one member, "locationPaymentDetails", serialised
 * as a nested object. Both directions delegate the nested value to the adapter Gson gives for
 * LocationPaymentDetails. read starts from the optional default set by the chained setter,
 * replaces it only with a non-null member value, skips every other member and wraps the result in
 * AutoValue_CheckLocation.
 */
package uk.co.galvibex.core.business.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CheckLocation extends $AutoValue_CheckLocation {
	public static final class GsonTypeAdapter extends TypeAdapter<CheckLocation> {
		private final TypeAdapter<LocationPaymentDetails> locationPaymentDetailsAdapter;
		/**
		 * Used when the JSON object has no locationPaymentDetails member or it is null; stays null
		 * unless the setter is called first.
		 */
		private LocationPaymentDetails defaultLocationPaymentDetails = null;

		public GsonTypeAdapter(Gson gson) {
			this.locationPaymentDetailsAdapter = gson.getAdapter(LocationPaymentDetails.class);
		}

		public GsonTypeAdapter setDefaultLocationPaymentDetails(LocationPaymentDetails defaultLocationPaymentDetails) {
			this.defaultLocationPaymentDetails = defaultLocationPaymentDetails;
			return this;
		}

		@Override
		public void write(JsonWriter jsonWriter, CheckLocation object) throws IOException {
			// A null CheckLocation is written as a JSON null instead of an empty object.
			if (object == null) {
				jsonWriter.nullValue();
				return;
			}
			jsonWriter.beginObject();
			jsonWriter.name("locationPaymentDetails");
			locationPaymentDetailsAdapter.write(jsonWriter, object.locationPaymentDetails());
			jsonWriter.endObject();
		}

		@Override
		public CheckLocation read(JsonReader jsonReader) throws IOException {
			// A top-level JSON null is consumed and read returns null, which mirrors write.
			if (jsonReader.peek() == JsonToken.NULL) {
				jsonReader.nextNull();
				return null;
			}
			jsonReader.beginObject();
			LocationPaymentDetails locationPaymentDetails = this.defaultLocationPaymentDetails;
			while (jsonReader.hasNext()) {
				String _name = jsonReader.nextName();
				// An explicit null member is consumed and the default is kept, so
				// {"locationPaymentDetails":null} reads the same as {}.
				if (jsonReader.peek() == JsonToken.NULL) {
					jsonReader.nextNull();
					continue;
				}
				switch (_name) {
					case "locationPaymentDetails": {
						locationPaymentDetails = locationPaymentDetailsAdapter.read(jsonReader);
						continue;
					}
					// Any other member is skipped with its full value, so unrelated fields do not
					// stop the read.
					default: {
						jsonReader.skipValue();
					}
				}
			}
			jsonReader.endObject();
			return new AutoValue_CheckLocation(locationPaymentDetails);
		}
	}

	public AutoValue_CheckLocation(
		LocationPaymentDetails locationPaymentDetails) {
		super(locationPaymentDetails);
	}

}
