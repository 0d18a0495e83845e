/*
 * Converts a delivery or collection slot to and from JSON with Gson. A slot is a Long slot value,
 * an asap flag, a display string and a count of available orders. The outer class forwards its
 * four values to its superclass. The nested adapter writes all four keys in order and reads them
 * back, starting each from an adapter-held default. A key that is missing or null keeps its
 * default, and unknown keys are ignored. The result is an AutoValue_SlotResponse.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_SlotResponse extends $$AutoValue_SlotResponse {

  public $AutoValue_SlotResponse(
      final Long slot,
      final Boolean asap,
      final String displayTime,
      final Integer availableOrders) {
    super(slot, asap, displayTime, availableOrders);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<SlotResponse> {

    private final TypeAdapter<Long> slotAdapter;
    private final TypeAdapter<Boolean> asapAdapter;
    private final TypeAdapter<String> displayTimeAdapter;
    private final TypeAdapter<Integer> availableOrdersAdapter;
    /**
     * Defaults are null until set and are read at the start of every parse, so one adapter always
     * applies the same fallbacks to every slot it reads.
     */
    private Long defaultSlot = null;
    private Boolean defaultAsap = null;
    private String defaultDisplayTime = null;
    private Integer defaultAvailableOrders = null;

    /**
     * All four fields are plain boxed or String types, so no parameterized TypeToken or unchecked
     * cast is needed here.
     */
    public GsonTypeAdapter(Gson gson) {
      this.slotAdapter = gson.getAdapter(Long.class);
      this.asapAdapter = gson.getAdapter(Boolean.class);
      this.displayTimeAdapter = gson.getAdapter(String.class);
      this.availableOrdersAdapter = gson.getAdapter(Integer.class);
    }

    /**
     * Returns this so defaults can be chained, e.g.
     * setDefaultAsap(false).setDefaultAvailableOrders(0).
     */
    public GsonTypeAdapter setDefaultSlot(Long defaultSlot) {
      this.defaultSlot = defaultSlot;
      return this;
    }

    public GsonTypeAdapter setDefaultAsap(Boolean defaultAsap) {
      this.defaultAsap = defaultAsap;
      return this;
    }

    public GsonTypeAdapter setDefaultDisplayTime(String defaultDisplayTime) {
      this.defaultDisplayTime = defaultDisplayTime;
      return this;
    }

    public GsonTypeAdapter setDefaultAvailableOrders(Integer defaultAvailableOrders) {
      this.defaultAvailableOrders = defaultAvailableOrders;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, SlotResponse object) throws IOException {
      // A null slot is written as JSON null and nothing else.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("slot");
      slotAdapter.write(jsonWriter, object.slot());
      jsonWriter.name("asap");
      asapAdapter.write(jsonWriter, object.asap());
      jsonWriter.name("displayTime");
      displayTimeAdapter.write(jsonWriter, object.displayTime());
      jsonWriter.name("availableOrders");
      availableOrdersAdapter.write(jsonWriter, object.availableOrders());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public SlotResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null yields a null slot after the token is consumed.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Fields start at their defaults, so absent keys do not leave gaps: with only
      // setDefaultAsap(false), {"slot":10} gives slot 10, asap false, and null display time and
      // count.
      Long slot = defaultSlot;
      Boolean asap = defaultAsap;
      String displayTime = defaultDisplayTime;
      Integer availableOrders = defaultAvailableOrders;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // The null token must be consumed before continuing, otherwise the next nextName call
        // would find a value instead of a name. Skipping it keeps the default, so
        // {"displayTime":null} uses defaultDisplayTime.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "slot": {
            slot = slotAdapter.read(jsonReader);
            break;
          }
          case "asap": {
            asap = asapAdapter.read(jsonReader);
            break;
          }
          case "displayTime": {
            displayTime = displayTimeAdapter.read(jsonReader);
            break;
          }
          case "availableOrders": {
            availableOrders = availableOrdersAdapter.read(jsonReader);
            break;
          }
          default: {
            // Any unrecognised key is skipped along with its value.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The four values are passed in declaration order, matching the constructor's parameter
      // order.
      return new AutoValue_SlotResponse(slot, asap, displayTime, availableOrders);
    }
  }
}
