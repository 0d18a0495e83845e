/*
 * Converts Round values to and from JSON objects with Gson, and builds them through a value
 * subclass whose constructor hands all eleven fields to its superclass. GsonTypeAdapter gets one
 * delegate adapter per field from the supplied Gson when it is constructed. write then emits the
 * fields in a fixed order, while read accepts them in any order. Each field has an optional
 * fallback set through chained setters. read copies these fallbacks when it starts, so they must
 * be set before a read call to affect it, and any field that is absent or null in the JSON keeps
 * its fallback.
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

public final class AutoValue_Round extends $AutoValue_Round {

  /**
   * Takes the eleven values in the order the superclass constructor expects and passes them on
   * unchanged; read relies on this same order when it builds its result.
   */
  public AutoValue_Round(
      final Integer billTabRoundId,
      final Integer round,
      final Long created,
      final Integer createdUserId,
      final List<Integer> billTabUsers,
      final List<Integer> billItems,
      final List<Integer> voidedItems,
      final Double total,
      final Double each,
      final Double service,
      final Integer staffId) {
    super(
        billTabRoundId,
        round,
        created,
        createdUserId,
        billTabUsers,
        billItems,
        voidedItems,
        total,
        each,
        service,
        staffId);
  }

  /**
   * Holds one delegate adapter per field, resolved once in the constructor, plus a mutable
   * fallback per field that starts as null.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Round> {
    private final TypeAdapter<Integer> billTabRoundIdAdapter;
    private final TypeAdapter<Integer> roundAdapter;
    private final TypeAdapter<Long> createdAdapter;
    private final TypeAdapter<Integer> createdUserIdAdapter;
    private final TypeAdapter<List<Integer>> billTabUsersAdapter;
    private final TypeAdapter<List<Integer>> billItemsAdapter;
    private final TypeAdapter<List<Integer>> voidedItemsAdapter;
    private final TypeAdapter<Double> totalAdapter;
    private final TypeAdapter<Double> eachAdapter;
    private final TypeAdapter<Double> serviceAdapter;
    private final TypeAdapter<Integer> staffIdAdapter;
    /**
     * read uses these fallbacks for fields the JSON omits or sets to null, so with no setter
     * called such fields come out null.
     */
    private Integer defaultBillTabRoundId = null;
    private Integer defaultRound = null;
    private Long defaultCreated = null;
    private Integer defaultCreatedUserId = null;
    private List<Integer> defaultBillTabUsers = null;
    private List<Integer> defaultBillItems = null;
    private List<Integer> defaultVoidedItems = null;
    private Double defaultTotal = null;
    private Double defaultEach = null;
    private Double defaultService = null;
    private Integer defaultStaffId = null;

    public GsonTypeAdapter(final Gson gson) {
      this.billTabRoundIdAdapter = gson.getAdapter(Integer.class);
      this.roundAdapter = gson.getAdapter(Integer.class);
      this.createdAdapter = gson.getAdapter(Long.class);
      this.createdUserIdAdapter = gson.getAdapter(Integer.class);
      // The parameterized token keeps the Integer element type, so list entries are read as
      // Integer; a raw List would let Gson read JSON numbers as Double.
      this.billTabUsersAdapter =
          (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
      this.billItemsAdapter = (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
      this.voidedItemsAdapter =
          (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
      this.totalAdapter = gson.getAdapter(Double.class);
      this.eachAdapter = gson.getAdapter(Double.class);
      this.serviceAdapter = gson.getAdapter(Double.class);
      this.staffIdAdapter = gson.getAdapter(Integer.class);
    }

    /**
     * Each setter replaces one fallback and returns this adapter so calls can be chained; passing
     * null restores the no-fallback behaviour.
     */
    public GsonTypeAdapter setDefaultBillItems(final List<Integer> defaultBillItems) {
      this.defaultBillItems = defaultBillItems;
      return this;
    }

    public GsonTypeAdapter setDefaultBillTabRoundId(final Integer defaultBillTabRoundId) {
      this.defaultBillTabRoundId = defaultBillTabRoundId;
      return this;
    }

    public GsonTypeAdapter setDefaultBillTabUsers(final List<Integer> defaultBillTabUsers) {
      this.defaultBillTabUsers = defaultBillTabUsers;
      return this;
    }

    public GsonTypeAdapter setDefaultCreated(final Long defaultCreated) {
      this.defaultCreated = defaultCreated;
      return this;
    }

    public GsonTypeAdapter setDefaultCreatedUserId(final Integer defaultCreatedUserId) {
      this.defaultCreatedUserId = defaultCreatedUserId;
      return this;
    }

    public GsonTypeAdapter setDefaultEach(final Double defaultEach) {
      this.defaultEach = defaultEach;
      return this;
    }

    public GsonTypeAdapter setDefaultRound(final Integer defaultRound) {
      this.defaultRound = defaultRound;
      return this;
    }

    public GsonTypeAdapter setDefaultService(final Double defaultService) {
      this.defaultService = defaultService;
      return this;
    }

    public GsonTypeAdapter setDefaultStaffId(final Integer defaultStaffId) {
      this.defaultStaffId = defaultStaffId;
      return this;
    }

    public GsonTypeAdapter setDefaultTotal(final Double defaultTotal) {
      this.defaultTotal = defaultTotal;
      return this;
    }

    public GsonTypeAdapter setDefaultVoidedItems(final List<Integer> defaultVoidedItems) {
      this.defaultVoidedItems = defaultVoidedItems;
      return this;
    }

    @Override
    public void write(final JsonWriter out, final Round object) throws IOException {
      // A null Round is written as JSON null rather than as an empty object, and read turns that
      // back into null.
      if (object == null) {
        out.nullValue();
        return;
      }
      // Fields are always written in this fixed order, each through its own delegate, so a null
      // field value goes through that delegate's own null handling.
      out.beginObject();
      out.name("billTabRoundId");
      this.billTabRoundIdAdapter.write(out, object.billTabRoundId());
      out.name("round");
      this.roundAdapter.write(out, object.round());
      out.name("created");
      this.createdAdapter.write(out, object.created());
      out.name("createdUserId");
      this.createdUserIdAdapter.write(out, object.createdUserId());
      out.name("billTabUsers");
      this.billTabUsersAdapter.write(out, object.billTabUsers());
      out.name("billItems");
      this.billItemsAdapter.write(out, object.billItems());
      out.name("voidedItems");
      this.voidedItemsAdapter.write(out, object.voidedItems());
      out.name("total");
      this.totalAdapter.write(out, object.total());
      out.name("each");
      this.eachAdapter.write(out, object.each());
      out.name("service");
      this.serviceAdapter.write(out, object.service());
      out.name("staffId");
      this.staffIdAdapter.write(out, object.staffId());
      out.endObject();
    }

    @Override
    public Round read(final JsonReader in) throws IOException {
      // A top-level JSON null yields a null Round; the token is consumed so the reader is left
      // positioned after it.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      // Each field starts at its fallback; these locals are snapshots, so calling a setter after
      // this point does not change the current read.
      Integer billTabRoundId = this.defaultBillTabRoundId;
      Integer round = this.defaultRound;
      Long created = this.defaultCreated;
      Integer createdUserId = this.defaultCreatedUserId;
      List<Integer> billTabUsers = this.defaultBillTabUsers;
      List<Integer> billItems = this.defaultBillItems;
      List<Integer> voidedItems = this.defaultVoidedItems;
      Double total = this.defaultTotal;
      Double each = this.defaultEach;
      Double service = this.defaultService;
      Integer staffId = this.defaultStaffId;

      while (in.hasNext()) {
        final String _name = in.nextName();
        // A null value is consumed and skipped, so the field keeps its fallback instead of
        // becoming null; for example {"round":3,"total":null} with a fallback total of 0.0 gives
        // round 3 and total 0.0.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        // Names may arrive in any order, and if a name repeats, the later value overwrites the
        // earlier one.
        switch (_name) {
          case "billTabRoundId":
            {
              billTabRoundId = this.billTabRoundIdAdapter.read(in);
              break;
            }
          case "round":
            {
              round = this.roundAdapter.read(in);
              break;
            }
          case "created":
            {
              created = this.createdAdapter.read(in);
              break;
            }
          case "createdUserId":
            {
              createdUserId = this.createdUserIdAdapter.read(in);
              break;
            }
          case "billTabUsers":
            {
              billTabUsers = this.billTabUsersAdapter.read(in);
              break;
            }
          case "billItems":
            {
              billItems = this.billItemsAdapter.read(in);
              break;
            }
          case "voidedItems":
            {
              voidedItems = this.voidedItemsAdapter.read(in);
              break;
            }
          case "total":
            {
              total = this.totalAdapter.read(in);
              break;
            }
          case "each":
            {
              each = this.eachAdapter.read(in);
              break;
            }
          case "service":
            {
              service = this.serviceAdapter.read(in);
              break;
            }
          case "staffId":
            {
              staffId = this.staffIdAdapter.read(in);
              break;
            }
          default:
            {
              // For an unknown name the whole value is skipped, including any nested object or
              // array, so extra fields do not break parsing.
              in.skipValue();
            }
        }
      }
      in.endObject();
      // Arguments must follow the constructor's parameter order; swapping two of the same type,
      // such as total and each, would still compile but would mix up the values.
      return new AutoValue_Round(
          billTabRoundId,
          round,
          created,
          createdUserId,
          billTabUsers,
          billItems,
          voidedItems,
          total,
          each,
          service,
          staffId);
    }
  }
}
