package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@javax.annotation.Generated("com.google.auto.value.processor.AutoValueProcessor")
public final class AutoValue_NonFlytPayment extends $AutoValue_NonFlytPayment {

  public AutoValue_NonFlytPayment(
      Double totalExcludingTip,
      Double tip,
      Long created) {
    super(
        totalExcludingTip,
        tip,
        created);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<NonFlytPayment> {
    private final TypeAdapter<Double> totalExcludingTipAdapter;
    private final TypeAdapter<Double> tipAdapter;
    private final TypeAdapter<Long> createdAdapter;
    private Double defaultTotalExcludingTip = null;
    private Double defaultTip = null;
    private Long defaultCreated = null;

    public GsonTypeAdapter(Gson gson) {
      this.totalExcludingTipAdapter = gson.getAdapter(Double.class);
      this.tipAdapter = gson.getAdapter(Double.class);
      this.createdAdapter = gson.getAdapter(Long.class);
    }

    public GsonTypeAdapter setDefaultCreated(Long defaultCreated) {
      this.defaultCreated = defaultCreated;
      return this;
    }

    public GsonTypeAdapter setDefaultTip(Double defaultTip) {
      this.defaultTip = defaultTip;
      return this;
    }

    public GsonTypeAdapter setDefaultTotalExcludingTip(Double defaultTotalExcludingTip) {
      this.defaultTotalExcludingTip = defaultTotalExcludingTip;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, NonFlytPayment object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("totalExcludingTip");
      totalExcludingTipAdapter.write(jsonWriter, object.totalExcludingTip());
      jsonWriter.name("tip");
      tipAdapter.write(jsonWriter, object.tip());
      jsonWriter.name("created");
      createdAdapter.write(jsonWriter, object.created());
      jsonWriter.endObject();
    }

    @Override
    public NonFlytPayment read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Double totalExcludingTip = defaultTotalExcludingTip;
      Double tip = defaultTip;
      Long created = defaultCreated;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "totalExcludingTip": {
            totalExcludingTip = totalExcludingTipAdapter.read(jsonReader);
            break;
          }
          case "tip": {
            tip = tipAdapter.read(jsonReader);
            break;
          }
          case "created": {
            created = createdAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_NonFlytPayment(
          totalExcludingTip,
          tip,
          created);
    }
  }
}
