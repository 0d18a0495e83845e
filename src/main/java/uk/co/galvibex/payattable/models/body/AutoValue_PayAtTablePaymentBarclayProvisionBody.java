/*
 * Makes the abstract provision-with-hash body concrete and adds a nested Gson TypeAdapter that
 * turns it into a JSON object and back. Writing emits all seven keys in a fixed order. Reading
 * starts each field from a configurable default, then overwrites it with any non-null value found
 * under the matching key and skips unknown keys. Reading then hands the values to the constructor,
 * whose inherited null checks decide whether the result is valid. Any default setters must
 * therefore be called before read to take effect.
 */
package uk.co.galvibex.payattable.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;

@SuppressWarnings({"AutoValueImmutableFields","ConstantConditions"})
public final class AutoValue_PayAtTablePaymentBarclayProvisionBody extends $AutoValue_PayAtTablePaymentBarclayProvisionBody {

  public AutoValue_PayAtTablePaymentBarclayProvisionBody(
      Integer billId,
      Integer cardId,
      Boolean cashTip,
      Boolean confirmDuplicate,
      PaymentAmountsBody amounts,
      PayAtTableSplitOptionsBody splitOptions,
      String hash) {
    // Passes everything straight to the parent constructor. That constructor throws a
    // NullPointerException for any null required field, even though the parameters here carry no
    // @Nullable marks.
    super(billId, cardId, cashTip, confirmDuplicate, amounts, splitOptions, hash);
  }

  // Serializes and parses PayAtTablePaymentBarclayProvisionBody. It holds one delegate adapter per
  // field plus a mutable default per field, so settings made on one adapter instance affect every
  // later read through it.
  public static final class GsonTypeAdapter extends TypeAdapter<PayAtTablePaymentBarclayProvisionBody> {
    private final TypeAdapter<Integer> billIdAdapter;
    private final TypeAdapter<Integer> cardIdAdapter;
    private final TypeAdapter<Boolean> cashTipAdapter;
    private final TypeAdapter<Boolean> confirmDuplicateAdapter;
    private final TypeAdapter<PaymentAmountsBody> amountsAdapter;
    private final TypeAdapter<PayAtTableSplitOptionsBody> splitOptionsAdapter;
    private final TypeAdapter<String> hashAdapter;
    /**
     * Defaults start as null. A required key such as billId that is missing from the JSON
     * therefore reaches the constructor as null and fails, unless a default was set.
     */
    private Integer defaultBillId = null;
    private Integer defaultCardId = null;
    private Boolean defaultCashTip = null;
    private Boolean defaultConfirmDuplicate = null;
    private PaymentAmountsBody defaultAmounts = null;
    private PayAtTableSplitOptionsBody defaultSplitOptions = null;
    private String defaultHash = null;

    /**
     * Delegate adapters are looked up once from the given Gson, so nested bodies such as amounts
     * and splitOptions use whatever adapters that Gson has registered for those types.
     */
    public GsonTypeAdapter(Gson gson) {
      this.billIdAdapter = gson.getAdapter(Integer.class);
      this.cardIdAdapter = gson.getAdapter(Integer.class);
      this.cashTipAdapter = gson.getAdapter(Boolean.class);
      this.confirmDuplicateAdapter = gson.getAdapter(Boolean.class);
      this.amountsAdapter = gson.getAdapter(PaymentAmountsBody.class);
      this.splitOptionsAdapter = gson.getAdapter(PayAtTableSplitOptionsBody.class);
      this.hashAdapter = gson.getAdapter(String.class);
    }

    /**
     * Each setter returns this so defaults can be chained. A default is only used for keys that
     * are missing or explicitly null in the input.
     */
    public GsonTypeAdapter setDefaultBillId(Integer defaultBillId) {
      this.defaultBillId = defaultBillId;
      return this;
    }

    public GsonTypeAdapter setDefaultCardId(Integer defaultCardId) {
      this.defaultCardId = defaultCardId;
      return this;
    }

