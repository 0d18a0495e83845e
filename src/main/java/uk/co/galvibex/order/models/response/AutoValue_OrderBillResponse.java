/*
 * Converts OrderBillResponse bill values to and from JSON objects through Gson's streaming API.
 * The nested GsonTypeAdapter is built once from a Gson instance, which supplies one delegate
 * adapter per property. Optional setDefault calls then choose the value each property takes when a
 * JSON object omits it or gives it as null. The write method emits every property under a fixed
 * name and in a fixed order. The read method accepts the names in any order, starts each property
 * from the current defaults and builds an AutoValue_OrderBillResponse from the result.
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

import uk.co.galvibex.core.bill.models.BillUser;
import uk.co.galvibex.core.bill.models.EqualSplitValue;
import uk.co.galvibex.core.bill.models.NonFlytPayment;
import uk.co.galvibex.core.bill.models.Table;
import uk.co.galvibex.core.payments.models.Payments;

/**
 * Concrete, final value type that the read method instantiates; it only forwards its twenty-nine
 * properties to the $AutoValue_OrderBillResponse superclass, so any storage or checks on those
 * values happen there.
 */
@SuppressWarnings("all")
public final class AutoValue_OrderBillResponse extends $AutoValue_OrderBillResponse {
  /**
   * Takes the properties in the same order that read passes them at its end. Callers must keep
   * this order, because most neighbouring parameters share a type (runs of Double, Integer and
   * String) and a swapped argument would still compile.
   */
  public AutoValue_OrderBillResponse(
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
      final List<OrderItemResponse> items) {
    // The argument list mirrors the parameter list one for one; adding a property means changing
    // this call, the superclass constructor and the construction in read together.
    super(billId, table, billStatusId, isOpen, total, outstanding, tip, serviceCharge, outstandingServiceCharge, servicePaidAsTip, discount, flytPaymentsTip, flytPaymentsTotalExcludingTip, flytPayments, nonFlytPaymentsTotalExcludingTip, nonFlytPaymentsTip, nonFlytPayments, outstandingDiscount, created, vat, checkNumbers, guests, confirmedGuests, splitType, orderNumber, users, billType, equalSplitValues, items);
  }

  /**
   * Reads and writes OrderBillResponse as a JSON object. Instances hold per-property defaults that
   * can change between calls, so one adapter configured with different defaults will decode the
   * same JSON differently.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<OrderBillResponse> {
    /**
     * Default fields are copied into locals at the start of every read call. A property that is
     * absent from the JSON, or present as null, keeps this value. With no setter called, every
     * reference-typed property comes back null.
     */
    private Integer defaultBillId = null;

    private Table defaultTable = null;

    private Integer defaultBillStatusId = null;

    /**
     * The only primitive default; an absent or null isOpen key yields false unless
     * setDefaultIsOpen was called first.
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

    private List<OrderItemResponse> defaultItems = null;

    /**
     * Delegate adapters, one per property, fetched from Gson in the constructor. They handle
     * nested types such as Table and the element types of the lists, so their JSON shape is
     * decided by whatever adapters that Gson instance has registered.
     */
    private final TypeAdapter<Integer> billIdAdapter;

    private final TypeAdapter<Table> tableAdapter;

    private final TypeAdapter<Integer> billStatusIdAdapter;

    /**
     * Boxed Boolean adapter even though the property is a primitive boolean. write boxes isOpen()
     * before passing it, and read unboxes the result when assigning it to the local.
     */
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

    private final TypeAdapter<List<OrderItemResponse>> itemsAdapter;

