/*
 * Holds a bill value type and a Gson adapter that turns a bill into one flat JSON object and back.
 * The public constructor only forwards its arguments, in order, to the superclass. The adapter
 * gets one delegate adapter per field from a Gson instance when it is built. It writes every field
 * under a fixed key, and reads keys in any order into locals seeded from per-adapter defaults
 * before calling the constructor once. The defaults are mutable state on the adapter, changed
 * through chainable setters, and every read through that instance that starts after a setter call
 * picks the new value up. Two JSON keys differ from the accessor names: tip is stored under "tips"
 * and flytPayments under "payments".
 */
package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

import uk.co.galvibex.core.payments.models.Payments;

/**
 * Concrete bill type: this class declares no fields of its own and adds only a constructor and the
 * nested JSON adapter.
 */
public final class AutoValue_Bill extends $AutoValue_Bill {

  /**
   * Takes every bill field by position; isOpen is the only primitive, so it can never be null, and
   * this constructor checks none of the other arguments itself. The adapter's read method depends
   * on exactly this parameter order.
   */
  public AutoValue_Bill(
      final Integer billId,
      final Table table,
      final Integer billStatusId,
      final boolean isOpen,
      final Double total,
      final Double outstanding,
      final Double tip,
      final Double serviceCharge,
      final Double outstandingServiceCharge,
      final Double servicePaidAsTip,
      final Double discount,
      final Double flytPaymentsTip,
      final Double flytPaymentsTotalExcludingTip,
      final List<Payments> flytPayments,
      final Double nonFlytPaymentsTotalExcludingTip,
      final Double nonFlytPaymentsTip,
      final List<NonFlytPayment> nonFlytPayments,
      final Double outstandingDiscount,
      final Long created,
      final Double vat,
      final List<String> checkNumbers,
      final Integer guests,
      final Integer confirmedGuests,
      final String splitType,
      final String orderNumber,
      final List<BillUser> users,
      final String billType,
      final List<EqualSplitValue> equalSplitValues,
      final List<Item> items,
      final List<Voucher> vouchers,
      final AllowedSplitType allowedSplitType,
      final List<String> loyaltyCards) {
    // Arguments pass straight through in declared order. There is a run of nine Double parameters
    // from total to flytPaymentsTotalExcludingTip, so swapping two of them would still compile and
    // silently mix up the values.
    super(
        billId,
        table,
        billStatusId,
        isOpen,
        total,
        outstanding,
        tip,
        serviceCharge,
        outstandingServiceCharge,
        servicePaidAsTip,
        discount,
        flytPaymentsTip,
        flytPaymentsTotalExcludingTip,
        flytPayments,
        nonFlytPaymentsTotalExcludingTip,
        nonFlytPaymentsTip,
        nonFlytPayments,
        outstandingDiscount,
        created,
        vat,
        checkNumbers,
        guests,
        confirmedGuests,
        splitType,
        orderNumber,
        users,
        billType,
        equalSplitValues,
        items,
        vouchers,
        allowedSplitType,
        loyaltyCards);
  }