    public GsonTypeAdapter setDefaultCashTip(Boolean defaultCashTip) {
      this.defaultCashTip = defaultCashTip;
      return this;
    }

    public GsonTypeAdapter setDefaultConfirmDuplicate(Boolean defaultConfirmDuplicate) {
      this.defaultConfirmDuplicate = defaultConfirmDuplicate;
      return this;
    }

    public GsonTypeAdapter setDefaultAmounts(PaymentAmountsBody defaultAmounts) {
      this.defaultAmounts = defaultAmounts;
      return this;
    }

    public GsonTypeAdapter setDefaultSplitOptions(PayAtTableSplitOptionsBody defaultSplitOptions) {
      this.defaultSplitOptions = defaultSplitOptions;
      return this;
    }

    public GsonTypeAdapter setDefaultHash(String defaultHash) {
      this.defaultHash = defaultHash;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, PayAtTablePaymentBarclayProvisionBody object) throws IOException {
      // A null body is written as a JSON null instead of an object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Keys are always written in this order, and a null cardId or hash is passed to its delegate
      // adapter as it is.
      jsonWriter.name("billId");
      billIdAdapter.write(jsonWriter, object.billId());
      jsonWriter.name("cardId");
      cardIdAdapter.write(jsonWriter, object.cardId());
      jsonWriter.name("cashTip");
      cashTipAdapter.write(jsonWriter, object.cashTip());
      jsonWriter.name("confirmDuplicate");
      confirmDuplicateAdapter.write(jsonWriter, object.confirmDuplicate());
      jsonWriter.name("amounts");
      amountsAdapter.write(jsonWriter, object.amounts());
      jsonWriter.name("splitOptions");
      splitOptionsAdapter.write(jsonWriter, object.splitOptions());
      jsonWriter.name("hash");
      hashAdapter.write(jsonWriter, object.hash());
      jsonWriter.endObject();
    }

    @Override
    public PayAtTablePaymentBarclayProvisionBody read(JsonReader jsonReader) throws IOException {
      // A JSON null at the top level is consumed and returns null, so no constructor check runs.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Working copies start from the defaults and are overwritten as matching keys are found. If
      // a key appears twice, the last value wins.
      Integer billId = this.defaultBillId;
      Integer cardId = this.defaultCardId;
      Boolean cashTip = this.defaultCashTip;
      Boolean confirmDuplicate = this.defaultConfirmDuplicate;
      PaymentAmountsBody amounts = this.defaultAmounts;
      PayAtTableSplitOptionsBody splitOptions = this.defaultSplitOptions;
      String hash = this.defaultHash;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit JSON null is consumed and ignored, so the field keeps its default. For
        // example, {"hash":null} with defaultHash set to "h1" yields hash "h1", not null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "billId": {
            billId = billIdAdapter.read(jsonReader);
            break;
          }
          case "cardId": {
            cardId = cardIdAdapter.read(jsonReader);
            break;
          }
          case "cashTip": {
            cashTip = cashTipAdapter.read(jsonReader);
            break;
          }
          case "confirmDuplicate": {
            confirmDuplicate = confirmDuplicateAdapter.read(jsonReader);
            break;
          }
          case "amounts": {
            amounts = amountsAdapter.read(jsonReader);
            break;
          }
          case "splitOptions": {
            splitOptions = splitOptionsAdapter.read(jsonReader);
            break;
          }
          case "hash": {
            hash = hashAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys are skipped whole, including nested objects or arrays, so extra fields
            // in the input do not break parsing.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The constructor validates the collected values. JSON with no "amounts" key and no default
      // amounts throws NullPointerException "Null amounts" from here.
      return new AutoValue_PayAtTablePaymentBarclayProvisionBody(
          billId,
          cardId,
          cashTip,
          confirmDuplicate,
          amounts,
          splitOptions,
          hash);
    }
  }

}
