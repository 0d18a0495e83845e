/*
 * Maps a bar-tab payment provision request body (bill tab id, card id, cash-tip flag,
 * duplicate-confirmation flag, payment amounts and a provision response) to and from a JSON object
 * with Gson. The public constructor passes all six values to
 * $AutoValue_BarTabsPaymentProvisionBody. The nested adapter gets one delegate adapter per field
 * from the Gson instance it is given. Writing emits every field under a fixed key. Reading starts
 * each field from an adapter-level default and overwrites it as matching keys arrive.
 */
package uk.co.galvibex.bartabs.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocalInterface;

public final class AutoValue_BarTabsPaymentProvisionBody extends $AutoValue_BarTabsPaymentProvisionBody {

  public AutoValue_BarTabsPaymentProvisionBody(
      Integer billTabId,
      Integer cardId,
      Boolean cashTip,
      Boolean confirmDuplicate,
      PaymentAmountsBody amounts,
      ProvisionResponseLocalInterface provisionResponseLocal) {
    super(billTabId, cardId, cashTip, confirmDuplicate, amounts, provisionResponseLocal);
  }

  /**
   * Holds mutable default values as well as delegates, so one instance's setDefault calls affect
   * every later read made through that instance.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<BarTabsPaymentProvisionBody> {
    private final TypeAdapter<Integer> billTabIdAdapter;
    private final TypeAdapter<Integer> cardIdAdapter;
    private final TypeAdapter<Boolean> cashTipAdapter;
    private final TypeAdapter<Boolean> confirmDuplicateAdapter;
    private final TypeAdapter<PaymentAmountsBody> amountsAdapter;
    private final TypeAdapter<ProvisionResponseLocalInterface> provisionResponseLocalAdapter;
    /**
     * Defaults stay null unless a setter changes them; read uses them for any key that is absent
     * or explicitly null in the input.
     */
    private Integer defaultBillTabId = null;
    private Integer defaultCardId = null;
    private Boolean defaultCashTip = null;
    private Boolean defaultConfirmDuplicate = null;
    private PaymentAmountsBody defaultAmounts = null;
    private ProvisionResponseLocalInterface defaultProvisionResponseLocal = null;

    public GsonTypeAdapter(Gson gson) {
      this.billTabIdAdapter = gson.getAdapter(Integer.class);
      this.cardIdAdapter = gson.getAdapter(Integer.class);
      this.cashTipAdapter = gson.getAdapter(Boolean.class);
      this.confirmDuplicateAdapter = gson.getAdapter(Boolean.class);
      this.amountsAdapter = gson.getAdapter(PaymentAmountsBody.class);
      // The field is declared as an interface type, so its JSON form depends entirely on whatever
      // adapter this Gson instance resolves for ProvisionResponseLocalInterface.
      this.provisionResponseLocalAdapter =
          gson.getAdapter(ProvisionResponseLocalInterface.class);
    }

    /**
     * Each setter returns this, so calls chain, e.g. new
     * GsonTypeAdapter(gson).setDefaultCashTip(false).setDefaultCardId(0) makes both values the
     * read-time fallbacks.
     */
    public GsonTypeAdapter setDefaultBillTabId(Integer defaultBillTabId) {
      this.defaultBillTabId = defaultBillTabId;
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

    public GsonTypeAdapter setDefaultProvisionResponseLocal(
        ProvisionResponseLocalInterface defaultProvisionResponseLocal) {
      this.defaultProvisionResponseLocal = defaultProvisionResponseLocal;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, BarTabsPaymentProvisionBody object) throws IOException {
      // A null body becomes a JSON null rather than an empty object, mirroring the null check at
      // the start of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // All six names are written even when a value is null; with a JsonWriter whose
      // serializeNulls is off, Gson drops such a name together with its null value.
      jsonWriter.beginObject();
      jsonWriter.name("billTabId");
      billTabIdAdapter.write(jsonWriter, object.billTabId());
      jsonWriter.name("cardId");
      cardIdAdapter.write(jsonWriter, object.cardId());
      jsonWriter.name("cashTip");
      cashTipAdapter.write(jsonWriter, object.cashTip());
      jsonWriter.name("confirmDuplicate");
      confirmDuplicateAdapter.write(jsonWriter, object.confirmDuplicate());
      jsonWriter.name("amounts");
      amountsAdapter.write(jsonWriter, object.amounts());
      jsonWriter.name("provisionResponseLocal");
      provisionResponseLocalAdapter.write(jsonWriter, object.provisionResponseLocal());
      jsonWriter.endObject();
    }

    @Override
    public BarTabsPaymentProvisionBody read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and returns null without building an instance.
      JsonToken _jsonReaderPeek = jsonReader.peek();
      if (_jsonReaderPeek == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer billTabId = defaultBillTabId;
      Integer cardId = defaultCardId;
      Boolean cashTip = defaultCashTip;
      Boolean confirmDuplicate = defaultConfirmDuplicate;
      PaymentAmountsBody amounts = defaultAmounts;
      ProvisionResponseLocalInterface provisionResponseLocal = defaultProvisionResponseLocal;
      while (jsonReader.hasNext()) {
        String _jsonReaderNextName = jsonReader.nextName();
        // An explicit null for any key, known or not, is consumed and skipped, so the field keeps
        // its default: {"cashTip":null} with a default of false reads as cashTip false, not null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // When a key repeats, the last occurrence wins because each case simply reassigns the
        // local.
        switch (_jsonReaderNextName) {
          case "billTabId": {
            billTabId = billTabIdAdapter.read(jsonReader);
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
          case "provisionResponseLocal": {
            provisionResponseLocal = provisionResponseLocalAdapter.read(jsonReader);
            break;
          }
          // Unrecognised keys are skipped whole, including nested objects or arrays, so extra
          // fields in the input do not fail the read.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BarTabsPaymentProvisionBody(
          billTabId,
          cardId,
          cashTip,
          confirmDuplicate,
          amounts,
          provisionResponseLocal);
    }
  }
}
