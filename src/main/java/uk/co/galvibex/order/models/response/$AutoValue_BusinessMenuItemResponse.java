/*
 * Maps a menu item with eight properties (itemId, name, description, modifier, featured,
 * featureImages, tags and prices) to and from a JSON object. The nested adapter resolves one
 * adapter per property from a Gson instance when it is built, keeps a settable fallback per
 * property, and its read fills locals from those fallbacks before replacing them with matching
 * keys from the stream. Gallery, tag and price values are delegated to Gson's adapters, so their
 * JSON shape is decided by whatever that Gson has for those types.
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

import uk.co.galvibex.core.business.models.Gallery;

// @formatter:off
/** Holds a {@code GsonTypeAdapter} for {@link BusinessMenuItemResponse}.*/
public abstract class $AutoValue_BusinessMenuItemResponse extends $$AutoValue_BusinessMenuItemResponse {

  public $AutoValue_BusinessMenuItemResponse(Integer itemId, String name, String description, Integer modifier, Boolean featured, Gallery featureImages, List<String> tags, List<BusinessMenuItemPricesResponse> prices) {
    super(itemId, name, description, modifier, featured, featureImages, tags, prices);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BusinessMenuItemResponse> {

    private final TypeAdapter<Integer> itemIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<Integer> modifierAdapter;
    private final TypeAdapter<Boolean> featuredAdapter;
    private final TypeAdapter<Gallery> featureImagesAdapter;
    private final TypeAdapter<List<String>> tagsAdapter;
    private final TypeAdapter<List<BusinessMenuItemPricesResponse>> pricesAdapter;

    /**
     * Fallbacks for read, all null until a setter runs; they persist on the instance and apply to
     * every later read.
     */
    private Integer defaultItemId = null;
    private String defaultName = null;
    private String defaultDescription = null;
    private Integer defaultModifier = null;
    private Boolean defaultFeatured = null;
    private Gallery defaultFeatureImages = null;
    private List<String> defaultTags = null;
    private List<BusinessMenuItemPricesResponse> defaultPrices = null;

    /**
     * Adapters are looked up once here and reused by every read and write, so whatever Gson
     * returns for Gallery at this moment is what handles featureImages.
     */
    public GsonTypeAdapter(Gson gson) {
      this.itemIdAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.modifierAdapter = gson.getAdapter(Integer.class);
      this.featuredAdapter = gson.getAdapter(Boolean.class);
      this.featureImagesAdapter = gson.getAdapter(Gallery.class);
      // The List types are built with TypeToken.getParameterized so Gson returns a collection
      // adapter that converts each element with its element type's adapter; the cast is needed
      // because that lookup is typed only with a wildcard.
      this.tagsAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
      this.pricesAdapter = (TypeAdapter<List<BusinessMenuItemPricesResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, BusinessMenuItemPricesResponse.class));
    }

    /**
     * Each setter returns this, so several fallbacks can be chained right after constructing the
     * adapter and before the first read.
     */
    public GsonTypeAdapter setDefaultDescription(String defaultDescription) {
      this.defaultDescription = defaultDescription;
      return this;
    }

    public GsonTypeAdapter setDefaultFeatureImages(Gallery defaultFeatureImages) {
      this.defaultFeatureImages = defaultFeatureImages;
      return this;
    }

    public GsonTypeAdapter setDefaultFeatured(Boolean defaultFeatured) {
      this.defaultFeatured = defaultFeatured;
      return this;
    }

    public GsonTypeAdapter setDefaultItemId(Integer defaultItemId) {
      this.defaultItemId = defaultItemId;
      return this;
    }

    public GsonTypeAdapter setDefaultModifier(Integer defaultModifier) {
      this.defaultModifier = defaultModifier;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultPrices(List<BusinessMenuItemPricesResponse> defaultPrices) {
      this.defaultPrices = defaultPrices;
      return this;
    }

    public GsonTypeAdapter setDefaultTags(List<String> defaultTags) {
      this.defaultTags = defaultTags;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public BusinessMenuItemResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null where the item object should be yields null rather than an item with all
      // fallbacks.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer itemId = defaultItemId;
      String name = defaultName;
      String description = defaultDescription;
      Integer modifier = defaultModifier;
      Boolean featured = defaultFeatured;
      Gallery featureImages = defaultFeatureImages;
      List<String> tags = defaultTags;
      List<BusinessMenuItemPricesResponse> prices = defaultPrices;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null value leaves the property at its fallback; with
        // setDefaultFeatured(false), {"featured":null} reads featured as false.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "itemId": {
            itemId = itemIdAdapter.read(jsonReader);
            continue;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            continue;
          }
          case "description": {
            description = descriptionAdapter.read(jsonReader);
            continue;
          }
          case "modifier": {
            modifier = modifierAdapter.read(jsonReader);
            continue;
          }
          case "featured": {
            featured = featuredAdapter.read(jsonReader);
            continue;
          }
          case "featureImages": {
            featureImages = featureImagesAdapter.read(jsonReader);
            continue;
          }
          case "tags": {
            tags = tagsAdapter.read(jsonReader);
            continue;
          }
          case "prices": {
            prices = pricesAdapter.read(jsonReader);
            continue;
          }
          // Keys other than the eight known ones are skipped with their whole value, so extra
          // fields do not break parsing; this branch has no continue because the loop goes on
          // anyway.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Properties never seen in the object arrive here as their fallbacks, so an empty object {}
      // gives an item built entirely from the eight defaults.
      return new AutoValue_BusinessMenuItemResponse(itemId, name, description, modifier, featured, featureImages, tags, prices);
    }

    @Override
    public void write(JsonWriter jsonWriter, BusinessMenuItemResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // All eight keys are written every time in this fixed order; null properties are passed to
      // their adapters, and whether they show as null or vanish depends on the writer's
      // serializeNulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("itemId");
      itemIdAdapter.write(jsonWriter, object.itemId());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("modifier");
      modifierAdapter.write(jsonWriter, object.modifier());
      jsonWriter.name("featured");
      featuredAdapter.write(jsonWriter, object.featured());
      jsonWriter.name("featureImages");
      featureImagesAdapter.write(jsonWriter, object.featureImages());
      jsonWriter.name("tags");
      tagsAdapter.write(jsonWriter, object.tags());
      jsonWriter.name("prices");
      pricesAdapter.write(jsonWriter, object.prices());
      jsonWriter.endObject();
    }

  }

}
