package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@javax.annotation.Generated("com.google.auto.value.processor.AutoValueProcessor")
public final class AutoValue_EqualSplitValue extends $AutoValue_EqualSplitValue {

  public AutoValue_EqualSplitValue(
      Double serviceCharge,
      Double each,
      Double discount) {
    super(
        serviceCharge,
        each,
        discount);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<EqualSplitValue> {
    private final TypeAdapter<Double> serviceChargeAdapter;
    private final TypeAdapter<Double> eachAdapter;
    private final TypeAdapter<Double> discountAdapter;
    private Double defaultServiceCharge = null;
    private Double defaultEach = null;
    private Double defaultDiscount = null;

    public GsonTypeAdapter(Gson gson) {
      this.serviceChargeAdapter = gson.getAdapter(Double.class);
      this.eachAdapter = gson.getAdapter(Double.class);
      this.discountAdapter = gson.getAdapter(Double.class);
    }

    public GsonTypeAdapter setDefaultDiscount(Double defaultDiscount) {
      this.defaultDiscount = defaultDiscount;
      return this;
    }

    public GsonTypeAdapter setDefaultEach(Double defaultEach) {
      this.defaultEach = defaultEach;
      return this;
    }

    public GsonTypeAdapter setDefaultServiceCharge(Double defaultServiceCharge) {
      this.defaultServiceCharge = defaultServiceCharge;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, EqualSplitValue object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("serviceCharge");
      serviceChargeAdapter.write(jsonWriter, object.serviceCharge());
      jsonWriter.name("each");
      eachAdapter.write(jsonWriter, object.each());
      jsonWriter.name("discount");
      discountAdapter.write(jsonWriter, object.discount());
      jsonWriter.endObject();
    }

    @Override
    public EqualSplitValue read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Double serviceCharge = defaultServiceCharge;
      Double each = defaultEach;
      Double discount = defaultDiscount;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "serviceCharge": {
            serviceCharge = serviceChargeAdapter.read(jsonReader);
            break;
          }
          case "each": {
            each = eachAdapter.read(jsonReader);
            break;
          }
          case "discount": {
            discount = discountAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_EqualSplitValue(
          serviceCharge,
          each,
          discount);
    }
  }
}
