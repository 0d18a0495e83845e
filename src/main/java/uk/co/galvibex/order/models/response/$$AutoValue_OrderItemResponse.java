/*
 * Passes order item values through to its superclass and supplies a Gson TypeAdapter that turns
 * such items into JSON objects and back. The adapter fetches one delegate adapter per property
 * from the Gson instance when built, and holds optional per-property defaults set through chaining
 * setters. Writing emits all seven keys in a fixed order; reading starts each property from its
 * default and overwrites it with any non-null value found, whatever order the keys arrive in.
 * Reading ends by constructing an AutoValue_OrderItemResponse from the collected values.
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

public abstract class $$AutoValue_OrderItemResponse extends $$$AutoValue_OrderItemResponse {
  public $$AutoValue_OrderItemResponse(
      final Integer id,
      final Integer categoryId,
      final String name,
      final String description,
      final String customisationType,
      final List<PortionResponse> portions,
      final List<String> tags) {
    // Forwards all seven values unchanged and in the same order to the superclass constructor.
    super(
        id,
        categoryId,
        name,
        description,
        customisationType,
        portions,
        tags);
  }

  /**
   * The default fields are per-instance state, so a default set once on an adapter applies to
   * every later read that adapter performs.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<OrderItemResponse> {
    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<Integer> categoryIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<String> customisationTypeAdapter;
    private final TypeAdapter<List<PortionResponse>> portionsAdapter;
    private final TypeAdapter<List<String>> tagsAdapter;
    /**
     * Defaults start as null, so a key that is missing or null in the JSON yields null for that
     * property unless a setter has supplied a value.
     */
    private Integer defaultId = null;
    private Integer defaultCategoryId = null;
    private String defaultName = null;
    private String defaultDescription = null;
    private String defaultCustomisationType = null;
    private List<PortionResponse> defaultPortions = null;
    private List<String> defaultTags = null;
    /**
     * Delegates are looked up once here rather than on every read or write.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Integer.class);
      this.categoryIdAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.customisationTypeAdapter = gson.getAdapter(String.class);
      // getParameterized returns a wildcard token, hence the cast; the parameterized type makes
      // list elements decode as PortionResponse here and as String for tags.
      this.portionsAdapter = (TypeAdapter<List<PortionResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, PortionResponse.class));
      this.tagsAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
    }

    /**
     * Each setter returns this so calls can chain, as in new
     * GsonTypeAdapter(gson).setDefaultTags(tags).setDefaultName(name).
     */
    public GsonTypeAdapter setDefaultId(Integer defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultCategoryId(Integer defaultCategoryId) {
      this.defaultCategoryId = defaultCategoryId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultDescription(String defaultDescription) {
      this.defaultDescription = defaultDescription;
      return this;
    }

    public GsonTypeAdapter setDefaultCustomisationType(String defaultCustomisationType) {
      this.defaultCustomisationType = defaultCustomisationType;
      return this;
    }

    public GsonTypeAdapter setDefaultPortions(List<PortionResponse> defaultPortions) {
      this.defaultPortions = defaultPortions;
      return this;
    }

    public GsonTypeAdapter setDefaultTags(List<String> defaultTags) {
      this.defaultTags = defaultTags;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, OrderItemResponse object) throws IOException {
      // A null item becomes a JSON null rather than an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every key is written even when its value is null; whether a null name-value pair actually
      // appears depends on the writer's serializeNulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("categoryId");
      categoryIdAdapter.write(jsonWriter, object.categoryId());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("customisationType");
      customisationTypeAdapter.write(jsonWriter, object.customisationType());
      jsonWriter.name("portions");
      portionsAdapter.write(jsonWriter, object.portions());
      jsonWriter.name("tags");
      tagsAdapter.write(jsonWriter, object.tags());
      jsonWriter.endObject();
    }

    @Override
    public OrderItemResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole item is consumed and read as a null item.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each local starts at its default, so a key absent from the object leaves the default in
      // place.
      Integer id = this.defaultId;
      Integer categoryId = this.defaultCategoryId;
      String name = this.defaultName;
      String description = this.defaultDescription;
      String customisationType = this.defaultCustomisationType;
      List<PortionResponse> portions = this.defaultPortions;
      List<String> tags = this.defaultTags;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A key whose value is JSON null is consumed and skipped rather than setting the property
        // to null; for {"id":3,"id":null} the result keeps id 3, while a later non-null duplicate
        // would overwrite it.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "categoryId": {
            categoryId = categoryIdAdapter.read(jsonReader);
            break;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "description": {
            description = descriptionAdapter.read(jsonReader);
            break;
          }
          case "customisationType": {
            customisationType = customisationTypeAdapter.read(jsonReader);
            break;
          }
          case "portions": {
            portions = portionsAdapter.read(jsonReader);
            break;
          }
          case "tags": {
            tags = tagsAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped whole, nested arrays and objects included, so extra fields in
          // the JSON do not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Values still null here, from a missing key with no default, are passed on unchanged; this
      // method adds no check of its own.
      return new AutoValue_OrderItemResponse(
          id,
          categoryId,
          name,
          description,
          customisationType,
          portions,
          tags);
    }
  }
}