  /**
   * Gson adapter for Bill, built against a Gson instance so that nested types such as Table, the
   * payment lists, users and items are encoded by whatever adapters that instance supplies.
   * Writing always emits keys in one fixed order, while reading accepts them in any order.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Bill> {
    /**
     * One delegate per field, resolved once in the constructor and reused on every read and write;
     * fields of the same Java type still get their own slot, so each key maps to exactly one
     * adapter.
     */
    private final TypeAdapter<Integer> billIdAdapter;
    private final TypeAdapter<Table> tableAdapter;
    private final TypeAdapter<Integer> billStatusIdAdapter;
    private final TypeAdapter<Boolean> isOpenAdapter;
    private final TypeAdapter<Double> totalAdapter;
    private final TypeAdapter<Double> outstandingAdapter;
    private final TypeAdapter<Double> tipAdapter;
    private final TypeAdapter<Double> serviceChargeAdapter;
    private final TypeAdapter<Double> outstandingServiceChargeAdapter;
    private final TypeAdapter<Double> servicePaidAsTipAdapter;
    private final TypeAdapter<Double> discountAdapter;
    private final TypeAdapter<Double> flytPaymentsTipAdapter;
    private final TypeAdapter<Double> flytPaymentsTotalExcludingTipAdapter;
    private final TypeAdapter<List<Payments>> flytPaymentsAdapter;
    private final TypeAdapter<Double> nonFlytPaymentsTotalExcludingTipAdapter;
    private final TypeAdapter<Double> nonFlytPaymentsTipAdapter;
    private final TypeAdapter<List<NonFlytPayment>> nonFlytPaymentsAdapter;
    private final TypeAdapter<Double> outstandingDiscountAdapter;
    private final TypeAdapter<Long> createdAdapter;
    private final TypeAdapter<Double> vatAdapter;
    private final TypeAdapter<List<String>> checkNumbersAdapter;
    private final TypeAdapter<Integer> guestsAdapter;
    private final TypeAdapter<Integer> confirmedGuestsAdapter;
    private final TypeAdapter<String> splitTypeAdapter;
    private final TypeAdapter<String> orderNumberAdapter;
    private final TypeAdapter<List<BillUser>> usersAdapter;
    private final TypeAdapter<String> billTypeAdapter;
    private final TypeAdapter<List<EqualSplitValue>> equalSplitValuesAdapter;
    private final TypeAdapter<List<Item>> itemsAdapter;
    private final TypeAdapter<List<Voucher>> vouchersAdapter;
    private final TypeAdapter<AllowedSplitType> allowedSplitTypeAdapter;
    private final TypeAdapter<List<String>> loyaltyCardsAdapter;
    /**
     * Fallback values that read uses for any key that is absent or explicitly null in the JSON.
     * All start as null except defaultIsOpen, and each can be replaced through its chainable
     * setter.
     */
    private Integer defaultBillId = null;
    private Table defaultTable = null;
    private Integer defaultBillStatusId = null;
    /**
     * Primitive, so a bill read without an isOpen key comes out with false rather than a null that
     * could not be unboxed into the constructor's boolean.
     */
    private boolean defaultIsOpen = false;
    private Double defaultTotal = null;
    private Double defaultOutstanding = null;
    private Double defaultTip = null;
    private Double defaultServiceCharge = null;
    private Double defaultOutstandingServiceCharge = null;
    private Double defaultServicePaidAsTip = null;
    private Double defaultDiscount = null;
    private Double defaultFlytPaymentsTip = null;
    private Double defaultFlytPaymentsTotalExcludingTip = null;
    private List<Payments> defaultFlytPayments = null;
    private Double defaultNonFlytPaymentsTotalExcludingTip = null;
    private Double defaultNonFlytPaymentsTip = null;
    private List<NonFlytPayment> defaultNonFlytPayments = null;
    private Double defaultOutstandingDiscount = null;
    private Long defaultCreated = null;
    private Double defaultVat = null;
    private List<String> defaultCheckNumbers = null;
    private Integer defaultGuests = null;
    private Integer defaultConfirmedGuests = null;
    private String defaultSplitType = null;
    private String defaultOrderNumber = null;
    private List<BillUser> defaultUsers = null;
    private String defaultBillType = null;
    private List<EqualSplitValue> defaultEqualSplitValues = null;
    private List<Item> defaultItems = null;
    private List<Voucher> defaultVouchers = null;
    private AllowedSplitType defaultAllowedSplitType = null;
    private List<String> defaultLoyaltyCards = null;

