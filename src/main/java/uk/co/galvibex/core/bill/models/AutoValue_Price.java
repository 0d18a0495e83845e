package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@javax.annotation.Generated("com.google.auto.value.processor.AutoValueProcessor")
public final class AutoValue_Price extends $AutoValue_Price {

  public AutoValue_Price(
      String name,
      Double price) {
    super(
        name,
        price);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Price> {
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<Double> priceAdapter;
    private String defaultName = null;
    private Double defaultPrice = null;

    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.priceAdapter = gson.getAdapter(Double.class);
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultPrice(Double defaultPrice) {
      this.defaultPrice = defaultPrice;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, Price object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("price");
      priceAdapter.write(jsonWriter, object.price());
      jsonWriter.endObject();
    }

    @Override
    public Price read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String name = defaultName;
      Double price = defaultPrice;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "price": {
            price = priceAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Price(
          name,
          price);
    }
  }
}
