/*
 * Converts a Tab value to and from a JSON object through a Gson TypeAdapter. The adapter is built
 * once from a Gson instance, which supplies one delegate adapter per property. Optional setDefault
 * calls then fix the values that read uses for properties the JSON omits or sends as null. write
 * emits all twenty-three properties in a fixed order. read accepts the keys in any order, fills
 * one local per property, and passes them all to the AutoValue_Tab constructor, which hands them
 * to its superclass. Because the defaults are fields on the adapter, set them before the adapter
 * is used for reading.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

import uk.co.galvibex.core.bill.models.Bill;

/**
 * Concrete Tab value: beyond its constructor, this class only carries the nested JSON adapter that
 * reads and writes Tab.
 */
public final class AutoValue_Tab extends $AutoValue_Tab {
  /**
   * The parameters are positional, in the same order that read collects them. Several neighbours
   * share a type, such as remaining, spent and total (all Double) or created, closed and updated
   * (all Long). Reordering one list without the others would swap values silently instead of
   * failing to compile.
   */
  public AutoValue_Tab(
      final Integer billTabId,
      final String secret,
      final String name,
      final Double remaining,
      final Double spent,
      final Double total,
      final Bill bill,
      final Long created,
      final Long closed,
      final Long updated,
      final Integer createdUserId,
      final Integer closedUserId,
      final List<TabUserResponse> users,
      final List<Round> rounds,
      final Integer revision,
      final Preauth preauth,
      final Integer increaseUserId,
      final Double increaseAmount,
      final TabAd ad,
      final String rateTabMessage,
      final String tabType,
      final Boolean preSettleUserId,
      final Boolean increaseEnabled) {
    // Every value is forwarded unchanged; this constructor does no checking or copying of its own.
    super(
        billTabId,
        secret,
        name,
        remaining,
        spent,
        total,
        bill,
        created,
        closed,
        updated,
        createdUserId,
        closedUserId,
        users,
        rounds,
        revision,
        preauth,
        increaseUserId,
        increaseAmount,
        ad,
        rateTabMessage,
        tabType,
        preSettleUserId,
        increaseEnabled);
  }

  /**
   * Reads and writes Tab using the property adapters resolved at construction plus a set of
   * per-instance fallback values for reading.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Tab> {
    /**
     * One delegate per property, resolved once in the constructor so that read and write never
     * look an adapter up per call.
     */
    private final TypeAdapter<Integer> billTabIdAdapter;
    private final TypeAdapter<String> secretAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<Double> remainingAdapter;
    private final TypeAdapter<Double> spentAdapter;
    private final TypeAdapter<Double> totalAdapter;
    private final TypeAdapter<Bill> billAdapter;
    private final TypeAdapter<Long> createdAdapter;
    private final TypeAdapter<Long> closedAdapter;
    private final TypeAdapter<Long> updatedAdapter;
    private final TypeAdapter<Integer> createdUserIdAdapter;
    private final TypeAdapter<Integer> closedUserIdAdapter;
    private final TypeAdapter<List<TabUserResponse>> usersAdapter;
    private final TypeAdapter<List<Round>> roundsAdapter;
    private final TypeAdapter<Integer> revisionAdapter;
    private final TypeAdapter<Preauth> preauthAdapter;
    private final TypeAdapter<Integer> increaseUserIdAdapter;
    private final TypeAdapter<Double> increaseAmountAdapter;
    private final TypeAdapter<TabAd> adAdapter;
    private final TypeAdapter<String> rateTabMessageAdapter;
    private final TypeAdapter<String> tabTypeAdapter;
    private final TypeAdapter<Boolean> preSettleUserIdAdapter;
    private final TypeAdapter<Boolean> increaseEnabledAdapter;
    /**
     * Fallbacks for read; each starts as null, so a key that is absent or explicitly null yields
     * null unless the matching setter below has changed it. These are plain mutable fields with no
     * synchronization, so change them before the adapter is shared between threads.
     */
    private Integer defaultBillTabId = null;
    private String defaultSecret = null;
    private String defaultName = null;
    private Double defaultRemaining = null;
    private Double defaultSpent = null;
    private Double defaultTotal = null;
    private Bill defaultBill = null;
    private Long defaultCreated = null;
    private Long defaultClosed = null;
    private Long defaultUpdated = null;
    private Integer defaultCreatedUserId = null;
    private Integer defaultClosedUserId = null;
    private List<TabUserResponse> defaultUsers = null;
    private List<Round> defaultRounds = null;
    private Integer defaultRevision = null;
    private Preauth defaultPreauth = null;
    private Integer defaultIncreaseUserId = null;
    private Double defaultIncreaseAmount = null;
    private TabAd defaultAd = null;
    private String defaultRateTabMessage = null;
    private String defaultTabType = null;
    private Boolean defaultPreSettleUserId = null;
    private Boolean defaultIncreaseEnabled = null;