    /**
     * Resolves every delegate once, here, so read and write do no lookups. The Gson instance
     * passed in decides how nested types such as Table or AllowedSplitType are encoded.
     */
    public GsonTypeAdapter(Gson gson) {
      this.billIdAdapter = gson.getAdapter(Integer.class);
      this.tableAdapter = gson.getAdapter(Table.class);
      this.billStatusIdAdapter = gson.getAdapter(Integer.class);
      this.isOpenAdapter = gson.getAdapter(Boolean.class);
      this.totalAdapter = gson.getAdapter(Double.class);
      this.outstandingAdapter = gson.getAdapter(Double.class);
      this.tipAdapter = gson.getAdapter(Double.class);
      this.serviceChargeAdapter = gson.getAdapter(Double.class);
      this.outstandingServiceChargeAdapter = gson.getAdapter(Double.class);
      this.servicePaidAsTipAdapter = gson.getAdapter(Double.class);
      this.discountAdapter = gson.getAdapter(Double.class);
      this.flytPaymentsTipAdapter = gson.getAdapter(Double.class);
      this.flytPaymentsTotalExcludingTipAdapter = gson.getAdapter(Double.class);
      // A parameterized list type needs a TypeToken built at runtime, and Gson returns an adapter
      // of unknown type for it, hence the unchecked cast to the concrete list adapter. The same
      // pattern repeats for each list field below.
      this.flytPaymentsAdapter = (TypeAdapter<List<Payments>>) gson.getAdapter(TypeToken.getParameterized(List.class, Payments.class));
      this.nonFlytPaymentsTotalExcludingTipAdapter = gson.getAdapter(Double.class);
      this.nonFlytPaymentsTipAdapter = gson.getAdapter(Double.class);
      this.nonFlytPaymentsAdapter = (TypeAdapter<List<NonFlytPayment>>) gson.getAdapter(TypeToken.getParameterized(List.class, NonFlytPayment.class));
      this.outstandingDiscountAdapter = gson.getAdapter(Double.class);
      this.createdAdapter = gson.getAdapter(Long.class);
      this.vatAdapter = gson.getAdapter(Double.class);
      this.checkNumbersAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
      this.guestsAdapter = gson.getAdapter(Integer.class);
      this.confirmedGuestsAdapter = gson.getAdapter(Integer.class);
      this.splitTypeAdapter = gson.getAdapter(String.class);
      this.orderNumberAdapter = gson.getAdapter(String.class);
      this.usersAdapter = (TypeAdapter<List<BillUser>>) gson.getAdapter(TypeToken.getParameterized(List.class, BillUser.class));
      this.billTypeAdapter = gson.getAdapter(String.class);
      this.equalSplitValuesAdapter = (TypeAdapter<List<EqualSplitValue>>) gson.getAdapter(TypeToken.getParameterized(List.class, EqualSplitValue.class));
      this.itemsAdapter = (TypeAdapter<List<Item>>) gson.getAdapter(TypeToken.getParameterized(List.class, Item.class));
      this.vouchersAdapter = (TypeAdapter<List<Voucher>>) gson.getAdapter(TypeToken.getParameterized(List.class, Voucher.class));
      // AllowedSplitType is looked up by class like the scalar fields, so its JSON form is
      // whatever the Gson instance provides for that type.
      this.allowedSplitTypeAdapter = gson.getAdapter(AllowedSplitType.class);
      this.loyaltyCardsAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
    }

