/*
 * Concrete PaymentAmountsBody plus a Gson TypeAdapter that maps it to a JSON object with
 * totalExcludingTip, tip, service and decimal members. The constructor only forwards to the
 * null-checking parent. The adapter takes three Integer adapters and one Boolean adapter from the
 * Gson instance at construction. Write always emits the four members in that order, and read
 * collects them in any order, starting from per-field defaults, before building the value.
 */
package uk.co.galvibex.core.payments.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_PaymentAmountsBody extends $AutoValue_PaymentAmountsBody {

  public AutoValue_PaymentAmountsBody(
      Integer totalExcludingTip,
      Integer tip,
      Integer service,
      Boolean decimal) {
    super(totalExcludingTip, tip, service, decimal);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PaymentAmountsBody> {
    private final TypeAdapter<Integer> totalExcludingTipAdapter;
    private final TypeAdapter<Integer> tipAdapter;
    private final TypeAdapter<Integer> serviceAdapter;
    private final TypeAdapter<Boolean> decimalAdapter;
    /**
     * All four defaults start null; a caller can set some through the chained setters so that JSON
     * lacking those members still yields a body.
     */
    private Integer defaultTotalExcludingTip = null;
    private Integer defaultTip = null;
    private Integer defaultService = null;
    private Boolean defaultDecimal = null;

    public GsonTypeAdapter(Gson gson) {
      this.totalExcludingTipAdapter = gson.getAdapter(Integer.class);
      this.tipAdapter = gson.getAdapter(Integer.class);
      this.serviceAdapter = gson.getAdapter(Integer.class);
      this.decimalAdapter = gson.getAdapter(Boolean.class);
    }

    public GsonTypeAdapter setDefaultTotalExcludingTip(Integer defaultTotalExcludingTip) {
      this.defaultTotalExcludingTip = defaultTotalExcludingTip;
      return this;
    }

    public GsonTypeAdapter setDefaultTip(Integer defaultTip) {
      this.defaultTip = defaultTip;
      return this;
    }

    public GsonTypeAdapter setDefaultService(Integer defaultService) {
      this.defaultService = defaultService;
      return this;
    }

    public GsonTypeAdapter setDefaultDecimal(Boolean defaultDecimal) {
      this.defaultDecimal = defaultDecimal;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, PaymentAmountsBody object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Because the value's fields are never null, each member is written with a real number or
      // boolean, as in {"totalExcludingTip":1000,"tip":150,"service":0,"decimal":false}.
      jsonWriter.beginObject();
      jsonWriter.name("totalExcludingTip");
      totalExcludingTipAdapter.write(jsonWriter, object.totalExcludingTip());
      jsonWriter.name("tip");
      tipAdapter.write(jsonWriter, object.tip());
      jsonWriter.name("service");
      serviceAdapter.write(jsonWriter, object.service());
      jsonWriter.name("decimal");
      decimalAdapter.write(jsonWriter, object.decimal());
      jsonWriter.endObject();
    }

    @Override
    public PaymentAmountsBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer totalExcludingTip = defaultTotalExcludingTip;
      Integer tip = defaultTip;
      Integer service = defaultService;
      Boolean decimal = defaultDecimal;
      while (jsonReader.hasNext()) {
        String _name =  jsonReader.nextName();
        // A null member is consumed and ignored, so {"tip": null} keeps defaultTip; with no
        // default it stays null and the constructor later rejects it.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "totalExcludingTip": {
            // The Integer adapter decides what numeric text is accepted; input it cannot read as
            // an Integer makes read throw instead of returning a body.
            totalExcludingTip = totalExcludingTipAdapter.read(jsonReader);
            break;
          }
          case "tip": {
            tip = tipAdapter.read(jsonReader);
            break;
          }
          case "service": {
            service = serviceAdapter.read(jsonReader);
            break;
          }
          case "decimal": {
            decimal = decimalAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // The constructor checks fields in order, so input missing both tip and decimal fails with
      // "Null tip".
      return new AutoValue_PaymentAmountsBody(totalExcludingTip, tip, service, decimal);
    }
  }

}
