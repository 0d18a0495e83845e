/*
 * Adds a Gson TypeAdapter that turns a BasketModel into a JSON object keyed by the seven accessor
 * names, and back again. The outer class only forwards its constructor arguments to
 * $$$AutoValue_BasketModel. The adapter looks up one delegate adapter per field when it is built
 * and can be given per-field defaults through chained setters. On each read it starts from those
 * defaults, overwrites them with any non-null JSON values and passes the result to
 * AutoValue_BasketModel.
 */
package uk.co.galvibex.order.models.local;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.models.response.SlotResponse;

public abstract class $$AutoValue_BasketModel extends $$$AutoValue_BasketModel {

  public $$AutoValue_BasketModel(
      Integer locationId,
      Integer orderTypeId,
      @Nullable String tableNumber,
      List<BasketItemImmutable> items,
      List<String> extras,
      List<UserRewardResponse> rewards,
      @Nullable SlotResponse slot) {
    super(
        locationId,
        orderTypeId,
        tableNumber,
        items,
        extras,
        rewards,
        slot);
  }

  @SuppressWarnings({"unchecked", "mutable"})
  public static final class GsonTypeAdapter extends TypeAdapter<BasketModel> {

    private final TypeAdapter<Integer> locationIdAdapter;
    private final TypeAdapter<Integer> orderTypeIdAdapter;
    private final TypeAdapter<String> tableNumberAdapter;
    private final TypeAdapter<List<BasketItemImmutable>> itemsAdapter;
    private final TypeAdapter<List<String>> extrasAdapter;
    private final TypeAdapter<List<UserRewardResponse>> rewardsAdapter;
    private final TypeAdapter<SlotResponse> slotAdapter;
    // Defaults start as null and are what read() uses for keys that are absent or null in the
    // JSON. The same instance, such as one default list, is passed to every model built while that
    // default is set.
    private Integer defaultLocationId = null;
    private Integer defaultOrderTypeId = null;
    private @Nullable String defaultTableNumber = null;
    private List<BasketItemImmutable> defaultItems = null;
    private List<String> defaultExtras = null;
    private List<UserRewardResponse> defaultRewards = null;
    private @Nullable SlotResponse defaultSlot = null;

    // Delegates are fetched once here and reused on every read and write. The list types are built
    // with TypeToken.getParameterized so Gson knows the element type, for example a List of
    // BasketItemImmutable rather than a raw List. getAdapter then returns a wildcard-typed
    // adapter, hence the unchecked casts.
    public GsonTypeAdapter(Gson gson) {
      this.locationIdAdapter = gson.getAdapter(Integer.class);
      this.orderTypeIdAdapter = gson.getAdapter(Integer.class);
      this.tableNumberAdapter = gson.getAdapter(String.class);
      this.itemsAdapter = (TypeAdapter<List<BasketItemImmutable>>) gson.getAdapter(TypeToken.getParameterized(List.class, BasketItemImmutable.class));
      this.extrasAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
      this.rewardsAdapter = (TypeAdapter<List<UserRewardResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, UserRewardResponse.class));
      this.slotAdapter = gson.getAdapter(SlotResponse.class);
    }

    // Each setter returns this so calls can be chained. Set defaults before reading, because
    // read() copies them at the start of each call.
    public GsonTypeAdapter setDefaultExtras(List<String> defaultExtras) {
      this.defaultExtras = defaultExtras;
      return this;
    }

    public GsonTypeAdapter setDefaultItems(List<BasketItemImmutable> defaultItems) {
      this.defaultItems = defaultItems;
      return this;
    }

    public GsonTypeAdapter setDefaultLocationId(Integer defaultLocationId) {
      this.defaultLocationId = defaultLocationId;
      return this;
    }

    public GsonTypeAdapter setDefaultOrderTypeId(Integer defaultOrderTypeId) {
      this.defaultOrderTypeId = defaultOrderTypeId;
      return this;
    }

    public GsonTypeAdapter setDefaultRewards(List<UserRewardResponse> defaultRewards) {
      this.defaultRewards = defaultRewards;
      return this;
    }

    public GsonTypeAdapter setDefaultSlot(SlotResponse defaultSlot) {
      this.defaultSlot = defaultSlot;
      return this;
    }

    public GsonTypeAdapter setDefaultTableNumber(String defaultTableNumber) {
      this.defaultTableNumber = defaultTableNumber;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, BasketModel object) throws IOException {
      // A null model is written as a JSON null instead of an object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are written in a fixed order that matches the accessors. The nullable tableNumber and
      // slot are still handed to their delegates when they are null.
      jsonWriter.beginObject();
      jsonWriter.name("locationId");
      locationIdAdapter.write(jsonWriter, object.locationId());
      jsonWriter.name("orderTypeId");
      orderTypeIdAdapter.write(jsonWriter, object.orderTypeId());
      jsonWriter.name("tableNumber");
      tableNumberAdapter.write(jsonWriter, object.tableNumber());
      jsonWriter.name("items");
      itemsAdapter.write(jsonWriter, object.items());
      jsonWriter.name("extras");
      extrasAdapter.write(jsonWriter, object.extras());
      jsonWriter.name("rewards");
      rewardsAdapter.write(jsonWriter, object.rewards());
      jsonWriter.name("slot");
      slotAdapter.write(jsonWriter, object.slot());
      jsonWriter.endObject();
    }

    @Override
    public BasketModel read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and read as a null BasketModel, which keeps the reader
      // positioned on the following token.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer locationId = this.defaultLocationId;
      Integer orderTypeId = this.defaultOrderTypeId;
      @Nullable String tableNumber = this.defaultTableNumber;
      List<BasketItemImmutable> items = this.defaultItems;
      List<String> extras = this.defaultExtras;
      List<UserRewardResponse> rewards = this.defaultRewards;
      @Nullable SlotResponse slot = this.defaultSlot;
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        // A null value is consumed and skipped, so the default survives. With a default table
        // number of "5", {"tableNumber": null} still yields "5". This check runs before the
        // switch, so it also applies to unknown keys.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (name) {
        case "locationId": {
          locationId = locationIdAdapter.read(jsonReader);
          continue;
        }
        case "orderTypeId": {
          orderTypeId = orderTypeIdAdapter.read(jsonReader);
          continue;
        }
        case "tableNumber": {
          tableNumber = tableNumberAdapter.read(jsonReader);
          continue;
        }
        case "items": {
          items = itemsAdapter.read(jsonReader);
          continue;
        }
        case "extras": {
          extras = extrasAdapter.read(jsonReader);
          continue;
        }
        case "rewards": {
          rewards = rewardsAdapter.read(jsonReader);
          continue;
        }
        case "slot": {
          slot = slotAdapter.read(jsonReader);
          continue;
        }
        // The value of an unknown key is skipped so the reader stays aligned with the next name.
        // Key names are matched case-sensitively.
        default: {
          jsonReader.skipValue();
        }
        }
      }
      jsonReader.endObject();
      // Any required field that was neither in the JSON nor given a default is still null here.
      // For example, an object with no locationId key and no setDefaultLocationId call passes a
      // null locationId.
      return new AutoValue_BasketModel(
          locationId,
          orderTypeId,
          tableNumber,
          items,
          extras,
          rewards,
          slot);
    }

  }

}