    /**
     * Emits the bill as one JSON object whose keys follow the constructor's parameter order. A
     * null bill becomes a JSON null. A null field is still passed to its delegate, which for
     * Gson's own adapters writes a JSON null; whether that key then stays in the output depends on
     * the writer's null-serialization setting. Example: a bill with billId 7, tip 1.5 and isOpen
     * false writes {"billId":7, ..., "isOpen":false, ..., "tips":1.5, ...}.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final Bill object) throws IOException {
      // Handles a null bill before any accessor is called, since every call below would otherwise
      // be made on null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("billId");
      billIdAdapter.write(jsonWriter, object.billId());
      jsonWriter.name("table");
      tableAdapter.write(jsonWriter, object.table());
      jsonWriter.name("billStatusId");
      billStatusIdAdapter.write(jsonWriter, object.billStatusId());
      jsonWriter.name("isOpen");
      // isOpen() yields a primitive that is autoboxed here for the Boolean delegate, so this key
      // is always written as true or false, never null.
      isOpenAdapter.write(jsonWriter, object.isOpen());
      jsonWriter.name("total");
      totalAdapter.write(jsonWriter, object.total());
      jsonWriter.name("outstanding");
      outstandingAdapter.write(jsonWriter, object.outstanding());
      // The JSON key is "tips" even though the accessor is tip(); read matches the same literal,
      // so both sides must change together.
      jsonWriter.name("tips");
      tipAdapter.write(jsonWriter, object.tip());
      jsonWriter.name("serviceCharge");
      serviceChargeAdapter.write(jsonWriter, object.serviceCharge());
      jsonWriter.name("outstandingServiceCharge");
      outstandingServiceChargeAdapter.write(jsonWriter, object.outstandingServiceCharge());
      jsonWriter.name("servicePaidAsTip");
      servicePaidAsTipAdapter.write(jsonWriter, object.servicePaidAsTip());
      jsonWriter.name("discount");
      discountAdapter.write(jsonWriter, object.discount());
      jsonWriter.name("flytPaymentsTip");
      flytPaymentsTipAdapter.write(jsonWriter, object.flytPaymentsTip());
      jsonWriter.name("flytPaymentsTotalExcludingTip");
      flytPaymentsTotalExcludingTipAdapter.write(jsonWriter, object.flytPaymentsTotalExcludingTip());
      // flytPayments is stored under the plain key "payments"; its counterpart in read is the
      // "payments" case.
      jsonWriter.name("payments");
      flytPaymentsAdapter.write(jsonWriter, object.flytPayments());
      jsonWriter.name("nonFlytPaymentsTotalExcludingTip");
      nonFlytPaymentsTotalExcludingTipAdapter.write(jsonWriter, object.nonFlytPaymentsTotalExcludingTip());
      jsonWriter.name("nonFlytPaymentsTip");
      nonFlytPaymentsTipAdapter.write(jsonWriter, object.nonFlytPaymentsTip());
      jsonWriter.name("nonFlytPayments");
      nonFlytPaymentsAdapter.write(jsonWriter, object.nonFlytPayments());
      jsonWriter.name("outstandingDiscount");
      outstandingDiscountAdapter.write(jsonWriter, object.outstandingDiscount());
      jsonWriter.name("created");
      createdAdapter.write(jsonWriter, object.created());
      jsonWriter.name("vat");
      vatAdapter.write(jsonWriter, object.vat());
      jsonWriter.name("checkNumbers");
      checkNumbersAdapter.write(jsonWriter, object.checkNumbers());
      jsonWriter.name("guests");
      guestsAdapter.write(jsonWriter, object.guests());
      jsonWriter.name("confirmedGuests");
      confirmedGuestsAdapter.write(jsonWriter, object.confirmedGuests());
      jsonWriter.name("splitType");
      splitTypeAdapter.write(jsonWriter, object.splitType());
      jsonWriter.name("orderNumber");
      orderNumberAdapter.write(jsonWriter, object.orderNumber());
      jsonWriter.name("users");
      usersAdapter.write(jsonWriter, object.users());
      jsonWriter.name("billType");
      billTypeAdapter.write(jsonWriter, object.billType());
      jsonWriter.name("equalSplitValues");
      equalSplitValuesAdapter.write(jsonWriter, object.equalSplitValues());
      jsonWriter.name("items");
      itemsAdapter.write(jsonWriter, object.items());
      jsonWriter.name("vouchers");
      vouchersAdapter.write(jsonWriter, object.vouchers());
      jsonWriter.name("allowedSplitType");
      allowedSplitTypeAdapter.write(jsonWriter, object.allowedSplitType());
      jsonWriter.name("loyaltyCards");
      loyaltyCardsAdapter.write(jsonWriter, object.loyaltyCards());
      jsonWriter.endObject();
    }

    /**
     * Builds a bill from one JSON object, or returns null for a JSON null. Keys may come in any
     * order, a key that appears twice keeps its last value, and unknown keys are skipped. Input
     * that is neither an object nor null makes beginObject throw. Example:
     * {"billId":5,"tips":2.5,"isOpen":null,"note":"x"} gives billId 5 and tip 2.5, takes isOpen
     * from defaultIsOpen (false unless changed), skips note, and leaves every other field at its
     * default.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Bill read(final JsonReader jsonReader) throws IOException {
      // A top-level null is consumed, not just peeked, so the reader is left positioned after it
      // for the caller.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each local starts at the adapter's current default, read fresh on every call, so a setter
      // affects only reads that begin after it. A default list or object is passed by reference to
      // the constructor of every bill read without that key.
      Integer billIdAdapterValue = defaultBillId;
      Table tableAdapterValue = defaultTable;
      Integer billStatusIdAdapterValue = defaultBillStatusId;
      boolean isOpenAdapterValue = defaultIsOpen;
      Double totalAdapterValue = defaultTotal;
      Double outstandingAdapterValue = defaultOutstanding;
      Double tipAdapterValue = defaultTip;
      Double serviceChargeAdapterValue = defaultServiceCharge;
      Double outstandingServiceChargeAdapterValue = defaultOutstandingServiceCharge;
      Double servicePaidAsTipAdapterValue = defaultServicePaidAsTip;
      Double discountAdapterValue = defaultDiscount;
      Double flytPaymentsTipAdapterValue = defaultFlytPaymentsTip;
      Double flytPaymentsTotalExcludingTipAdapterValue = defaultFlytPaymentsTotalExcludingTip;
      List<Payments> flytPaymentsAdapterValue = defaultFlytPayments;
      Double nonFlytPaymentsTotalExcludingTipAdapterValue = defaultNonFlytPaymentsTotalExcludingTip;
      Double nonFlytPaymentsTipAdapterValue = defaultNonFlytPaymentsTip;
      List<NonFlytPayment> nonFlytPaymentsAdapterValue = defaultNonFlytPayments;
      Double outstandingDiscountAdapterValue = defaultOutstandingDiscount;
      Long createdAdapterValue = defaultCreated;
      Double vatAdapterValue = defaultVat;
      List<String> checkNumbersAdapterValue = defaultCheckNumbers;
      Integer guestsAdapterValue = defaultGuests;
      Integer confirmedGuestsAdapterValue = defaultConfirmedGuests;
      String splitTypeAdapterValue = defaultSplitType;
      String orderNumberAdapterValue = defaultOrderNumber;
      List<BillUser> usersAdapterValue = defaultUsers;
      String billTypeAdapterValue = defaultBillType;
      List<EqualSplitValue> equalSplitValuesAdapterValue = defaultEqualSplitValues;
      List<Item> itemsAdapterValue = defaultItems;
      List<Voucher> vouchersAdapterValue = defaultVouchers;
      AllowedSplitType allowedSplitTypeAdapterValue = defaultAllowedSplitType;
      List<String> loyaltyCardsAdapterValue = defaultLoyaltyCards;
      // Loops over the object's members until its closing brace; each pass must consume exactly
      // one name and one value, or the reader falls out of step.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and ignored, so "key": null behaves like a missing key. It
        // leaves the default in place rather than overwriting it with null, which also keeps the
        // isOpen local from unboxing a null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Keys match case-sensitively and must equal the names write uses. A key spelled
        // differently, such as "tip" or "flytPayments", falls to the default branch and is
        // dropped.
        switch (_name) {
          case "billId": {
            billIdAdapterValue = billIdAdapter.read(jsonReader);
            break;
          }
          case "table": {
            tableAdapterValue = tableAdapter.read(jsonReader);
            break;
          }
          case "billStatusId": {
            billStatusIdAdapterValue = billStatusIdAdapter.read(jsonReader);
            break;
          }
          case "isOpen": {
            // The Boolean result is unboxed into the primitive local; the null check above means a
            // JSON null never reaches this line.
            isOpenAdapterValue = isOpenAdapter.read(jsonReader);
            break;
          }
          case "total": {
            totalAdapterValue = totalAdapter.read(jsonReader);
            break;
          }
          case "outstanding": {
            outstandingAdapterValue = outstandingAdapter.read(jsonReader);
            break;
          }
          case "tips": {
            tipAdapterValue = tipAdapter.read(jsonReader);
            break;
          }
          case "serviceCharge": {
            serviceChargeAdapterValue = serviceChargeAdapter.read(jsonReader);
            break;
          }
          case "outstandingServiceCharge": {
            outstandingServiceChargeAdapterValue = outstandingServiceChargeAdapter.read(jsonReader);
            break;
          }
          case "servicePaidAsTip": {
            servicePaidAsTipAdapterValue = servicePaidAsTipAdapter.read(jsonReader);
            break;
          }
          case "discount": {
            discountAdapterValue = discountAdapter.read(jsonReader);
            break;
          }
          case "flytPaymentsTip": {
            flytPaymentsTipAdapterValue = flytPaymentsTipAdapter.read(jsonReader);
            break;
          }
          case "flytPaymentsTotalExcludingTip": {
            flytPaymentsTotalExcludingTipAdapterValue = flytPaymentsTotalExcludingTipAdapter.read(jsonReader);
            break;
          }
          // Fills the flytPayments value from the "payments" key, mirroring the name used in
          // write.
          case "payments": {
            flytPaymentsAdapterValue = flytPaymentsAdapter.read(jsonReader);
            break;
          }
          case "nonFlytPaymentsTotalExcludingTip": {
            nonFlytPaymentsTotalExcludingTipAdapterValue = nonFlytPaymentsTotalExcludingTipAdapter.read(jsonReader);
            break;
          }
          case "nonFlytPaymentsTip": {
            nonFlytPaymentsTipAdapterValue = nonFlytPaymentsTipAdapter.read(jsonReader);
            break;
          }
          case "nonFlytPayments": {
            nonFlytPaymentsAdapterValue = nonFlytPaymentsAdapter.read(jsonReader);
            break;
          }
          case "outstandingDiscount": {
            outstandingDiscountAdapterValue = outstandingDiscountAdapter.read(jsonReader);
            break;
          }
          // created goes through the Long delegate, so a number with a fractional part such as 1.5
          // is rejected rather than truncated.
          case "created": {
            createdAdapterValue = createdAdapter.read(jsonReader);
            break;
          }
          case "vat": {
            vatAdapterValue = vatAdapter.read(jsonReader);
            break;
          }
          case "checkNumbers": {
            checkNumbersAdapterValue = checkNumbersAdapter.read(jsonReader);
            break;
          }
          case "guests": {
            guestsAdapterValue = guestsAdapter.read(jsonReader);
            break;
          }
          case "confirmedGuests": {
            confirmedGuestsAdapterValue = confirmedGuestsAdapter.read(jsonReader);
            break;
          }
          case "splitType": {
            splitTypeAdapterValue = splitTypeAdapter.read(jsonReader);
            break;
          }
          case "orderNumber": {
            orderNumberAdapterValue = orderNumberAdapter.read(jsonReader);
            break;
          }
          case "users": {
            usersAdapterValue = usersAdapter.read(jsonReader);
            break;
          }
          case "billType": {
            billTypeAdapterValue = billTypeAdapter.read(jsonReader);
            break;
          }
          case "equalSplitValues": {
            equalSplitValuesAdapterValue = equalSplitValuesAdapter.read(jsonReader);
            break;
          }
          case "items": {
            itemsAdapterValue = itemsAdapter.read(jsonReader);
            break;
          }
          case "vouchers": {
            vouchersAdapterValue = vouchersAdapter.read(jsonReader);
            break;
          }
          case "allowedSplitType": {
            allowedSplitTypeAdapterValue = allowedSplitTypeAdapter.read(jsonReader);
            break;
          }
          case "loyaltyCards": {
            loyaltyCardsAdapterValue = loyaltyCardsAdapter.read(jsonReader);
            break;
          }
          // An unknown key has its whole value skipped, nested arrays and objects included, so
          // extra keys in the input do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace before the bill is built, so a truncated object throws before
      // any Bill is created.
      jsonReader.endObject();
      // One constructor call per read. The argument order must match the constructor's parameter
      // list exactly, because the compiler will not catch two Double or two String locals that are
      // swapped.
      return new AutoValue_Bill(
          billIdAdapterValue,
          tableAdapterValue,
          billStatusIdAdapterValue,
          isOpenAdapterValue,
          totalAdapterValue,
          outstandingAdapterValue,
          tipAdapterValue,
          serviceChargeAdapterValue,
          outstandingServiceChargeAdapterValue,
          servicePaidAsTipAdapterValue,
          discountAdapterValue,
          flytPaymentsTipAdapterValue,
          flytPaymentsTotalExcludingTipAdapterValue,
          flytPaymentsAdapterValue,
          nonFlytPaymentsTotalExcludingTipAdapterValue,
          nonFlytPaymentsTipAdapterValue,
          nonFlytPaymentsAdapterValue,
          outstandingDiscountAdapterValue,
          createdAdapterValue,
          vatAdapterValue,
          checkNumbersAdapterValue,
          guestsAdapterValue,
          confirmedGuestsAdapterValue,
          splitTypeAdapterValue,
          orderNumberAdapterValue,
          usersAdapterValue,
          billTypeAdapterValue,
          equalSplitValuesAdapterValue,
          itemsAdapterValue,
          vouchersAdapterValue,
          allowedSplitTypeAdapterValue,
          loyaltyCardsAdapterValue);
    }

    /**
     * Sets the value read uses when billId is missing or null, and returns this so setters can be
     * chained, for example new GsonTypeAdapter(gson).setDefaultBillId(0).setDefaultIsOpen(true).
     */
    public GsonTypeAdapter setDefaultBillId(Integer billId) {
      this.defaultBillId = billId;
      return this;
    }