    /**
     * Resolves every delegate adapter eagerly, so the Gson instance given here fixes the
     * serialization of nested values for the adapter's whole life. Later changes to Gson
     * configuration have no effect on an adapter already built.
     */
    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(final Gson gson) {
      // Several properties ask Gson for the same type (Integer, Double or String). Each still gets
      // its own field, so each one can be looked at or replaced separately.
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
      // List<Payments> cannot be named with a class literal because of erasure.
      // TypeToken.getParameterized builds the parameterized type so Gson picks an adapter that
      // decodes each element as Payments rather than a generic map. The returned TypeAdapter<?>
      // must then be cast, which is why the constructor suppresses unchecked warnings.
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
      this.itemsAdapter = (TypeAdapter<List<OrderItemResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, OrderItemResponse.class));
    }

    /**
     * Each setter stores its value and returns this, so defaults can be chained right after
     * construction. The value is read at the start of later read calls only; write never consults
     * defaults.
     */
    public GsonTypeAdapter setDefaultBillId(final Integer defaultBillId) {
      this.defaultBillId = defaultBillId;
      return this;
    }

    public GsonTypeAdapter setDefaultTable(final Table defaultTable) {
      this.defaultTable = defaultTable;
      return this;
    }

    public GsonTypeAdapter setDefaultBillStatusId(final Integer defaultBillStatusId) {
      this.defaultBillStatusId = defaultBillStatusId;
      return this;
    }

    /**
     * Takes a primitive, so the isOpen default can be changed between true and false but never
     * made null.
     */
    public GsonTypeAdapter setDefaultIsOpen(final boolean defaultIsOpen) {
      this.defaultIsOpen = defaultIsOpen;
      return this;
    }

    public GsonTypeAdapter setDefaultTotal(final Double defaultTotal) {
      this.defaultTotal = defaultTotal;
      return this;
    }

    public GsonTypeAdapter setDefaultOutstanding(final Double defaultOutstanding) {
      this.defaultOutstanding = defaultOutstanding;
      return this;
    }

    public GsonTypeAdapter setDefaultTip(final Double defaultTip) {
      this.defaultTip = defaultTip;
      return this;
    }

    public GsonTypeAdapter setDefaultServiceCharge(final Double defaultServiceCharge) {
      this.defaultServiceCharge = defaultServiceCharge;
      return this;
    }

    public GsonTypeAdapter setDefaultOutstandingServiceCharge(
        final Double defaultOutstandingServiceCharge) {
      this.defaultOutstandingServiceCharge = defaultOutstandingServiceCharge;
      return this;
    }

    public GsonTypeAdapter setDefaultServicePaidAsTip(final Double defaultServicePaidAsTip) {
      this.defaultServicePaidAsTip = defaultServicePaidAsTip;
      return this;
    }

    public GsonTypeAdapter setDefaultDiscount(final Double defaultDiscount) {
      this.defaultDiscount = defaultDiscount;
      return this;
    }

    public GsonTypeAdapter setDefaultFlytPaymentsTip(final Double defaultFlytPaymentsTip) {
      this.defaultFlytPaymentsTip = defaultFlytPaymentsTip;
      return this;
    }

    public GsonTypeAdapter setDefaultFlytPaymentsTotalExcludingTip(
        final Double defaultFlytPaymentsTotalExcludingTip) {
      this.defaultFlytPaymentsTotalExcludingTip = defaultFlytPaymentsTotalExcludingTip;
      return this;
    }

    /**
     * The list is stored as given and handed to every read result that lacks a payments key. Those
     * results and the caller therefore all refer to the same list object.
     */
    public GsonTypeAdapter setDefaultFlytPayments(final List<Payments> defaultFlytPayments) {
      this.defaultFlytPayments = defaultFlytPayments;
      return this;
    }

    public GsonTypeAdapter setDefaultNonFlytPaymentsTotalExcludingTip(
        final Double defaultNonFlytPaymentsTotalExcludingTip) {
      this.defaultNonFlytPaymentsTotalExcludingTip = defaultNonFlytPaymentsTotalExcludingTip;
      return this;
    }

    public GsonTypeAdapter setDefaultNonFlytPaymentsTip(final Double defaultNonFlytPaymentsTip) {
      this.defaultNonFlytPaymentsTip = defaultNonFlytPaymentsTip;
      return this;
    }

    public GsonTypeAdapter setDefaultNonFlytPayments(
        final List<NonFlytPayment> defaultNonFlytPayments) {
      this.defaultNonFlytPayments = defaultNonFlytPayments;
      return this;
    }

    public GsonTypeAdapter setDefaultOutstandingDiscount(final Double defaultOutstandingDiscount) {
      this.defaultOutstandingDiscount = defaultOutstandingDiscount;
      return this;
    }

    public GsonTypeAdapter setDefaultCreated(final Long defaultCreated) {
      this.defaultCreated = defaultCreated;
      return this;
    }

    public GsonTypeAdapter setDefaultVat(final Double defaultVat) {
      this.defaultVat = defaultVat;
      return this;
    }

    public GsonTypeAdapter setDefaultCheckNumbers(final List<String> defaultCheckNumbers) {
      this.defaultCheckNumbers = defaultCheckNumbers;
      return this;
    }

    public GsonTypeAdapter setDefaultGuests(final Integer defaultGuests) {
      this.defaultGuests = defaultGuests;
      return this;
    }

    public GsonTypeAdapter setDefaultConfirmedGuests(final Integer defaultConfirmedGuests) {
      this.defaultConfirmedGuests = defaultConfirmedGuests;
      return this;
    }

    public GsonTypeAdapter setDefaultSplitType(final String defaultSplitType) {
      this.defaultSplitType = defaultSplitType;
      return this;
    }

    public GsonTypeAdapter setDefaultOrderNumber(final String defaultOrderNumber) {
      this.defaultOrderNumber = defaultOrderNumber;
      return this;
    }

    public GsonTypeAdapter setDefaultUsers(final List<BillUser> defaultUsers) {
      this.defaultUsers = defaultUsers;
      return this;
    }

    public GsonTypeAdapter setDefaultBillType(final String defaultBillType) {
      this.defaultBillType = defaultBillType;
      return this;
    }

    public GsonTypeAdapter setDefaultEqualSplitValues(
        final List<EqualSplitValue> defaultEqualSplitValues) {
      this.defaultEqualSplitValues = defaultEqualSplitValues;
      return this;
    }

    public GsonTypeAdapter setDefaultItems(final List<OrderItemResponse> defaultItems) {
      this.defaultItems = defaultItems;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final OrderBillResponse object) throws IOException {
      // A null bill becomes a JSON null literal instead of an object, matching read, which turns a
      // JSON null back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Each name call must come right before the matching delegate write. JsonWriter pairs them,
      // so inserting a line between the two would misalign or break the output.
      jsonWriter.beginObject();
      jsonWriter.name("billId");
      this.billIdAdapter.write(jsonWriter, object.billId());
      jsonWriter.name("table");
      this.tableAdapter.write(jsonWriter, object.table());
      jsonWriter.name("billStatusId");
      this.billStatusIdAdapter.write(jsonWriter, object.billStatusId());
      jsonWriter.name("isOpen");
      this.isOpenAdapter.write(jsonWriter, object.isOpen());
      jsonWriter.name("total");
      this.totalAdapter.write(jsonWriter, object.total());
      jsonWriter.name("outstanding");
      this.outstandingAdapter.write(jsonWriter, object.outstanding());
      // The JSON key is "tips" while the property is tip; read uses the same key, so output from
      // write decodes back, but JSON using a "tip" key is skipped as unknown.
      jsonWriter.name("tips");
      this.tipAdapter.write(jsonWriter, object.tip());
      jsonWriter.name("serviceCharge");
      this.serviceChargeAdapter.write(jsonWriter, object.serviceCharge());
      jsonWriter.name("outstandingServiceCharge");
      this.outstandingServiceChargeAdapter.write(jsonWriter, object.outstandingServiceCharge());
      jsonWriter.name("servicePaidAsTip");
      this.servicePaidAsTipAdapter.write(jsonWriter, object.servicePaidAsTip());
      jsonWriter.name("discount");
      this.discountAdapter.write(jsonWriter, object.discount());
      jsonWriter.name("flytPaymentsTip");
      this.flytPaymentsTipAdapter.write(jsonWriter, object.flytPaymentsTip());
      jsonWriter.name("flytPaymentsTotalExcludingTip");
      this.flytPaymentsTotalExcludingTipAdapter.write(jsonWriter, object.flytPaymentsTotalExcludingTip());
      // The flytPayments property travels under the key "payments"; the nonFlytPayments property
      // keeps its own name a few lines below.
      jsonWriter.name("payments");
      this.flytPaymentsAdapter.write(jsonWriter, object.flytPayments());
      jsonWriter.name("nonFlytPaymentsTotalExcludingTip");
      this.nonFlytPaymentsTotalExcludingTipAdapter.write(jsonWriter, object.nonFlytPaymentsTotalExcludingTip());
      jsonWriter.name("nonFlytPaymentsTip");
      this.nonFlytPaymentsTipAdapter.write(jsonWriter, object.nonFlytPaymentsTip());
      jsonWriter.name("nonFlytPayments");
      this.nonFlytPaymentsAdapter.write(jsonWriter, object.nonFlytPayments());
      jsonWriter.name("outstandingDiscount");
      this.outstandingDiscountAdapter.write(jsonWriter, object.outstandingDiscount());
      jsonWriter.name("created");
      this.createdAdapter.write(jsonWriter, object.created());
      jsonWriter.name("vat");
      this.vatAdapter.write(jsonWriter, object.vat());
      jsonWriter.name("checkNumbers");
      this.checkNumbersAdapter.write(jsonWriter, object.checkNumbers());
      jsonWriter.name("guests");
      this.guestsAdapter.write(jsonWriter, object.guests());
      jsonWriter.name("confirmedGuests");
      this.confirmedGuestsAdapter.write(jsonWriter, object.confirmedGuests());
      jsonWriter.name("splitType");
      this.splitTypeAdapter.write(jsonWriter, object.splitType());
      jsonWriter.name("orderNumber");
      this.orderNumberAdapter.write(jsonWriter, object.orderNumber());
      jsonWriter.name("users");
      this.usersAdapter.write(jsonWriter, object.users());
      jsonWriter.name("billType");
      this.billTypeAdapter.write(jsonWriter, object.billType());
      jsonWriter.name("equalSplitValues");
      this.equalSplitValuesAdapter.write(jsonWriter, object.equalSplitValues());
      jsonWriter.name("items");
      this.itemsAdapter.write(jsonWriter, object.items());
      // Closes the object opened above. Every field must be written between beginObject and
      // endObject, or the writer throws when the object is closed.
      jsonWriter.endObject();
    }

    @Override
    public OrderBillResponse read(final JsonReader jsonReader) throws IOException {
      // Consuming the null with nextNull advances the reader. An enclosing adapter, such as a list
      // of bills, can then carry on with the next value.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // beginObject throws if the next token is not an object start, so a JSON array or string
      // here fails instead of producing a bill.
      jsonReader.beginObject();
      // Locals start from the defaults captured now. A setter called while a read is in progress
      // does not affect the current call's missing keys.
      Integer billId = this.defaultBillId;
      Table table = this.defaultTable;
      Integer billStatusId = this.defaultBillStatusId;
      boolean isOpen = this.defaultIsOpen;
      Double total = this.defaultTotal;
      Double outstanding = this.defaultOutstanding;
      Double tip = this.defaultTip;
      Double serviceCharge = this.defaultServiceCharge;
      Double outstandingServiceCharge = this.defaultOutstandingServiceCharge;
      Double servicePaidAsTip = this.defaultServicePaidAsTip;
      Double discount = this.defaultDiscount;
      Double flytPaymentsTip = this.defaultFlytPaymentsTip;
      Double flytPaymentsTotalExcludingTip = this.defaultFlytPaymentsTotalExcludingTip;
      List<Payments> flytPayments = this.defaultFlytPayments;
      Double nonFlytPaymentsTotalExcludingTip = this.defaultNonFlytPaymentsTotalExcludingTip;
      Double nonFlytPaymentsTip = this.defaultNonFlytPaymentsTip;
      List<NonFlytPayment> nonFlytPayments = this.defaultNonFlytPayments;
      Double outstandingDiscount = this.defaultOutstandingDiscount;
      Long created = this.defaultCreated;
      Double vat = this.defaultVat;
      List<String> checkNumbers = this.defaultCheckNumbers;
      Integer guests = this.defaultGuests;
      Integer confirmedGuests = this.defaultConfirmedGuests;
      String splitType = this.defaultSplitType;
      String orderNumber = this.defaultOrderNumber;
      List<BillUser> users = this.defaultUsers;
      String billType = this.defaultBillType;
      List<EqualSplitValue> equalSplitValues = this.defaultEqualSplitValues;
      List<OrderItemResponse> items = this.defaultItems;
      // Walks the object's members one at a time. If a key appears twice, the later value
      // overwrites the earlier, for example "total": 10.0 followed by "total": 12.5 yields 12.5.
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // An explicit null is consumed and ignored before the switch, so the local keeps its
        // default. For example "isOpen": null leaves isOpen false instead of unboxing a null
        // Boolean, and "items": null with a default list set returns that default list, not null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Keys are matched exactly and case-sensitively against the names write uses, so only JSON
        // in that exact spelling is recognised.
        switch (_name) {
          case "billId":  {
            billId = this.billIdAdapter.read(jsonReader);
            break;
          }
          case "table":  {
            table = this.tableAdapter.read(jsonReader);
            break;
          }
          case "billStatusId":  {
            billStatusId = this.billStatusIdAdapter.read(jsonReader);
            break;
          }
          case "isOpen":  {
            // The delegate's Boolean result is unboxed here; the null check above ensures it is
            // never null at this point.
            isOpen = this.isOpenAdapter.read(jsonReader);
            break;
          }
          case "total":  {
            total = this.totalAdapter.read(jsonReader);
            break;
          }
          case "outstanding":  {
            outstanding = this.outstandingAdapter.read(jsonReader);
            break;
          }
          // Mirrors the "tips" key used by write for the tip property.
          case "tips":  {
            tip = this.tipAdapter.read(jsonReader);
            break;
          }
          case "serviceCharge":  {
            serviceCharge = this.serviceChargeAdapter.read(jsonReader);
            break;
          }
          case "outstandingServiceCharge":  {
            outstandingServiceCharge = this.outstandingServiceChargeAdapter.read(jsonReader);
            break;
          }
          case "servicePaidAsTip":  {
            servicePaidAsTip = this.servicePaidAsTipAdapter.read(jsonReader);
            break;
          }
          case "discount":  {
            discount = this.discountAdapter.read(jsonReader);
            break;
          }
          case "flytPaymentsTip":  {
            flytPaymentsTip = this.flytPaymentsTipAdapter.read(jsonReader);
            break;
          }
          case "flytPaymentsTotalExcludingTip":  {
            flytPaymentsTotalExcludingTip = this.flytPaymentsTotalExcludingTipAdapter.read(jsonReader);
            break;
          }
          // Mirrors the "payments" key used by write, filling the flytPayments local.
          case "payments":  {
            flytPayments = this.flytPaymentsAdapter.read(jsonReader);
            break;
          }
          case "nonFlytPaymentsTotalExcludingTip":  {
            nonFlytPaymentsTotalExcludingTip = this.nonFlytPaymentsTotalExcludingTipAdapter.read(jsonReader);
            break;
          }
          case "nonFlytPaymentsTip":  {
            nonFlytPaymentsTip = this.nonFlytPaymentsTipAdapter.read(jsonReader);
            break;
          }
          case "nonFlytPayments":  {
            nonFlytPayments = this.nonFlytPaymentsAdapter.read(jsonReader);
            break;
          }
          case "outstandingDiscount":  {
            outstandingDiscount = this.outstandingDiscountAdapter.read(jsonReader);
            break;
          }
          case "created":  {
            created = this.createdAdapter.read(jsonReader);
            break;
          }
          case "vat":  {
            vat = this.vatAdapter.read(jsonReader);
            break;
          }
          case "checkNumbers":  {
            checkNumbers = this.checkNumbersAdapter.read(jsonReader);
            break;
          }
          case "guests":  {
            guests = this.guestsAdapter.read(jsonReader);
            break;
          }
          case "confirmedGuests":  {
            confirmedGuests = this.confirmedGuestsAdapter.read(jsonReader);
            break;
          }
          case "splitType":  {
            splitType = this.splitTypeAdapter.read(jsonReader);
            break;
          }
          case "orderNumber":  {
            orderNumber = this.orderNumberAdapter.read(jsonReader);
            break;
          }
          case "users":  {
            users = this.usersAdapter.read(jsonReader);
            break;
          }
          case "billType":  {
            billType = this.billTypeAdapter.read(jsonReader);
            break;
          }
          case "equalSplitValues":  {
            equalSplitValues = this.equalSplitValuesAdapter.read(jsonReader);
            break;
          }
          case "items":  {
            items = this.itemsAdapter.read(jsonReader);
            break;
          }
          // Any unrecognised key has its value skipped whole, including nested objects or arrays,
          // so extra fields sent by a server do not break decoding.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace after hasNext returns false, leaving the reader positioned
      // after this object for any enclosing adapter.
      jsonReader.endObject();
      // Builds the result from the locals in constructor order. Each local holds either the last
      // non-null value read for its key or the default captured at the start of this call.
      return new AutoValue_OrderBillResponse(billId, table, billStatusId, isOpen, total, outstanding, tip, serviceCharge, outstandingServiceCharge, servicePaidAsTip, discount, flytPaymentsTip, flytPaymentsTotalExcludingTip, flytPayments, nonFlytPaymentsTotalExcludingTip, nonFlytPaymentsTip, nonFlytPayments, outstandingDiscount, created, vat, checkNumbers, guests, confirmedGuests, splitType, orderNumber, users, billType, equalSplitValues, items);
    }
  }
}
