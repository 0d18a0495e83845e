/*
 * Converts a TabAndPusher, which pairs a Tab with PusherDetails, to and from a JSON object with
 * the keys "billTab" and "pusher". The nested GsonTypeAdapter delegates both parts to adapters
 * that Gson supplies, and writes them in that order. When reading, it seeds two locals from
 * optional defaults, overwrites them from matching non-null keys, and builds the value through the
 * AutoValue_TabAndPusher constructor.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.pusher.models.PusherDetails;

public final class AutoValue_TabAndPusher extends $AutoValue_TabAndPusher {
  public AutoValue_TabAndPusher(
      final Tab billTab,
      final PusherDetails pusherDetails) {
    super(
        billTab,
        pusherDetails);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<TabAndPusher> {
    private final TypeAdapter<Tab> billTabAdapter;
    private final TypeAdapter<PusherDetails> pusherDetailsAdapter;
    private Tab defaultBillTab = null;
    private PusherDetails defaultPusherDetails = null;

    public GsonTypeAdapter(Gson gson) {
      // The Tab part is handled by whatever adapter Gson returns for Tab. Defaults set on a
      // separately constructed Tab.GsonTypeAdapter therefore apply here only if Gson returns that
      // same instance.
      this.billTabAdapter = gson.getAdapter(Tab.class);
      this.pusherDetailsAdapter = gson.getAdapter(PusherDetails.class);
    }

    public GsonTypeAdapter setDefaultBillTab(Tab billTab) {
      this.defaultBillTab = billTab;
      return this;
    }

    public GsonTypeAdapter setDefaultPusherDetails(PusherDetails pusherDetails) {
      this.defaultPusherDetails = pusherDetails;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, TabAndPusher object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("billTab");
      this.billTabAdapter.write(jsonWriter, object.billTab());
      // The JSON key is "pusher", not the property name pusherDetails. read matches the same key,
      // so a round trip works, but input that uses "pusherDetails" is skipped as unknown.
      jsonWriter.name("pusher");
      this.pusherDetailsAdapter.write(jsonWriter, object.pusherDetails());
      jsonWriter.endObject();
    }

    @Override
    public TabAndPusher read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Tab billTab = this.defaultBillTab;
      PusherDetails pusherDetails = this.defaultPusherDetails;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null "billTab" or "pusher" is consumed and ignored, leaving the configured default,
        // which is null unless a setter was called.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "billTab": {
            billTab = this.billTabAdapter.read(jsonReader);
            break;
          }
          case "pusher": {
            pusherDetails = this.pusherDetailsAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_TabAndPusher(
          billTab,
          pusherDetails);
    }
  }
}