    public GsonTypeAdapter setDefaultTable(Table table) {
      this.defaultTable = table;
      return this;
    }

    public GsonTypeAdapter setDefaultBillStatusId(Integer billStatusId) {
      this.defaultBillStatusId = billStatusId;
      return this;
    }

    /**
     * The only default held in a primitive; unless this is called, an absent or null isOpen reads
     * as false.
     */
    public GsonTypeAdapter setDefaultIsOpen(boolean isOpen) {
      this.defaultIsOpen = isOpen;
      return this;
    }

    public GsonTypeAdapter setDefaultTotal(Double total) {
      this.defaultTotal = total;
      return this;
    }

    public GsonTypeAdapter setDefaultOutstanding(Double outstanding) {
      this.defaultOutstanding = outstanding;
      return this;
    }

    public GsonTypeAdapter setDefaultTip(Double tip) {
      this.defaultTip = tip;
      return this;
    }

    public GsonTypeAdapter setDefaultServiceCharge(Double serviceCharge) {
      this.defaultServiceCharge = serviceCharge;
      return this;
    }

    public GsonTypeAdapter setDefaultOutstandingServiceCharge(Double outstandingServiceCharge) {
      this.defaultOutstandingServiceCharge = outstandingServiceCharge;
      return this;
    }

    public GsonTypeAdapter setDefaultServicePaidAsTip(Double servicePaidAsTip) {
      this.defaultServicePaidAsTip = servicePaidAsTip;
      return this;
    }

