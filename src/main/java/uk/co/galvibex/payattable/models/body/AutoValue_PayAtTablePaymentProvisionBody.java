/*
 * Converts a pay-at-table payment provision body to and from JSON with Gson streaming.
 * GsonTypeAdapter hands each of the six fields to a Gson adapter fetched once in its constructor.
 * It writes all six names in a fixed order and reads them back in any order into a new
 * AutoValue_PayAtTablePaymentProvisionBody. Fallback values are mutable adapter state set through
 * chained setters, and read starts every field from them, so the setters must be called before the
 * adapter is used for reading.
 */
package uk.co.galvibex.payattable.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;

/**
 * Adds only a constructor that passes all six values unchanged to the superclass, so whatever
 * checking there is happens there.
 */
public final class AutoValue_PayAtTablePaymentProvisionBody extends $AutoValue_PayAtTablePaymentProvisionBody {
    public AutoValue_PayAtTablePaymentProvisionBody(Integer billId, Integer cardId, Boolean cashTip, Boolean confirmDuplicate, PaymentAmountsBody amounts, PayAtTableSplitOptionsBody splitOptions) {
        super(billId, cardId, cashTip, confirmDuplicate, amounts, splitOptions);
    }

    /**
     * The nested amounts and split options are handled by whatever adapters the given Gson
     * resolves for their classes, so an instance is tied to that Gson's configuration.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<PayAtTablePaymentProvisionBody> {
        private final TypeAdapter<Integer> billIdAdapter;
        private final TypeAdapter<Integer> cardIdAdapter;
        private final TypeAdapter<Boolean> cashTipAdapter;
        private final TypeAdapter<Boolean> confirmDuplicateAdapter;
        private final TypeAdapter<PaymentAmountsBody> amountsAdapter;
        private final TypeAdapter<PayAtTableSplitOptionsBody> splitOptionsAdapter;
        /**
         * Defaults start as null, so unless a setter is called, a field that is absent from the
         * JSON or given as null comes out null.
         */
        private Integer defaultBillId = null;
        private Integer defaultCardId = null;
        private Boolean defaultCashTip = null;
        private Boolean defaultConfirmDuplicate = null;
        private PaymentAmountsBody defaultAmounts = null;
        private PayAtTableSplitOptionsBody defaultSplitOptions = null;

        public GsonTypeAdapter(Gson gson) {
            this.billIdAdapter = gson.getAdapter(Integer.class);
            this.cardIdAdapter = gson.getAdapter(Integer.class);
            this.cashTipAdapter = gson.getAdapter(Boolean.class);
            this.confirmDuplicateAdapter = gson.getAdapter(Boolean.class);
            this.amountsAdapter = gson.getAdapter(PaymentAmountsBody.class);
            this.splitOptionsAdapter = gson.getAdapter(PayAtTableSplitOptionsBody.class);
        }
        
        /**
         * Each setter replaces one default and returns this so calls can be chained, e.g. new
         * GsonTypeAdapter(gson).setDefaultCashTip(false).setDefaultConfirmDuplicate(false). The
         * new default applies to every later read call on this instance.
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

        @Override
        public void write(JsonWriter jsonWriter, PayAtTablePaymentProvisionBody object) throws IOException {
            // A null body is written as a JSON null rather than an empty object, which read turns
            // back into null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // All six names are written even when a value is null; whether a name with a null
            // value stays in the output follows the writer's serializeNulls setting.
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
            jsonWriter.endObject();
        }

        @Override
        public PayAtTablePaymentProvisionBody read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each local starts from its default, so a key that never appears keeps the default
            // value.
            Integer billId = defaultBillId;
            Integer cardId = defaultCardId;
            Boolean cashTip = defaultCashTip;
            Boolean confirmDuplicate = defaultConfirmDuplicate;
            PaymentAmountsBody amounts = defaultAmounts;
            PayAtTableSplitOptionsBody splitOptions = defaultSplitOptions;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // An explicit JSON null is consumed and ignored instead of assigned, so
                // {"cashTip":null} with a default of false still yields false, not null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys may arrive in any order, and a repeated key overwrites the earlier value:
                // {"billId":5,"billId":7} gives 7. {"billId":5,"billId":null} keeps 5 because of
                // the null check above.
                switch (_name) {
                    case "billId": {
                        billId = billIdAdapter.read(jsonReader);
                        continue;
                    }
                    case "cardId": {
                        cardId = cardIdAdapter.read(jsonReader);
                        continue;
                    }
                    case "cashTip": {
                        cashTip = cashTipAdapter.read(jsonReader);
                        continue;
                    }
                    case "confirmDuplicate": {
                        confirmDuplicate = confirmDuplicateAdapter.read(jsonReader);
                        continue;
                    }
                    case "amounts": {
                        amounts = amountsAdapter.read(jsonReader);
                        continue;
                    }
                    case "splitOptions": {
                        splitOptions = splitOptionsAdapter.read(jsonReader);
                        continue;
                    }
                    // An unknown key has its whole value skipped, nested objects and arrays
                    // included, so extra fields do not break parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // The closing brace is consumed before returning so the reader is positioned on
            // whatever follows this object.
            jsonReader.endObject();
            return new AutoValue_PayAtTablePaymentProvisionBody(billId, cardId, cashTip, confirmDuplicate, amounts, splitOptions);
        }
    }

}
