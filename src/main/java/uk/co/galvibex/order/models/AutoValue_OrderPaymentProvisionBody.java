/*
 * Concrete provision body plus a Gson adapter that converts it to and from a JSON object keyed
 * billId, cardId, cashTip, confirmDuplicate and amounts. Each field goes through its own delegate
 * adapter taken from the Gson instance. Reading starts from per-field defaults and overwrites them
 * with values found in the JSON. It then builds the result through the constructor, so the
 * constructor's null checks apply.
 */
package uk.co.galvibex.order.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;

@SuppressWarnings("ALL")
public final class AutoValue_OrderPaymentProvisionBody extends $AutoValue_OrderPaymentProvisionBody {


  public AutoValue_OrderPaymentProvisionBody(
      final Integer billId,
      final Integer cardId,
      final Boolean cashTip,
      final Boolean confirmDuplicate,
      final PaymentAmountsBody amounts) {
    super(billId, cardId, cashTip, confirmDuplicate, amounts);
  }

  /**
   * Defaults start as null and change only through the setters, which return this for chaining;
   * they affect reads, not writes.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<OrderPaymentProvisionBody> {
    private final TypeAdapter<PaymentAmountsBody> amountsAdapter;
    private final TypeAdapter<Boolean> cashTipAdapter;
    private final TypeAdapter<Boolean> confirmDuplicateAdapter;
    private final TypeAdapter<Integer> billIdAdapter;
    private final TypeAdapter<Integer> cardIdAdapter;
    private Integer defaultBillId = null;
    private Integer defaultCardId = null;
    private Boolean defaultCashTip = null;
    private Boolean defaultConfirmDuplicate = null;
    private PaymentAmountsBody defaultAmounts = null;
    /**
     * Delegate adapters are looked up once here; the two Integer fields and the two Boolean fields
     * each keep their own reference.
     */
    public GsonTypeAdapter(Gson gson) {
      this.billIdAdapter = gson.getAdapter(Integer.class);
      this.cardIdAdapter = gson.getAdapter(Integer.class);
      this.cashTipAdapter = gson.getAdapter(Boolean.class);
      this.confirmDuplicateAdapter = gson.getAdapter(Boolean.class);
      this.amountsAdapter = gson.getAdapter(PaymentAmountsBody.class);
    }
    public GsonTypeAdapter setDefaultAmounts(PaymentAmountsBody object) {
      this.defaultAmounts = object;
      return this;
    }
    public GsonTypeAdapter setDefaultBillId(Integer object) {
      this.defaultBillId = object;
      return this;
    }
    public GsonTypeAdapter setDefaultCardId(Integer object) {
      this.defaultCardId = object;
      return this;
    }
    public GsonTypeAdapter setDefaultCashTip(Boolean object) {
      this.defaultCashTip = object;
      return this;
    }
    public GsonTypeAdapter setDefaultConfirmDuplicate(Boolean object) {
      this.defaultConfirmDuplicate = object;
      return this;
    }
    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, OrderPaymentProvisionBody object) throws IOException {
      // A null body is written as JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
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
      jsonWriter.endObject();
    }
    @Override
    @SuppressWarnings("unchecked")
    public OrderPaymentProvisionBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer billId = this.defaultBillId;
      Integer cardId = this.defaultCardId;
      Boolean cashTip = this.defaultCashTip;
      Boolean confirmDuplicate = this.defaultConfirmDuplicate;
      PaymentAmountsBody amounts = this.defaultAmounts;
      // If a key appears twice, the later value wins.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A key whose value is JSON null is consumed and skipped, so the field keeps its default;
        // e.g. {"billId": null} leaves billId at defaultBillId.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        //noinspection ConstantConditions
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
          // Unknown keys are skipped along with their whole value, nested objects included.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // A field absent from the JSON with no default set stays null, so the constructor throws;
      // e.g. "Null amounts" when amounts is missing and defaultAmounts was never set.
      return new AutoValue_OrderPaymentProvisionBody(
          billId,
          cardId,
          cashTip,
          confirmDuplicate,
          amounts);
    }
  }
}