    public GsonTypeAdapter setDefaultDiscount(Double discount) {
      this.defaultDiscount = discount;
      return this;
    }

    public GsonTypeAdapter setDefaultFlytPaymentsTip(Double flytPaymentsTip) {
      this.defaultFlytPaymentsTip = flytPaymentsTip;
      return this;
    }

    public GsonTypeAdapter setDefaultFlytPaymentsTotalExcludingTip(Double flytPaymentsTotalExcludingTip) {
      this.defaultFlytPaymentsTotalExcludingTip = flytPaymentsTotalExcludingTip;
      return this;
    }

    /**
     * The given list object itself becomes the default, so every later read without a "payments"
     * key passes that same list to the constructor; mutating the list afterwards changes what
     * those reads pass.
     */
    public GsonTypeAdapter setDefaultFlytPayments(List<Payments> flytPayments) {
      this.defaultFlytPayments = flytPayments;
      return this;
    }

    public GsonTypeAdapter setDefaultNonFlytPaymentsTotalExcludingTip(Double nonFlytPaymentsTotalExcludingTip) {
      this.defaultNonFlytPaymentsTotalExcludingTip = nonFlytPaymentsTotalExcludingTip;
      return this;
    }

    public GsonTypeAdapter setDefaultNonFlytPaymentsTip(Double nonFlytPaymentsTip) {
      this.defaultNonFlytPaymentsTip = nonFlytPaymentsTip;
      return this;
    }

