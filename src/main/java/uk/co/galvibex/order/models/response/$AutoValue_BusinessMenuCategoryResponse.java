/*
 * Passes a menu category's id, name, description, Availability and item list up to the parent
 * class. The nested Gson adapter converts BusinessMenuCategoryResponse to and from JSON. The
 * adapter fetches one delegate per field when built and writes the five keys in a fixed order.
 * When reading, it fills each field from a configurable default, replaces it with any non-null
 * JSON value and skips unknown keys. It then builds an AutoValue_BusinessMenuCategoryResponse. The
 * defaults live on the adapter instance and are read at the start of every call.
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

import uk.co.galvibex.core.business.models.Availability;

public abstract class $AutoValue_BusinessMenuCategoryResponse extends $$AutoValue_BusinessMenuCategoryResponse {
  public $AutoValue_BusinessMenuCategoryResponse(
      final Integer _categoryId,
      final String _name,
      final String _description,
      final Availability _availability,
      final List<BusinessMenuItemResponse> _items) {
    super(_categoryId, _name, _description, _availability, _items);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BusinessMenuCategoryResponse> {
    private final TypeAdapter<Integer> categoryIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<Availability> availabilityAdapter;
    private final TypeAdapter<List<BusinessMenuItemResponse>> itemsAdapter;
    /**
     * Fallbacks for keys that are absent or null in the JSON. All start as null until a setter
     * changes them.
     */
    private Integer defaultCategoryId = null;
    private String defaultName = null;
    private String defaultDescription = null;
    private Availability defaultAvailability = null;
    private List<BusinessMenuItemResponse> defaultItems = null;

    /**
     * Delegates are resolved once and reused on every read and write. The items adapter is built
     * from a parameterized List token so that each element goes through the adapter Gson holds for
     * BusinessMenuItemResponse.
     */
    public GsonTypeAdapter(final Gson gson) {
      this.categoryIdAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.availabilityAdapter = gson.getAdapter(Availability.class);
      this.itemsAdapter =
              (TypeAdapter<List<BusinessMenuItemResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, BusinessMenuItemResponse.class));
    }

    /**
     * Each setter returns this for chaining. It changes state seen by all later reads on this
     * adapter, so configure defaults before the adapter is used.
     */
    public GsonTypeAdapter setDefaultCategoryId(final Integer defaultCategoryId) {
      this.defaultCategoryId = defaultCategoryId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(final String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultDescription(final String defaultDescription) {
      this.defaultDescription = defaultDescription;
      return this;
    }

    public GsonTypeAdapter setDefaultAvailability(final Availability defaultAvailability) {
      this.defaultAvailability = defaultAvailability;
      return this;
    }

    public GsonTypeAdapter setDefaultItems(final List<BusinessMenuItemResponse> defaultItems) {
      this.defaultItems = defaultItems;
      return this;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final BusinessMenuCategoryResponse object) throws IOException {
      // A null category is written as a JSON null rather than an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Keys are written as categoryId, name, description, availability, items. A null value goes
      // to its delegate, and the writer's serializeNulls setting decides whether the key is kept.
      jsonWriter.name("categoryId");
      categoryIdAdapter.write(jsonWriter, object.categoryId());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("availability");
      availabilityAdapter.write(jsonWriter, object.availability());
      jsonWriter.name("items");
      itemsAdapter.write(jsonWriter, object.items());
      jsonWriter.endObject();
    }

    @Override
    public BusinessMenuCategoryResponse read(final JsonReader jsonReader) throws IOException {
      // A JSON null for the whole category is consumed and returns null. Any other non-object
      // token makes beginObject throw IllegalStateException.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer categoryId = defaultCategoryId;
      String name = defaultName;
      String description = defaultDescription;
      Availability availability = defaultAvailability;
      List<BusinessMenuItemResponse> items = defaultItems;
      while (jsonReader.hasNext()) {
        // The key is held in _name because the local name already holds the category's name value.
        final String _name = jsonReader.nextName();
        // An explicit null keeps the default, so {"name": null} leaves name as defaultName instead
        // of forcing null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // For {"categoryId": 7, "name": "Starters", "items": [], "extra": {}}, categoryId becomes
        // 7, name "Starters" and items an empty list. description and availability keep their
        // defaults, and "extra" falls to the default branch. A repeated key keeps its last value.
        switch (_name) {
          case "categoryId":
          {
            categoryId = categoryIdAdapter.read(jsonReader);
            break;
          }
          case "name":
            {
                name = nameAdapter.read(jsonReader);
                break;
            }
          case "description":
          {
            description = descriptionAdapter.read(jsonReader);

            break;
          }
            case "availability":
            {
                availability = availabilityAdapter.read(jsonReader);
                break;
            }
          case "items":
          {
            items = itemsAdapter.read(jsonReader);
            break;
          }
          default:
          {
            // skipValue consumes a whole nested object or array, so an unknown key never leaves
            // the reader mid-value.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Fields never seen and never given a default reach the constructor as null.
      return new AutoValue_BusinessMenuCategoryResponse(categoryId, name, description, availability, items);
    }
  }
}