    /**
     * The Gson argument must already know how to handle Bill, Preauth, TabAd, TabUserResponse and
     * Round, because those adapters are fetched here and reused for every call. Gson caches
     * adapters by type, so the four String delegates may be the same instance.
     */
    public GsonTypeAdapter(Gson gson) {
      this.billTabIdAdapter = gson.getAdapter(Integer.class);
      this.secretAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.remainingAdapter = gson.getAdapter(Double.class);
      this.spentAdapter = gson.getAdapter(Double.class);
      this.totalAdapter = gson.getAdapter(Double.class);
      this.billAdapter = gson.getAdapter(Bill.class);
      this.createdAdapter = gson.getAdapter(Long.class);
      this.closedAdapter = gson.getAdapter(Long.class);
      this.updatedAdapter = gson.getAdapter(Long.class);
      this.createdUserIdAdapter = gson.getAdapter(Integer.class);
      this.closedUserIdAdapter = gson.getAdapter(Integer.class);
      // The anonymous TypeToken subclass keeps the element type, which a Class literal cannot
      // express. Without it, list elements would not be read as TabUserResponse or Round objects.
      this.usersAdapter = gson.getAdapter(new TypeToken<List<TabUserResponse>>() {});
      this.roundsAdapter = gson.getAdapter(new TypeToken<List<Round>>() {});
      this.revisionAdapter = gson.getAdapter(Integer.class);
      this.preauthAdapter = gson.getAdapter(Preauth.class);
      this.increaseUserIdAdapter = gson.getAdapter(Integer.class);
      this.increaseAmountAdapter = gson.getAdapter(Double.class);
      this.adAdapter = gson.getAdapter(TabAd.class);
      this.rateTabMessageAdapter = gson.getAdapter(String.class);
      this.tabTypeAdapter = gson.getAdapter(String.class);
      this.preSettleUserIdAdapter = gson.getAdapter(Boolean.class);
      this.increaseEnabledAdapter = gson.getAdapter(Boolean.class);
    }

    /**
     * Each setter returns this so defaults can be chained, e.g. new
     * GsonTypeAdapter(gson).setDefaultRevision(0).setDefaultName("Tab"). After that chain, a JSON
     * object without those keys reads with revision 0 and name "Tab".
     */
    public GsonTypeAdapter setDefaultBillTabId(Integer billTabId) {
      this.defaultBillTabId = billTabId;
      return this;
    }

    public GsonTypeAdapter setDefaultSecret(String secret) {
      this.defaultSecret = secret;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String name) {
      this.defaultName = name;
      return this;
    }

    public GsonTypeAdapter setDefaultRemaining(Double remaining) {
      this.defaultRemaining = remaining;
      return this;
    }

    public GsonTypeAdapter setDefaultSpent(Double spent) {
      this.defaultSpent = spent;
      return this;
    }

    public GsonTypeAdapter setDefaultTotal(Double total) {
      this.defaultTotal = total;
      return this;
    }

    public GsonTypeAdapter setDefaultBill(Bill bill) {
      this.defaultBill = bill;
      return this;
    }

    public GsonTypeAdapter setDefaultCreated(Long created) {
      this.defaultCreated = created;
      return this;
    }

    public GsonTypeAdapter setDefaultClosed(Long closed) {
      this.defaultClosed = closed;
      return this;
    }

    public GsonTypeAdapter setDefaultUpdated(Long updated) {
      this.defaultUpdated = updated;
      return this;
    }

    public GsonTypeAdapter setDefaultCreatedUserId(Integer createdUserId) {
      this.defaultCreatedUserId = createdUserId;
      return this;
    }

    public GsonTypeAdapter setDefaultClosedUserId(Integer closedUserId) {
      this.defaultClosedUserId = closedUserId;
      return this;
    }

    /**
     * The list is stored by reference, and read passes this same list object to each Tab built
     * without a users value, so changes to it are seen through all of them.
     */
    public GsonTypeAdapter setDefaultUsers(List<TabUserResponse> users) {
      this.defaultUsers = users;
      return this;
    }

    public GsonTypeAdapter setDefaultRounds(List<Round> rounds) {
      this.defaultRounds = rounds;
      return this;
    }

    public GsonTypeAdapter setDefaultRevision(Integer revision) {
      this.defaultRevision = revision;
      return this;
    }

    public GsonTypeAdapter setDefaultPreauth(Preauth preauth) {
      this.defaultPreauth = preauth;
      return this;
    }

    public GsonTypeAdapter setDefaultIncreaseUserId(Integer increaseUserId) {
      this.defaultIncreaseUserId = increaseUserId;
      return this;
    }