    public GsonTypeAdapter setDefaultNonFlytPayments(List<NonFlytPayment> nonFlytPayments) {
      this.defaultNonFlytPayments = nonFlytPayments;
      return this;
    }

    public GsonTypeAdapter setDefaultOutstandingDiscount(Double outstandingDiscount) {
      this.defaultOutstandingDiscount = outstandingDiscount;
      return this;
    }

    public GsonTypeAdapter setDefaultCreated(Long created) {
      this.defaultCreated = created;
      return this;
    }

    public GsonTypeAdapter setDefaultVat(Double vat) {
      this.defaultVat = vat;
      return this;
    }

    public GsonTypeAdapter setDefaultCheckNumbers(List<String> checkNumbers) {
      this.defaultCheckNumbers = checkNumbers;
      return this;
    }

    public GsonTypeAdapter setDefaultGuests(Integer guests) {
      this.defaultGuests = guests;
      return this;
    }

    public GsonTypeAdapter setDefaultConfirmedGuests(Integer confirmedGuests) {
      this.defaultConfirmedGuests = confirmedGuests;
      return this;
    }

    public GsonTypeAdapter setDefaultSplitType(String splitType) {
      this.defaultSplitType = splitType;
      return this;
    }

    public GsonTypeAdapter setDefaultOrderNumber(String orderNumber) {
      this.defaultOrderNumber = orderNumber;
      return this;
    }

