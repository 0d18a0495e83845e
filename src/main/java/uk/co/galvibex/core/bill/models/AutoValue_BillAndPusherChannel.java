package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.pusher.models.PusherDetails;

@javax.annotation.Generated("com.google.auto.value.processor.AutoValueProcessor")
public final class AutoValue_BillAndPusherChannel extends $AutoValue_BillAndPusherChannel {

  public AutoValue_BillAndPusherChannel(
      Bill bill,
      PusherDetails pusherDetails,
      String realtimeToken) {
    super(bill, pusherDetails, realtimeToken);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BillAndPusherChannel> {
    private final TypeAdapter<Bill> billAdapter;
    private final TypeAdapter<PusherDetails> pusherDetailsAdapter;
    private final TypeAdapter<String> realtimeTokenAdapter;
    private Bill defaultBill = null;
    private PusherDetails defaultPusherDetails = null;
    private String defaultRealtimeToken = null;

    public GsonTypeAdapter(Gson gson) {
      this.billAdapter = gson.getAdapter(Bill.class);
      this.pusherDetailsAdapter = gson.getAdapter(PusherDetails.class);
      this.realtimeTokenAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultBill(Bill defaultBill) {
      this.defaultBill = defaultBill;
      return this;
    }

    public GsonTypeAdapter setDefaultPusherDetails(PusherDetails defaultPusherDetails) {
      this.defaultPusherDetails = defaultPusherDetails;
      return this;
    }

    public GsonTypeAdapter setDefaultRealtimeToken(String defaultRealtimeToken) {
      this.defaultRealtimeToken = defaultRealtimeToken;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, BillAndPusherChannel object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("bill");
      billAdapter.write(jsonWriter, object.bill());
      jsonWriter.name("pusher");
      pusherDetailsAdapter.write(jsonWriter, object.pusherDetails());
      jsonWriter.name("realtimeToken");
      realtimeTokenAdapter.write(jsonWriter, object.realtimeToken());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public BillAndPusherChannel read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Bill bill = defaultBill;
      PusherDetails pusherDetails = defaultPusherDetails;
      String realtimeToken = defaultRealtimeToken;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "bill": {
            bill = billAdapter.read(jsonReader);
            break;
          }
          case "pusher": {
            pusherDetails = pusherDetailsAdapter.read(jsonReader);
            break;
          }
          case "realtimeToken": {
            realtimeToken = realtimeTokenAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BillAndPusherChannel(
          bill,
          pusherDetails,
          realtimeToken);
    }
  }
}
