/*
 * Adds the concrete Payments subclass and a Gson TypeAdapter that writes the nine fields as a JSON
 * object and reads one back. Reading starts each field from a per-adapter default and overwrites
 * it for each known key with a non-null value. Unknown keys are skipped, and the result goes to
 * the constructor, which throws NullPointerException for any field still null. A key that is
 * missing or null, and has no default set, therefore fails the whole read. The default setters
 * change the adapter itself, so they affect every later read on that instance.
 */
package uk.co.galvibex.core.payments.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_Payments extends $AutoValue_Payments {

  /**
   * Only passes the values up; the parent constructor does the null checks.
   */
  public AutoValue_Payments(
      final Double totalExcludingTip,
      final Double tip,
      final Integer paymentId,
      final Long created,
      final Integer updated,
      final Integer userId,
      final Double vatPaid,
      final String splitType,
      final Boolean cashTip) {
    super(
        totalExcludingTip,
        tip,
        paymentId,
        created,
        updated,
        userId,
        vatPaid,
        splitType,
        cashTip);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Payments> {
    private final TypeAdapter<Double> totalExcludingTipAdapter;
    private final TypeAdapter<Double> tipAdapter;
    private final TypeAdapter<Integer> paymentIdAdapter;
    private final TypeAdapter<Long> createdAdapter;
    private final TypeAdapter<Integer> updatedAdapter;
    private final TypeAdapter<Integer> userIdAdapter;
    private final TypeAdapter<Double> vatPaidAdapter;
    private final TypeAdapter<String> splitTypeAdapter;
    private final TypeAdapter<Boolean> cashTipAdapter;
    private Double defaultTotalExcludingTip = null;
    private Double defaultTip = null;
    private Integer defaultPaymentId = null;
    private Long defaultCreated = null;
    private Integer defaultUpdated = null;
    private Integer defaultUserId = null;
    private Double defaultVatPaid = null;
    private String defaultSplitType = null;
    private Boolean defaultCashTip = null;

    /**
     * Each field's delegate is fetched once from the given Gson, so any adapter registered there
     * for Double, Integer, Long, String or Boolean is used for these fields.
     */
    public GsonTypeAdapter(final Gson gson) {
      this.totalExcludingTipAdapter = gson.getAdapter(Double.class);
      this.tipAdapter = gson.getAdapter(Double.class);
      this.paymentIdAdapter = gson.getAdapter(Integer.class);
      this.createdAdapter = gson.getAdapter(Long.class);
      this.updatedAdapter = gson.getAdapter(Integer.class);
      this.userIdAdapter = gson.getAdapter(Integer.class);
      this.vatPaidAdapter = gson.getAdapter(Double.class);
      this.splitTypeAdapter = gson.getAdapter(String.class);
      this.cashTipAdapter = gson.getAdapter(Boolean.class);
    }

    /**
     * Passing null removes the default, so a missing totalExcludingTip fails the read again. This
     * and the other setters return the adapter so calls can be chained.
     */
    public GsonTypeAdapter setDefaultTotalExcludingTip(Double defaultTotalExcludingTip) {
      this.defaultTotalExcludingTip = defaultTotalExcludingTip;
      return this;
    }

    public GsonTypeAdapter setDefaultTip(Double defaultTip) {
      this.defaultTip = defaultTip;
      return this;
    }

    public GsonTypeAdapter setDefaultPaymentId(Integer defaultPaymentId) {
      this.defaultPaymentId = defaultPaymentId;
      return this;
    }

    public GsonTypeAdapter setDefaultCreated(Long defaultCreated) {
      this.defaultCreated = defaultCreated;
      return this;
    }

    public GsonTypeAdapter setDefaultUpdated(Integer defaultUpdated) {
      this.defaultUpdated = defaultUpdated;
      return this;
    }

    public GsonTypeAdapter setDefaultUserId(Integer defaultUserId) {
      this.defaultUserId = defaultUserId;
      return this;
    }

    public GsonTypeAdapter setDefaultVatPaid(Double defaultVatPaid) {
      this.defaultVatPaid = defaultVatPaid;
      return this;
    }

    public GsonTypeAdapter setDefaultSplitType(String defaultSplitType) {
      this.defaultSplitType = defaultSplitType;
      return this;
    }

    public GsonTypeAdapter setDefaultCashTip(Boolean defaultCashTip) {
      this.defaultCashTip = defaultCashTip;
      return this;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final Payments object) throws IOException {
      // A null Payments is written as JSON null instead of throwing.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are always written in this fixed order. None is ever written as null, because the
      // constructor forbids null fields.
      jsonWriter.beginObject();
      jsonWriter.name("totalExcludingTip");
      totalExcludingTipAdapter.write(jsonWriter, object.totalExcludingTip());
      jsonWriter.name("tip");
      tipAdapter.write(jsonWriter, object.tip());
      jsonWriter.name("paymentId");
      paymentIdAdapter.write(jsonWriter, object.paymentId());
      jsonWriter.name("created");
      createdAdapter.write(jsonWriter, object.created());
      jsonWriter.name("updated");
      updatedAdapter.write(jsonWriter, object.updated());
      jsonWriter.name("userId");
      userIdAdapter.write(jsonWriter, object.userId());
      jsonWriter.name("vatPaid");
      vatPaidAdapter.write(jsonWriter, object.vatPaid());
      jsonWriter.name("splitType");
      splitTypeAdapter.write(jsonWriter, object.splitType());
      jsonWriter.name("cashTip");
      cashTipAdapter.write(jsonWriter, object.cashTip());
      jsonWriter.endObject();
    }

    @Override
    public Payments read(final JsonReader jsonReader) throws IOException {
      // A JSON null becomes a null Payments without calling the constructor.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Double totalExcludingTip = defaultTotalExcludingTip;
      Double tip = defaultTip;
      Integer paymentId = defaultPaymentId;
      Long created = defaultCreated;
      Integer updated = defaultUpdated;
      Integer userId = defaultUserId;
      Double vatPaid = defaultVatPaid;
      String splitType = defaultSplitType;
      Boolean cashTip = defaultCashTip;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null value is skipped and leaves the default in place. For example,
        // {"tip":null} with defaultTip 0.0 gives a tip of 0.0; with no default, tip stays null and
        // the constructor throws "Null tip".
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // If a key appears twice, the later value wins, because each case simply overwrites the
        // local variable.
        switch (_name) {
          case "totalExcludingTip": {
            totalExcludingTip = totalExcludingTipAdapter.read(jsonReader);
            break;
          }
          case "tip": {
            tip = tipAdapter.read(jsonReader);
            break;
          }
          case "paymentId": {
            paymentId = paymentIdAdapter.read(jsonReader);
            break;
          }
          case "created": {
            created = createdAdapter.read(jsonReader);
            break;
          }
          case "updated": {
            updated = updatedAdapter.read(jsonReader);
            break;
          }
          case "userId": {
            userId = userIdAdapter.read(jsonReader);
            break;
          }
          case "vatPaid": {
            vatPaid = vatPaidAdapter.read(jsonReader);
            break;
          }
          case "splitType": {
            splitType = splitTypeAdapter.read(jsonReader);
            break;
          }
          case "cashTip": {
            cashTip = cashTipAdapter.read(jsonReader);
            break;
          }
          default: {
            // Skipping unknown keys lets extra fields in the JSON parse without error.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The constructor's null checks are what enforce that every field was either present in the
      // JSON or given a default.
      return new AutoValue_Payments(
          totalExcludingTip,
          tip,
          paymentId,
          created,
          updated,
          userId,
          vatPaid,
          splitType,
          cashTip);
    }
  }

}