    public GsonTypeAdapter setDefaultUsers(List<BillUser> users) {
      this.defaultUsers = users;
      return this;
    }

    public GsonTypeAdapter setDefaultBillType(String billType) {
      this.defaultBillType = billType;
      return this;
    }

    public GsonTypeAdapter setDefaultEqualSplitValues(List<EqualSplitValue> equalSplitValues) {
      this.defaultEqualSplitValues = equalSplitValues;
      return this;
    }

    public GsonTypeAdapter setDefaultItems(List<Item> items) {
      this.defaultItems = items;
      return this;
    }

    public GsonTypeAdapter setDefaultVouchers(List<Voucher> vouchers) {
      this.defaultVouchers = vouchers;
      return this;
    }

    public GsonTypeAdapter setDefaultAllowedSplitType(AllowedSplitType allowedSplitType) {
      this.defaultAllowedSplitType = allowedSplitType;
      return this;
    }

    /**
     * Follows the same pattern as the other setters: the value applies to the "loyaltyCards" key
     * from the next read onward, and passing null brings back a null field for inputs that lack
     * the key.
     */
    public GsonTypeAdapter setDefaultLoyaltyCards(List<String> loyaltyCards) {
      this.defaultLoyaltyCards = loyaltyCards;
      return this;
    }
  }
}
