/*
 * Defines the concrete FetchBasketPriceBody value type, carrying the same ten basket-request
 * fields as its superclass constructor takes, plus a Gson TypeAdapter that reads and writes it as
 * one JSON object. The adapter fetches a delegate adapter per field from the given Gson instance
 * at construction. It writes the keys in a fixed order. On reading, each field begins at an
 * adapter-level default and is replaced only by a non-null JSON value. Keys it does not know are
 * skipped, and a top-level null returns null.
 */
package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class AutoValue_FetchBasketPriceBody extends $AutoValue_FetchBasketPriceBody {

  /**
   * The super call passes the values positionally; several share a type, such as the two Integer
   * ids, so a reorder would compile yet swap data.
   */
  public AutoValue_FetchBasketPriceBody(
      Boolean commit,
      FetchBasketPayment payment,
      Integer locationId,
      Integer orderTypeId,
      List<BasketItemBody> items,
      List<Map<String, Boolean>> extras,
      PromotionsBody promotions,
      List<String> redeemRewards,
      Long delay,
      String tableCode) {
    super(
        commit,
        payment,
        locationId,
        orderTypeId,
        items,
        extras,
        promotions,
        redeemRewards,
        delay,
        tableCode);
  }

  /**
   * Delegate adapters are final, but the ten defaults can be changed through the setters and then
   * apply to all later reads by this instance.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<FetchBasketPriceBody> {
    private final TypeAdapter<Boolean> commitAdapter;
    private final TypeAdapter<FetchBasketPayment> paymentAdapter;
    private final TypeAdapter<Integer> locationIdAdapter;
    private final TypeAdapter<Integer> orderTypeIdAdapter;
    private final TypeAdapter<List<BasketItemBody>> itemsAdapter;
    private final TypeAdapter<List<Map<String, Boolean>>> extrasAdapter;
    private final TypeAdapter<PromotionsBody> promotionsAdapter;
    private final TypeAdapter<List<String>> redeemRewardsAdapter;
    private final TypeAdapter<Long> delayAdapter;
    private final TypeAdapter<String> tableCodeAdapter;
    /**
     * All defaults begin as null, so unless a setter is called, an absent or null key leaves that
     * field null; a default object is shared by reference among every body read without the key.
     */
    private Boolean defaultCommit = null;
    private FetchBasketPayment defaultPayment = null;
    private Integer defaultLocationId = null;
    private Integer defaultOrderTypeId = null;
    private List<BasketItemBody> defaultItems = null;
    private List<Map<String, Boolean>> defaultExtras = null;
    private PromotionsBody defaultPromotions = null;
    private List<String> defaultRedeemRewards = null;
    private Long defaultDelay = null;
    private String defaultTableCode = null;

    /**
     * Looking delegates up once means nested FetchBasketPayment, BasketItemBody and PromotionsBody
     * values are handled by whichever adapters this Gson instance holds.
     */
    public GsonTypeAdapter(Gson gson) {
      this.commitAdapter = gson.getAdapter(Boolean.class);
      this.paymentAdapter = gson.getAdapter(FetchBasketPayment.class);
      this.locationIdAdapter = gson.getAdapter(Integer.class);
      this.orderTypeIdAdapter = gson.getAdapter(Integer.class);
      // The token from getParameterized is wildcard-typed, so the returned adapter is cast to the
      // concrete List<BasketItemBody> adapter type.
      this.itemsAdapter = (TypeAdapter<List<BasketItemBody>>) gson.getAdapter(TypeToken.getParameterized(List.class, BasketItemBody.class));
      // The element token for Map<String, Boolean> is built first and its Type used as the list's
      // argument.
      this.extrasAdapter = (TypeAdapter<List<Map<String, Boolean>>>) gson.getAdapter(TypeToken.getParameterized(List.class,
              TypeToken.getParameterized(Map.class, String.class, Boolean.class).getType()));
      this.promotionsAdapter = gson.getAdapter(PromotionsBody.class);
      this.redeemRewardsAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
      this.delayAdapter = gson.getAdapter(Long.class);
      this.tableCodeAdapter = gson.getAdapter(String.class);
    }

    /**
     * Setters return this for chaining and only influence read; write always uses the body's own
     * values.
     */
    public GsonTypeAdapter setDefaultCommit(Boolean defaultCommit) {
      this.defaultCommit = defaultCommit;
      return this;
    }

    public GsonTypeAdapter setDefaultPayment(FetchBasketPayment defaultPayment) {
      this.defaultPayment = defaultPayment;
      return this;
    }

    public GsonTypeAdapter setDefaultLocationId(Integer defaultLocationId) {
      this.defaultLocationId = defaultLocationId;
      return this;
    }

    public GsonTypeAdapter setDefaultOrderTypeId(Integer defaultOrderTypeId) { this.defaultOrderTypeId = defaultOrderTypeId; return this; }

    public GsonTypeAdapter setDefaultItems(List<BasketItemBody> defaultItems) {
      this.defaultItems = defaultItems;
      return this;
    }

    public GsonTypeAdapter setDefaultExtras(List<Map<String, Boolean>> defaultExtras) { this.defaultExtras = defaultExtras; return this; }

    public GsonTypeAdapter setDefaultPromotions(PromotionsBody defaultPromotions) {
      this.defaultPromotions = defaultPromotions;
      return this;
    }

    public GsonTypeAdapter setDefaultRedeemRewards(List<String> defaultRedeemRewards) { this.defaultRedeemRewards = defaultRedeemRewards; return this; }

    public GsonTypeAdapter setDefaultDelay(Long defaultDelay) { this.defaultDelay = defaultDelay; return this; }

    public GsonTypeAdapter setDefaultTableCode(String defaultTableCode) { this.defaultTableCode = defaultTableCode; return this; }


    /**
     * Emits every key in a fixed order even when its value is null; built-in delegates write null
     * as JSON null, or the writer drops the key if null serialization is off.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter writer, FetchBasketPriceBody object) throws IOException {
      // A null body writes a JSON null instead of an object.
      if (object == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("commit");
      commitAdapter.write(writer, object.commit());
      writer.name("payment");
      paymentAdapter.write(writer, object.payment());
      writer.name("locationId");
      locationIdAdapter.write(writer, object.locationId());
      writer.name("orderTypeId");
      orderTypeIdAdapter.write(writer, object.orderTypeId());
      writer.name("items");
      itemsAdapter.write(writer, object.items());
      writer.name("extras");
      extrasAdapter.write(writer, object.extras());
      writer.name("promotions");
      promotionsAdapter.write(writer, object.promotions());
      writer.name("redeemRewards");
      redeemRewardsAdapter.write(writer, object.redeemRewards());
      writer.name("delay");
      delayAdapter.write(writer, object.delay());
      writer.name("tableCode");
      tableCodeAdapter.write(writer, object.tableCode());
      writer.endObject();
    }

    @Override
    public FetchBasketPriceBody read(JsonReader reader) throws IOException {
      // Consumes a JSON null and returns null before beginObject, which would otherwise throw on a
      // non-object token.
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      // Each field starts from its default; with setDefaultDelay(0L), reading {"locationId":3}
      // gives locationId 3, delay 0 and every other field at its default.
      Boolean commit = defaultCommit;
      FetchBasketPayment payment = defaultPayment;
      Integer locationId = defaultLocationId;
      Integer orderTypeId = defaultOrderTypeId;
      List<BasketItemBody> items = defaultItems;
      List<Map<String, Boolean>> extras = defaultExtras;
      PromotionsBody promotions = defaultPromotions;
      List<String> redeemRewards = defaultRedeemRewards;
      Long delay = defaultDelay;
      String tableCode = defaultTableCode;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // Null values are consumed and skipped, so they leave the default in place; a repeated key
        // keeps the last non-null value read.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "commit": {
            commit = commitAdapter.read(reader);
            break;
          }
          case "payment": {
            payment = paymentAdapter.read(reader);
            break;
          }
          case "locationId": {
            locationId = locationIdAdapter.read(reader);
            break;
          }
          case "orderTypeId": {
            orderTypeId = orderTypeIdAdapter.read(reader);
            break;
          }
          case "items": {
            items = itemsAdapter.read(reader);
            break;
          }
          case "extras": {
            extras = extrasAdapter.read(reader);
            break;
          }
          case "promotions": {
            promotions = promotionsAdapter.read(reader);
            break;
          }
          case "redeemRewards": {
            redeemRewards = redeemRewardsAdapter.read(reader);
            break;
          }
          case "delay": {
            delay = delayAdapter.read(reader);
            break;
          }
          case "tableCode": {
            tableCode = tableCodeAdapter.read(reader);
            break;
          }
          // Any other key's value is skipped entirely, including nested structures, keeping the
          // reader aligned on the next name.
          default: {
            reader.skipValue();
          }
        }
      }
      reader.endObject();
      return new AutoValue_FetchBasketPriceBody(
          commit,
          payment,
          locationId,
          orderTypeId,
          items,
          extras,
          promotions,
          redeemRewards,
          delay,
          tableCode);
    }
  }
}
