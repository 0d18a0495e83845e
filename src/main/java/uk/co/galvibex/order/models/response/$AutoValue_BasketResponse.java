/*
 * Passes the basket total, discount, order size cap and lists of discounts and extras up to the
 * parent class. The nested Gson adapter converts BasketResponse to and from JSON. It looks up one
 * delegate adapter per field when built and writes all five keys in a fixed order. On read it
 * starts each field from a configurable default, overwrites it with any non-null JSON value, then
 * builds an AutoValue_BasketResponse. Defaults are mutable fields shared by every read on the same
 * adapter instance.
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

public abstract class $AutoValue_BasketResponse extends $$AutoValue_BasketResponse {
  public $AutoValue_BasketResponse(
      final Double total,
      final Double discount,
      final Integer maxOrderSize,
      final List<DiscountResponse> discounts,
      final List<ExtrasResponse> extras) {
    super(total, discount, maxOrderSize, discounts, extras);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BasketResponse> {
    private final TypeAdapter<Double> totalAdapter;
    private final TypeAdapter<Double> discountAdapter;
    private final TypeAdapter<Integer> maxOrderSizeAdapter;
    private final TypeAdapter<List<DiscountResponse>> discountsAdapter;
    private final TypeAdapter<List<ExtrasResponse>> extrasAdapter;
    /**
     * Values used when a key is missing or null in the JSON. All start as null, and once set they
     * apply to every later read.
     */
    private Double defaultTotal = null;
    private Double defaultDiscount = null;
    private Integer defaultMaxOrderSize = null;
    private List<DiscountResponse> defaultDiscounts = null;
    private List<ExtrasResponse> defaultExtras = null;

    /**
     * Delegates are fetched once here and reused on every call. The list adapters need
     * TypeToken.getParameterized so that elements are read as DiscountResponse or ExtrasResponse.
     * The cast is unchecked because getAdapter on that token returns a wildcard type.
     */
    public GsonTypeAdapter(final Gson gson) {
      this.totalAdapter = gson.getAdapter(Double.class);
      this.discountAdapter = gson.getAdapter(Double.class);
      this.maxOrderSizeAdapter = gson.getAdapter(Integer.class);
      this.discountsAdapter =
          (TypeAdapter<List<DiscountResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, DiscountResponse.class));
      this.extrasAdapter =
          (TypeAdapter<List<ExtrasResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, ExtrasResponse.class));
    }

    /**
     * Each setter returns this so defaults can be chained. Because they change state that later
     * reads rely on, set them before the adapter is shared.
     */
    public GsonTypeAdapter setDefaultTotal(final Double defaultTotal) {
      this.defaultTotal = defaultTotal;
      return this;
    }

    public GsonTypeAdapter setDefaultDiscount(final Double defaultDiscount) {
      this.defaultDiscount = defaultDiscount;
      return this;
    }

    public GsonTypeAdapter setDefaultMaxOrderSize(final Integer defaultMaxOrderSize) {
      this.defaultMaxOrderSize = defaultMaxOrderSize;
      return this;
    }

    public GsonTypeAdapter setDefaultDiscounts(final List<DiscountResponse> defaultDiscounts) {
      this.defaultDiscounts = defaultDiscounts;
      return this;
    }

    public GsonTypeAdapter setDefaultExtras(final List<ExtrasResponse> defaultExtras) {
      this.defaultExtras = defaultExtras;
      return this;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final BasketResponse object) throws IOException {
      // A null basket becomes a JSON null rather than an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Each field's value, null included, goes to its delegate. Whether a null field appears as
      // "total": null or is left out depends on the writer's serializeNulls setting.
      jsonWriter.name("total");
      totalAdapter.write(jsonWriter, object.total());
      jsonWriter.name("discount");
      discountAdapter.write(jsonWriter, object.discount());
      jsonWriter.name("maxOrderSize");
      maxOrderSizeAdapter.write(jsonWriter, object.maxOrderSize());
      jsonWriter.name("discounts");
      discountsAdapter.write(jsonWriter, object.discounts());
      jsonWriter.name("extras");
      extrasAdapter.write(jsonWriter, object.extras());
      jsonWriter.endObject();
    }

    @Override
    public BasketResponse read(final JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole object is consumed and yields null. Any other token that
      // is not an object makes beginObject throw IllegalStateException.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Double total = defaultTotal;
      Double discount = defaultDiscount;
      Integer maxOrderSize = defaultMaxOrderSize;
      List<DiscountResponse> discounts = defaultDiscounts;
      List<ExtrasResponse> extras = defaultExtras;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // An explicit null is treated like a missing key: the value is consumed and the field
        // keeps its default. For {"total": 12.5, "discount": null}, total becomes 12.5 and
        // discount stays defaultDiscount.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Keys match exactly and case-sensitively. If a key repeats, the last value wins.
        switch (_name) {
          case "total":
          {
            total = totalAdapter.read(jsonReader);
            break;
          }
          case "discount":
          {
            discount = discountAdapter.read(jsonReader);
            break;
          }
          case "maxOrderSize":
          {
            maxOrderSize = maxOrderSizeAdapter.read(jsonReader);
            break;
          }
          case "discounts":
          {
            discounts = discountsAdapter.read(jsonReader);
            break;
          }
          case "extras":
          {
            extras = extrasAdapter.read(jsonReader);
            break;
          }
          default:
          {
            // Unknown keys are skipped together with their whole value, nested objects included,
            // so the reader stays aligned on the next key.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Any field neither found in the JSON nor given a default reaches the constructor as null.
      return new AutoValue_BasketResponse(total, discount, maxOrderSize, discounts, extras);
    }
  }
}