    public GsonTypeAdapter setDefaultIncreaseAmount(Double increaseAmount) {
      this.defaultIncreaseAmount = increaseAmount;
      return this;
    }

    public GsonTypeAdapter setDefaultAd(TabAd ad) {
      this.defaultAd = ad;
      return this;
    }

    public GsonTypeAdapter setDefaultRateTabMessage(String rateTabMessage) {
      this.defaultRateTabMessage = rateTabMessage;
      return this;
    }

    public GsonTypeAdapter setDefaultTabType(String tabType) {
      this.defaultTabType = tabType;
      return this;
    }

    public GsonTypeAdapter setDefaultPreSettleUserId(Boolean preSettleUserId) {
      this.defaultPreSettleUserId = preSettleUserId;
      return this;
    }

    public GsonTypeAdapter setDefaultIncreaseEnabled(Boolean increaseEnabled) {
      this.defaultIncreaseEnabled = increaseEnabled;
      return this;
    }

    /**
     * Writes a flat JSON object whose keys match the ones read recognises, so a written Tab reads
     * back with the same values.
     */
    @Override
    public void write(JsonWriter jsonWriter, Tab object) throws IOException {
      // A null Tab becomes a JSON null rather than an empty object, which read turns back into
      // null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every key is written even when its value is null; the delegate then writes a null. Whether
      // that name and null pair appears in the output depends on the JsonWriter's serializeNulls
      // setting.
      jsonWriter.beginObject();
      jsonWriter.name("billTabId");
      this.billTabIdAdapter.write(jsonWriter, object.billTabId());
      jsonWriter.name("secret");
      this.secretAdapter.write(jsonWriter, object.secret());
      jsonWriter.name("name");
      this.nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("remaining");
      this.remainingAdapter.write(jsonWriter, object.remaining());
      jsonWriter.name("spent");
      this.spentAdapter.write(jsonWriter, object.spent());
      jsonWriter.name("total");
      this.totalAdapter.write(jsonWriter, object.total());
      // Nested objects such as bill, preauth and ad are written by whatever adapters Gson returned
      // for their types, so their JSON shape is decided outside this class.
      jsonWriter.name("bill");
      this.billAdapter.write(jsonWriter, object.bill());
      jsonWriter.name("created");
      this.createdAdapter.write(jsonWriter, object.created());
      jsonWriter.name("closed");
      this.closedAdapter.write(jsonWriter, object.closed());
      jsonWriter.name("updated");
      this.updatedAdapter.write(jsonWriter, object.updated());
      jsonWriter.name("createdUserId");
      this.createdUserIdAdapter.write(jsonWriter, object.createdUserId());
      jsonWriter.name("closedUserId");
      this.closedUserIdAdapter.write(jsonWriter, object.closedUserId());
      jsonWriter.name("users");
      this.usersAdapter.write(jsonWriter, object.users());
      jsonWriter.name("rounds");
      this.roundsAdapter.write(jsonWriter, object.rounds());
      jsonWriter.name("revision");
      this.revisionAdapter.write(jsonWriter, object.revision());
      jsonWriter.name("preauth");
      this.preauthAdapter.write(jsonWriter, object.preauth());
      jsonWriter.name("increaseUserId");
      this.increaseUserIdAdapter.write(jsonWriter, object.increaseUserId());
      jsonWriter.name("increaseAmount");
      this.increaseAmountAdapter.write(jsonWriter, object.increaseAmount());
      jsonWriter.name("ad");
      this.adAdapter.write(jsonWriter, object.ad());
      jsonWriter.name("rateTabMessage");
      this.rateTabMessageAdapter.write(jsonWriter, object.rateTabMessage());
      jsonWriter.name("tabType");
      this.tabTypeAdapter.write(jsonWriter, object.tabType());
      jsonWriter.name("preSettleUserId");
      this.preSettleUserIdAdapter.write(jsonWriter, object.preSettleUserId());
      jsonWriter.name("increaseEnabled");
      this.increaseEnabledAdapter.write(jsonWriter, object.increaseEnabled());
      jsonWriter.endObject();
    }

