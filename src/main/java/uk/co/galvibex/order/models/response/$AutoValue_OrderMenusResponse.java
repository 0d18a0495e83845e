/*
 * Converts a response holding an order type and its menus to and from JSON with Gson. The outer
 * class only passes its three values to its superclass constructor; the nested adapter does the
 * work. The adapter writes orderType, menus and menusAvailable as one object and reads them back
 * into a new AutoValue_OrderMenusResponse. Defaults held on the adapter fill any key that is
 * missing or null in the input, so they must be set before the adapter reads.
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

public abstract class $AutoValue_OrderMenusResponse extends $$AutoValue_OrderMenusResponse {

  public $AutoValue_OrderMenusResponse(
      final OrderTypeResponse orderType,
      final List<OrderMenuResponse> menus,
      final List<Integer> menusAvailable) {
    super(orderType, menus, menusAvailable);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<OrderMenusResponse> {

    private final TypeAdapter<OrderTypeResponse> orderTypeAdapter;
    private final TypeAdapter<List<OrderMenuResponse>> menusAdapter;
    private final TypeAdapter<List<Integer>> menusAvailableAdapter;
    /**
     * Defaults start as null and are shared by every read this adapter performs; setting one
     * changes the result of all later reads.
     */
    private OrderTypeResponse defaultOrderType = null;
    private List<OrderMenuResponse> defaultMenus = null;
    private List<Integer> defaultMenusAvailable = null;

    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(Gson gson) {
      this.orderTypeAdapter = gson.getAdapter(OrderTypeResponse.class);
      // Generic element types are erased at runtime, so a parameterized TypeToken is needed to get
      // an adapter that builds OrderMenuResponse elements. The cast back to the typed adapter is
      // unchecked.
      this.menusAdapter = (TypeAdapter<List<OrderMenuResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, OrderMenuResponse.class));
      this.menusAvailableAdapter = (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
    }

    /**
     * Returns this so default setters can be chained right after construction.
     */
    public GsonTypeAdapter setDefaultOrderType(OrderTypeResponse defaultOrderType) {
      this.defaultOrderType = defaultOrderType;
      return this;
    }

    public GsonTypeAdapter setDefaultMenus(List<OrderMenuResponse> defaultMenus) {
      this.defaultMenus = defaultMenus;
      return this;
    }

    public GsonTypeAdapter setDefaultMenusAvailable(List<Integer> defaultMenusAvailable) {
      this.defaultMenusAvailable = defaultMenusAvailable;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, OrderMenusResponse object) throws IOException {
      // A null response is written as a JSON null literal, not as an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("orderType");
      orderTypeAdapter.write(jsonWriter, object.orderType());
      jsonWriter.name("menus");
      menusAdapter.write(jsonWriter, object.menus());
      jsonWriter.name("menusAvailable");
      menusAvailableAdapter.write(jsonWriter, object.menusAvailable());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public OrderMenusResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null must be consumed so the reader moves past it before null is returned.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      OrderTypeResponse orderType = defaultOrderType;
      List<OrderMenuResponse> menus = defaultMenus;
      List<Integer> menusAvailable = defaultMenusAvailable;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value is consumed and skipped, so the default stays: {"menus":null} with no
        // default set leaves menus null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "orderType": {
            orderType = orderTypeAdapter.read(jsonReader);
            break;
          }
          case "menus": {
            menus = menusAdapter.read(jsonReader);
            break;
          }
          case "menusAvailable": {
            menusAvailable = menusAvailableAdapter.read(jsonReader);
            break;
          }
          default: {
            // An unknown key has its whole value skipped so the reader lands on the next name. A
            // repeated known key is simply read again, and the last value wins.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Anything still unset after the loop goes to the constructor, including nulls for absent
      // keys that have no default.
      return new AutoValue_OrderMenusResponse(orderType, menus, menusAvailable);
    }
  }
}
