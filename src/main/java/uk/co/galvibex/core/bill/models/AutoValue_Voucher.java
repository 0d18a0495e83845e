/*
 * Converts Voucher values to and from JSON objects with Gson. The outer constructor hands nine
 * field values to its superclass, while GsonTypeAdapter holds one delegate adapter per field,
 * taken from the Gson instance. It also holds a fallback value per field that chained setters can
 * change. Writing emits every field under a fixed key. Reading starts each field from its fallback
 * and overwrites it only from a matching, non-null key. Setters change state shared by every later
 * read, so they belong before the adapter is used.
 */
package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_Voucher extends $AutoValue_Voucher {

  /**
   * Arguments are forwarded to the superclass in this exact order; several neighbours share the
   * type String, so swapping two of them would still compile but would store the values under the
   * wrong fields.
   */
  public AutoValue_Voucher(
      final Integer voucherId,
      final String code,
      final String name,
      final String provider,
      final String status,
      final String error,
      final Integer userId,
      final Long appliedOn,
      final Long redeemedOn) {
    super(voucherId, code, name, provider, status, error, userId, appliedOn, redeemedOn);
  }

  /**
   * Each field goes through the adapter Gson returns for its boxed type, so custom Integer, String
   * or Long adapters registered on the Gson instance also apply to voucher fields.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Voucher> {

    private final TypeAdapter<Integer> voucherIdAdapter;
    private final TypeAdapter<String> codeAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> providerAdapter;
    private final TypeAdapter<String> statusAdapter;
    private final TypeAdapter<String> errorAdapter;
    private final TypeAdapter<Integer> userIdAdapter;
    private final TypeAdapter<Long> appliedOnAdapter;
    private final TypeAdapter<Long> redeemedOnAdapter;
    /**
     * These fallbacks start as null, so a key missing from the JSON yields a null field unless the
     * matching setter supplied another value.
     */
    private Integer defaultVoucherId = null;
    private String defaultCode = null;
    private String defaultName = null;
    private String defaultProvider = null;
    private String defaultStatus = null;
    private String defaultError = null;
    private Integer defaultUserId = null;
    private Long defaultAppliedOn = null;
    private Long defaultRedeemedOn = null;

    /**
     * Delegates are fetched once here, so the Gson instance must already carry any custom adapters
     * it should use.
     */
    public GsonTypeAdapter(final Gson gson) {
      this.voucherIdAdapter = gson.getAdapter(Integer.class);
      this.codeAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.providerAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(String.class);
      this.errorAdapter = gson.getAdapter(String.class);
      this.userIdAdapter = gson.getAdapter(Integer.class);
      this.appliedOnAdapter = gson.getAdapter(Long.class);
      this.redeemedOnAdapter = gson.getAdapter(Long.class);
    }

    /**
     * Each setter returns this so calls can be chained, and it changes the fallback for all reads
     * made afterwards by this adapter.
     */
    public GsonTypeAdapter setDefaultAppliedOn(final Long defaultAppliedOn) {
      this.defaultAppliedOn = defaultAppliedOn;
      return this;
    }

    public GsonTypeAdapter setDefaultCode(final String defaultCode) {
      this.defaultCode = defaultCode;
      return this;
    }

    public GsonTypeAdapter setDefaultError(final String defaultError) {
      this.defaultError = defaultError;
      return this;
    }

    public GsonTypeAdapter setDefaultName(final String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultProvider(final String defaultProvider) {
      this.defaultProvider = defaultProvider;
      return this;
    }

    public GsonTypeAdapter setDefaultRedeemedOn(final Long defaultRedeemedOn) {
      this.defaultRedeemedOn = defaultRedeemedOn;
      return this;
    }

    public GsonTypeAdapter setDefaultStatus(final String defaultStatus) {
      this.defaultStatus = defaultStatus;
      return this;
    }

    public GsonTypeAdapter setDefaultUserId(final Integer defaultUserId) {
      this.defaultUserId = defaultUserId;
      return this;
    }

    public GsonTypeAdapter setDefaultVoucherId(final Integer defaultVoucherId) {
      this.defaultVoucherId = defaultVoucherId;
      return this;
    }

    /**
     * A null voucher becomes a JSON null; otherwise all nine keys are written in this fixed order.
     * Null fields are passed to the delegates, and how they appear depends on those adapters and
     * the writer's null handling.
     */
    @Override
    public void write(final JsonWriter jsonWriter, final Voucher object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("voucherId");
      this.voucherIdAdapter.write(jsonWriter, object.voucherId());
      jsonWriter.name("code");
      this.codeAdapter.write(jsonWriter, object.code());
      jsonWriter.name("name");
      this.nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("provider");
      this.providerAdapter.write(jsonWriter, object.provider());
      jsonWriter.name("status");
      this.statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("error");
      this.errorAdapter.write(jsonWriter, object.error());
      jsonWriter.name("userId");
      this.userIdAdapter.write(jsonWriter, object.userId());
      jsonWriter.name("appliedOn");
      this.appliedOnAdapter.write(jsonWriter, object.appliedOn());
      jsonWriter.name("redeemedOn");
      this.redeemedOnAdapter.write(jsonWriter, object.redeemedOn());
      jsonWriter.endObject();
    }

    @Override
    public Voucher read(final JsonReader jsonReader) throws IOException {
      // The null token is consumed before returning so the reader is positioned after the value
      // for the caller.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer voucherId = this.defaultVoucherId;
      String code = this.defaultCode;
      String name = this.defaultName;
      String provider = this.defaultProvider;
      String status = this.defaultStatus;
      String error = this.defaultError;
      Integer userId = this.defaultUserId;
      Long appliedOn = this.defaultAppliedOn;
      Long redeemedOn = this.defaultRedeemedOn;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and skipped, so the field keeps its fallback; with a code
        // fallback of "X", {"code":null} yields code "X", not null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // If a key appears twice, the later value wins because each match simply overwrites the
        // local.
        switch (_name) {
          case "voucherId":
            voucherId = this.voucherIdAdapter.read(jsonReader);
            break;

          case "code":
            code = this.codeAdapter.read(jsonReader);
            break;

          case "name":
            name = this.nameAdapter.read(jsonReader);
            break;

          case "provider":
            provider = this.providerAdapter.read(jsonReader);
            break;

          case "status":
            status = this.statusAdapter.read(jsonReader);
            break;

          case "error":
            error = this.errorAdapter.read(jsonReader);
            break;

          case "userId":
            userId = this.userIdAdapter.read(jsonReader);
            break;

          case "appliedOn":
            appliedOn = this.appliedOnAdapter.read(jsonReader);
            break;

          case "redeemedOn":
            redeemedOn = this.redeemedOnAdapter.read(jsonReader);
            break;

          // Unknown keys are skipped, so extra fields in the JSON do not stop parsing.
          default:
            jsonReader.skipValue();
            break;
        }
      }
      jsonReader.endObject();
      return new AutoValue_Voucher(
          voucherId, code, name, provider, status, error, userId, appliedOn, redeemedOn);
    }
  }
}