    /**
     * Builds a Tab from the next JSON value, starting from the configured defaults and overwriting
     * one property per recognised non-null key.
     */
    @Override
    public Tab read(JsonReader jsonReader) throws IOException {
      // JSON null yields a null Tab. The token is consumed so that the reader is left on the
      // following value for the caller.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // JsonReader throws IllegalStateException here if the value is an array or a primitive
      // instead of an object.
      jsonReader.beginObject();
      // Seeding the locals from the defaults is what makes an absent key keep its default value.
      Integer billTabId = this.defaultBillTabId;
      String secret = this.defaultSecret;
      String name = this.defaultName;
      Double remaining = this.defaultRemaining;
      Double spent = this.defaultSpent;
      Double total = this.defaultTotal;
      Bill bill = this.defaultBill;
      Long created = this.defaultCreated;
      Long closed = this.defaultClosed;
      Long updated = this.defaultUpdated;
      Integer createdUserId = this.defaultCreatedUserId;
      Integer closedUserId = this.defaultClosedUserId;
      List<TabUserResponse> users = this.defaultUsers;
      List<Round> rounds = this.defaultRounds;
      Integer revision = this.defaultRevision;
      Preauth preauth = this.defaultPreauth;
      Integer increaseUserId = this.defaultIncreaseUserId;
      Double increaseAmount = this.defaultIncreaseAmount;
      TabAd ad = this.defaultAd;
      String rateTabMessage = this.defaultRateTabMessage;
      String tabType = this.defaultTabType;
      Boolean preSettleUserId = this.defaultPreSettleUserId;
      Boolean increaseEnabled = this.defaultIncreaseEnabled;
      // Keys may come in any order. A repeated key overwrites the earlier one, so
      // {"revision":1,"revision":2} reads as revision 2.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and ignored, so the default survives. With
        // setDefaultName("Tab"), the input {"name":null} gives name "Tab", not null. The nextNull
        // call is required; without it, the following nextName would fail on the unread null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Keys are matched exactly and case-sensitively; "BillTabId" or "bill_tab_id" falls
        // through to the default branch and is skipped.
        switch (_name) {
          case "billTabId": {
            billTabId = this.billTabIdAdapter.read(jsonReader);
            break;
          }
          case "secret": {
            secret = this.secretAdapter.read(jsonReader);
            break;
          }
          case "name": {
            name = this.nameAdapter.read(jsonReader);
            break;
          }
          case "remaining": {
            remaining = this.remainingAdapter.read(jsonReader);
            break;
          }
          case "spent": {
            spent = this.spentAdapter.read(jsonReader);
            break;
          }
          case "total": {
            total = this.totalAdapter.read(jsonReader);
            break;
          }
          case "bill": {
            bill = this.billAdapter.read(jsonReader);
            break;
          }
          case "created": {
            created = this.createdAdapter.read(jsonReader);
            break;
          }
          case "closed": {
            closed = this.closedAdapter.read(jsonReader);
            break;
          }
          case "updated": {
            updated = this.updatedAdapter.read(jsonReader);
            break;
          }
          case "createdUserId": {
            createdUserId = this.createdUserIdAdapter.read(jsonReader);
            break;
          }
          case "closedUserId": {
            closedUserId = this.closedUserIdAdapter.read(jsonReader);
            break;
          }
          // An empty JSON array reaches this branch and yields an empty list, not the default;
          // only an absent or null key leaves defaultUsers in place.
          case "users": {
            users = this.usersAdapter.read(jsonReader);
            break;
          }
          case "rounds": {
            rounds = this.roundsAdapter.read(jsonReader);
            break;
          }
          case "revision": {
            revision = this.revisionAdapter.read(jsonReader);
            break;
          }
          case "preauth": {
            preauth = this.preauthAdapter.read(jsonReader);
            break;
          }
          case "increaseUserId": {
            increaseUserId = this.increaseUserIdAdapter.read(jsonReader);
            break;
          }
          case "increaseAmount": {
            increaseAmount = this.increaseAmountAdapter.read(jsonReader);
            break;
          }
          case "ad": {
            ad = this.adAdapter.read(jsonReader);
            break;
          }
          case "rateTabMessage": {
            rateTabMessage = this.rateTabMessageAdapter.read(jsonReader);
            break;
          }
          case "tabType": {
            tabType = this.tabTypeAdapter.read(jsonReader);
            break;
          }
          case "preSettleUserId": {
            preSettleUserId = this.preSettleUserIdAdapter.read(jsonReader);
            break;
          }
          case "increaseEnabled": {
            increaseEnabled = this.increaseEnabledAdapter.read(jsonReader);
            break;
          }
          // Unrecognised keys are skipped together with their whole value, including nested
          // objects and arrays, so extra fields in the JSON do not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace. Without it, a caller reading an enclosing array or object
      // would be left mid-object.
      jsonReader.endObject();
      // The collected locals are passed in constructor order; any property whose key never
      // appeared carries its default value.
      return new AutoValue_Tab(
          billTabId,
          secret,
          name,
          remaining,
          spent,
          total,
          bill,
          created,
          closed,
          updated,
          createdUserId,
          closedUserId,
          users,
          rounds,
          revision,
          preauth,
          increaseUserId,
          increaseAmount,
          ad,
          rateTabMessage,
          tabType,
          preSettleUserId,
          increaseEnabled);
    }
  }
}
