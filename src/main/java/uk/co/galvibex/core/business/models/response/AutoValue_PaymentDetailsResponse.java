/*
 * Holds whether a payment setup supports Apple Pay and pairs it with a Gson adapter that writes
 * and reads it as a JSON object with one "supportsApplePay" key. Writing emits that key even when
 * the value is null, which Gson's Boolean adapter writes as null. Reading starts from an optional
 * default, replaces it only when the key carries a non-null value, and skips every other key, so a
 * missing or null flag leaves the default in place.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_PaymentDetailsResponse extends $AutoValue_PaymentDetailsResponse {

  public AutoValue_PaymentDetailsResponse(
      final Boolean supportsApplePay) {
    super(supportsApplePay);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PaymentDetailsResponse> {
    private final TypeAdapter<Boolean> supportsApplePayAdapter;
    private Boolean defaultSupportsApplePay = null;

    public GsonTypeAdapter(Gson gson) {
      this.supportsApplePayAdapter = gson.getAdapter(Boolean.class);
    }

    /**
     * Fluent setter: the default is what read returns in the field when the key is absent or null,
     * so it must be set before reading.
     */
    public GsonTypeAdapter setDefaultSupportsApplePay(Boolean defaultSupportsApplePay) {
      this.defaultSupportsApplePay = defaultSupportsApplePay;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, PaymentDetailsResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("supportsApplePay");
      supportsApplePayAdapter.write(jsonWriter, object.supportsApplePay());
      jsonWriter.endObject();
    }

    @Override
    public PaymentDetailsResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // For example, {} or {"supportsApplePay":null} both produce this default, which stays null
      // unless set.
      Boolean supportsApplePay = defaultSupportsApplePay;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "supportsApplePay": {
            supportsApplePay = supportsApplePayAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys are skipped so that extra fields do not make reading fail.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_PaymentDetailsResponse(supportsApplePay);
    }
  }

}
