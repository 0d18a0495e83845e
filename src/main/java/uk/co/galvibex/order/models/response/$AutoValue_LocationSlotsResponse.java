/*
 * Reads and writes location slot responses as JSON objects with four keys, on top of an inherited
 * value class whose constructor this one simply forwards to. The nested adapter fetches one
 * delegate adapter per property from the supplied Gson instance when it is built. Its write method
 * emits the keys in a fixed order, and its read method walks whatever keys arrive. Optional
 * per-property defaults, set through chained setters before use, seed each read, so keys that are
 * absent or explicitly null keep the default.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public abstract class $AutoValue_LocationSlotsResponse extends $$AutoValue_LocationSlotsResponse {

  public $AutoValue_LocationSlotsResponse(
      Long defaultSlot,
      String timezone,
      Long waitTime,
      List<SlotResponse> orderSlots) {
    super(defaultSlot, timezone, waitTime, orderSlots);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LocationSlotsResponse> {

    private final TypeAdapter<Long> defaultSlotAdapter;
    private final TypeAdapter<String> timezoneAdapter;
    private final TypeAdapter<Long> waitTimeAdapter;
    private final TypeAdapter<List<SlotResponse>> orderSlotsAdapter;
    /**
     * Defaults start as null and are mutable adapter state that every later read uses, so they
     * should be set before the adapter starts reading.
     */
    private Long defaultDefaultSlot = null;
    private String defaultTimezone = null;
    private Long defaultWaitTime = null;
    private List<SlotResponse> defaultOrderSlots = null;

    public GsonTypeAdapter(Gson gson) {
      this.defaultSlotAdapter = gson.getAdapter(Long.class);
      this.timezoneAdapter = gson.getAdapter(String.class);
      this.waitTimeAdapter = gson.getAdapter(Long.class);
      // The parameterized token makes Gson build a list adapter whose elements go through the
      // SlotResponse adapter; the cast is needed because the token's type is a wildcard.
      this.orderSlotsAdapter = (TypeAdapter<List<SlotResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, SlotResponse.class));
    }

    /**
     * Each setter returns the adapter itself so defaults can be chained, e.g. new
     * GsonTypeAdapter(gson).setDefaultWaitTime(0L).setDefaultTimezone("UTC").
     */
    public GsonTypeAdapter setDefaultDefaultSlot(Long defaultDefaultSlot) {
      this.defaultDefaultSlot = defaultDefaultSlot;
      return this;
    }

    public GsonTypeAdapter setDefaultTimezone(String defaultTimezone) {
      this.defaultTimezone = defaultTimezone;
      return this;
    }

    public GsonTypeAdapter setDefaultWaitTime(Long defaultWaitTime) {
      this.defaultWaitTime = defaultWaitTime;
      return this;
    }

    public GsonTypeAdapter setDefaultOrderSlots(List<SlotResponse> defaultOrderSlots) {
      this.defaultOrderSlots = defaultOrderSlots;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, LocationSlotsResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // The JSON key is "default" while the property is defaultSlot; read maps the same key back
      // to it.
      jsonWriter.name("default");
      defaultSlotAdapter.write(jsonWriter, object.defaultSlot());
      jsonWriter.name("timezone");
      timezoneAdapter.write(jsonWriter, object.timezone());
      jsonWriter.name("waitTime");
      waitTimeAdapter.write(jsonWriter, object.waitTime());
      jsonWriter.name("orderSlots");
      orderSlotsAdapter.write(jsonWriter, object.orderSlots());
      jsonWriter.endObject();
    }

    @SuppressWarnings("unchecked")
    @Override
    public LocationSlotsResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole object yields a null result rather than an instance.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Long defaultSlot = defaultDefaultSlot;
      String timezone = defaultTimezone;
      Long waitTime = defaultWaitTime;
      // A default list is assigned by reference, so every result read without an orderSlots value
      // holds that same list instance.
      List<SlotResponse> orderSlots = defaultOrderSlots;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A key whose value is null is consumed and ignored, keeping the default:
        // {"waitTime":null} with a default of 5 still gives waitTime 5.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "default": {
            defaultSlot = defaultSlotAdapter.read(jsonReader);
            break;
          }
          case "timezone": {
            timezone = timezoneAdapter.read(jsonReader);
            break;
          }
          case "waitTime": {
            waitTime = waitTimeAdapter.read(jsonReader);
            break;
          }
          case "orderSlots": {
            orderSlots = orderSlotsAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped whole, nested values included, so extra fields in the input
          // do not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_LocationSlotsResponse(
          defaultSlot,
          timezone,
          waitTime,
          orderSlots);
    }
  }

}
