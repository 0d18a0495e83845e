/*
 * Defines the concrete CommitBasketBody value type for a ten-field basket request, plus a Gson
 * TypeAdapter that turns it into a JSON object and back. The constructor hands its arguments
 * straight to the superclass. The adapter looks up one delegate adapter per field from the Gson
 * instance once. It writes every key in a fixed order. When reading, it starts each field from a
 * configurable default, which a non-null JSON value replaces. Unknown keys are skipped, and a
 * top-level JSON null reads back as null.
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

public final class AutoValue_CommitBasketBody extends $AutoValue_CommitBasketBody {

  /**
   * The ten values are passed on by position, and locationId and orderTypeId are both Integer, so
   * swapping them would still compile but mix the fields up.
   */
  public AutoValue_CommitBasketBody(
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
   * Holds one delegate adapter and one default per field; the defaults are mutable instance state
   * and apply to every later read on this adapter.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<CommitBasketBody> {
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
     * Defaults start as null, so without a setter a key that is absent or null in the JSON leaves
     * its field null; a default list or object is handed by reference to every instance read
     * without that key.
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
     * Delegates are resolved once here rather than on each call, so nested types such as
     * FetchBasketPayment and BasketItemBody use whatever adapters this Gson instance provides for
     * them.
     */
    public GsonTypeAdapter(Gson gson) {
      this.commitAdapter = gson.getAdapter(Boolean.class);
      this.paymentAdapter = gson.getAdapter(FetchBasketPayment.class);
      this.locationIdAdapter = gson.getAdapter(Integer.class);
      this.orderTypeIdAdapter = gson.getAdapter(Integer.class);
      // getParameterized returns a wildcard-typed token, so the adapter comes back without its
      // element type and is cast to the List type the field needs.
      this.itemsAdapter = (TypeAdapter<List<BasketItemBody>>) gson.getAdapter(TypeToken.getParameterized(List.class, BasketItemBody.class));
      // The inner Map<String, Boolean> type is built first and its Type passed in, giving a token
      // for List<Map<String, Boolean>>.
      this.extrasAdapter = (TypeAdapter<List<Map<String, Boolean>>>) gson.getAdapter(TypeToken.getParameterized(List.class,
              TypeToken.getParameterized(Map.class, String.class, Boolean.class).getType()));
      this.promotionsAdapter = gson.getAdapter(PromotionsBody.class);
      this.redeemRewardsAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
      this.delayAdapter = gson.getAdapter(Long.class);
      this.tableCodeAdapter = gson.getAdapter(String.class);
    }

    /**
     * Each setter returns the adapter itself so defaults can be chained; they only affect reads
     * made after the call and never change write.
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
     * Writes all ten keys in the same order every time; a null property goes to its delegate,
     * which for built-in adapters becomes a JSON null, or the key is dropped if the writer does
     * not serialize nulls.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter writer, CommitBasketBody object) throws IOException {
      // A null body becomes a bare JSON null rather than an empty object.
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
    public CommitBasketBody read(JsonReader reader) throws IOException {
      // A top-level null is consumed and returned as null instead of failing in beginObject.
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      // Locals begin at the defaults so missing keys keep them; with setDefaultCommit(true),
      // reading {"delay":5} gives commit true, delay 5 and the other eight fields at their
      // defaults.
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
        // A JSON null is consumed and ignored, so it never overwrites a default:
        // {"tableCode":null} with default "A1" still reads "A1". If a key repeats, its last
        // non-null value wins.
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
          // Unrecognised keys are skipped whole, nested objects and arrays included, so extra
          // fields do not break reading.
          default: {
            reader.skipValue();
          }
        }
      }
      reader.endObject();
      return new AutoValue_CommitBasketBody(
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
