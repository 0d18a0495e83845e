package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@javax.annotation.Generated("com.google.auto.value.processor.AutoValueProcessor")
public final class AutoValue_SplitValue extends $AutoValue_SplitValue {

  public AutoValue_SplitValue(
      Double serviceCharge,
      Double price,
      Double discount) {
    super(
        serviceCharge,
        price,
        discount);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<SplitValue> {
    private final TypeAdapter<Double> serviceChargeAdapter;
    private final TypeAdapter<Double> priceAdapter;
    private final TypeAdapter<Double> discountAdapter;
    private Double defaultServiceCharge = null;
    private Double defaultPrice = null;
    private Double defaultDiscount = null;

    public GsonTypeAdapter(Gson gson) {
      this.serviceChargeAdapter = gson.getAdapter(Double.class);
      this.priceAdapter = gson.getAdapter(Double.class);
      this.discountAdapter = gson.getAdapter(Double.class);
    }

    public GsonTypeAdapter setDefaultDiscount(Double defaultDiscount) {
      this.defaultDiscount = defaultDiscount;
      return this;
    }

    public GsonTypeAdapter setDefaultPrice(Double defaultPrice) {
      this.defaultPrice = defaultPrice;
      return this;
    }

    public GsonTypeAdapter setDefaultServiceCharge(Double defaultServiceCharge) {
      this.defaultServiceCharge = defaultServiceCharge;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, SplitValue object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("serviceCharge");
      serviceChargeAdapter.write(jsonWriter, object.serviceCharge());
      jsonWriter.name("price");
      priceAdapter.write(jsonWriter, object.price());
      jsonWriter.name("discount");
      discountAdapter.write(jsonWriter, object.discount());
      jsonWriter.endObject();
    }

    @Override
    public SplitValue read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Double serviceCharge = defaultServiceCharge;
      Double price = defaultPrice;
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
          case "price": {
            price = priceAdapter.read(jsonReader);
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
      return new AutoValue_SplitValue(
          serviceCharge,
          price,
          discount);
    }
  }
}
