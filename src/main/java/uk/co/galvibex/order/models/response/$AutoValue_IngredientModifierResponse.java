/*
 * Converts IngredientModifierResponse values to and from JSON objects for Gson, covering twelve
 * properties, three of which are lists. The nested GsonTypeAdapter resolves a delegate for each
 * property once, in its constructor; list delegates are built from runtime parameterized types.
 * Reading seeds every property from a default held by the adapter and overwrites it from matching
 * keys, while writing emits all twelve keys in a fixed order. The pickOptions elements are
 * IngredientResponse, whose modifiers are again of this type, so one adapter call can recurse
 * through both types.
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

public abstract class $AutoValue_IngredientModifierResponse extends $$AutoValue_IngredientModifierResponse {
  public $AutoValue_IngredientModifierResponse(
      Integer id,
      String name,
      String description,
      String requirementType,
      String inclusionType,
      Integer pickAtLeast,
      Integer pickAtMost,
      Integer weight,
      Boolean visible,
      List<String> tags,
      List<Integer> defaultPickOptionId,
      List<IngredientResponse> pickOptions) {
    // Arguments pass straight through in declaration order. With four String and four Integer
    // parameters side by side, a swapped pair such as pickAtLeast and pickAtMost would still
    // compile.
    super(id, name, description, requirementType, inclusionType, pickAtLeast, pickAtMost, weight,
        visible, tags, defaultPickOptionId, pickOptions);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<IngredientModifierResponse> {
    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<String> requirementTypeAdapter;
    private final TypeAdapter<String> inclusionTypeAdapter;
    private final TypeAdapter<Integer> pickAtLeastAdapter;
    private final TypeAdapter<Integer> pickAtMostAdapter;
    private final TypeAdapter<Integer> weightAdapter;
    private final TypeAdapter<Boolean> visibleAdapter;
    private final TypeAdapter<List<String>> tagsAdapter;
    /**
     * This adapter serves the property named defaultPickOptionId, which is a list of ids in the
     * JSON, and is not one of the seed values despite the name.
     */
    private final TypeAdapter<List<Integer>> defaultPickOptionIdAdapter;
    private final TypeAdapter<List<IngredientResponse>> pickOptionsAdapter;
    /**
     * These are the seeds for read, all null until a setter is called. A seed is used when its key
     * is missing or holds JSON null.
     */
    private Integer defaultId;
    private String defaultName;
    private String defaultDescription;
    private String defaultRequirementType;
    private String defaultInclusionType;
    private Integer defaultPickAtLeast;
    private Integer defaultPickAtMost;
    private Integer defaultWeight;
    private Boolean defaultVisible;
    private List<String> defaultTags;
    /**
     * This is the seed for the defaultPickOptionId property, which is why the prefix is doubled.
     * It is unrelated to the other default fields beyond that.
     */
    private List<Integer> defaultDefaultPickOptionId;
    private List<IngredientResponse> defaultPickOptions;

    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.requirementTypeAdapter = gson.getAdapter(String.class);
      this.inclusionTypeAdapter = gson.getAdapter(String.class);
      this.pickAtLeastAdapter = gson.getAdapter(Integer.class);
      this.pickAtMostAdapter = gson.getAdapter(Integer.class);
      this.weightAdapter = gson.getAdapter(Integer.class);
      this.visibleAdapter = gson.getAdapter(Boolean.class);
      // getParameterized builds the List<String> type at runtime. Gson returns a TypeAdapter of an
      // unknown element type, so this cast is unchecked and relies on Gson producing an adapter
      // for exactly that list type.
      this.tagsAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
      this.defaultPickOptionIdAdapter = (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
      // IngredientResponse itself holds a list of IngredientModifierResponse, so reading or
      // writing pickOptions recurses through both types as deep as the JSON nests.
      this.pickOptionsAdapter = (TypeAdapter<List<IngredientResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, IngredientResponse.class));
      this.defaultId = null;
      this.defaultName = null;
      this.defaultDescription = null;
      this.defaultRequirementType = null;
      this.defaultInclusionType = null;
      this.defaultPickAtLeast = null;
      this.defaultPickAtMost = null;
      this.defaultWeight = null;
      this.defaultVisible = null;
      this.defaultTags = null;
      this.defaultDefaultPickOptionId = null;
      this.defaultPickOptions = null;
    }

    /**
     * Each setter returns this for chaining and changes only reads that happen afterwards on this
     * adapter instance.
     */
    public GsonTypeAdapter setDefaultId(
        Integer defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(
        String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultDescription(
        String defaultDescription) {
      this.defaultDescription = defaultDescription;
      return this;
    }

    public GsonTypeAdapter setDefaultRequirementType(
        String defaultRequirementType) {
      this.defaultRequirementType = defaultRequirementType;
      return this;
    }

    public GsonTypeAdapter setDefaultInclusionType(
        String defaultInclusionType) {
      this.defaultInclusionType = defaultInclusionType;
      return this;
    }

    public GsonTypeAdapter setDefaultPickAtLeast(
        Integer defaultPickAtLeast) {
      this.defaultPickAtLeast = defaultPickAtLeast;
      return this;
    }

    public GsonTypeAdapter setDefaultPickAtMost(
        Integer defaultPickAtMost) {
      this.defaultPickAtMost = defaultPickAtMost;
      return this;
    }

    public GsonTypeAdapter setDefaultWeight(
        Integer defaultWeight) {
      this.defaultWeight = defaultWeight;
      return this;
    }

    public GsonTypeAdapter setDefaultVisible(
        Boolean defaultVisible) {
      this.defaultVisible = defaultVisible;
      return this;
    }

    public GsonTypeAdapter setDefaultTags(
        List<String> defaultTags) {
      this.defaultTags = defaultTags;
      return this;
    }

    /**
     * This sets the seed for the defaultPickOptionId property; the double prefix follows the
     * setter naming pattern and is not a typo to correct.
     */
    public GsonTypeAdapter setDefaultDefaultPickOptionId(
        List<Integer> defaultDefaultPickOptionId) {
      this.defaultDefaultPickOptionId = defaultDefaultPickOptionId;
      return this;
    }

    public GsonTypeAdapter setDefaultPickOptions(
        List<IngredientResponse> defaultPickOptions) {
      this.defaultPickOptions = defaultPickOptions;
      return this;
    }

    /**
     * A null modifier is written as JSON null. Otherwise all twelve keys are written in
     * declaration order, and null properties are handed to their delegates, with the writer's
     * null-serialization setting deciding whether they appear.
     */
    @Override
    public void write(JsonWriter jsonWriter, IngredientModifierResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("requirementType");
      requirementTypeAdapter.write(jsonWriter, object.requirementType());
      jsonWriter.name("inclusionType");
      inclusionTypeAdapter.write(jsonWriter, object.inclusionType());
      jsonWriter.name("pickAtLeast");
      pickAtLeastAdapter.write(jsonWriter, object.pickAtLeast());
      jsonWriter.name("pickAtMost");
      pickAtMostAdapter.write(jsonWriter, object.pickAtMost());
      jsonWriter.name("weight");
      weightAdapter.write(jsonWriter, object.weight());
      jsonWriter.name("visible");
      visibleAdapter.write(jsonWriter, object.visible());
      jsonWriter.name("tags");
      // A null tags list is passed on as null rather than being written as an empty array.
      tagsAdapter.write(jsonWriter, object.tags());
      jsonWriter.name("defaultPickOptionId");
      defaultPickOptionIdAdapter.write(jsonWriter, object.defaultPickOptionId());
      jsonWriter.name("pickOptions");
      pickOptionsAdapter.write(jsonWriter, object.pickOptions());
      jsonWriter.endObject();
    }

    /**
     * JSON null yields a null result. Otherwise each property keeps its seed unless a key matches,
     * and a repeated key keeps its last value. No relation between fields is checked:
     * {"pickAtLeast":3,"pickAtMost":1} is read as 3 and 1, and a missing "visible" stays at
     * defaultVisible.
     */
    @Override
    public IngredientModifierResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer id = this.defaultId;
      String name = this.defaultName;
      String description = this.defaultDescription;
      String requirementType = this.defaultRequirementType;
      String inclusionType = this.defaultInclusionType;
      Integer pickAtLeast = this.defaultPickAtLeast;
      Integer pickAtMost = this.defaultPickAtMost;
      Integer weight = this.defaultWeight;
      Boolean visible = this.defaultVisible;
      List<String> tags = this.defaultTags;
      List<Integer> defaultPickOptionId = this.defaultDefaultPickOptionId;
      List<IngredientResponse> pickOptions = this.defaultPickOptions;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // JSON null is consumed and skipped, so {"tags":null} leaves tags at defaultTags instead
        // of setting it to null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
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
          case "requirementType": {
            requirementType = requirementTypeAdapter.read(jsonReader);
            break;
          }
          case "inclusionType": {
            inclusionType = inclusionTypeAdapter.read(jsonReader);
            break;
          }
          case "pickAtLeast": {
            pickAtLeast = pickAtLeastAdapter.read(jsonReader);
            break;
          }
          case "pickAtMost": {
            pickAtMost = pickAtMostAdapter.read(jsonReader);
            break;
          }
          case "weight": {
            weight = weightAdapter.read(jsonReader);
            break;
          }
          case "visible": {
            visible = visibleAdapter.read(jsonReader);
            break;
          }
          case "tags": {
            tags = tagsAdapter.read(jsonReader);
            break;
          }
          // The JSON key defaultPickOptionId is a real property and is matched here. Its only link
          // to defaultDefaultPickOptionId is that the field seeds it.
          case "defaultPickOptionId": {
            defaultPickOptionId = defaultPickOptionIdAdapter.read(jsonReader);
            break;
          }
          case "pickOptions": {
            pickOptions = pickOptionsAdapter.read(jsonReader);
            break;
          }
          // An unrecognised key has its entire value skipped, nested content included, before the
          // loop reads the next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Every property is passed to the constructor in the order of its declared parameters,
      // whether it came from the JSON or from its seed.
      return new AutoValue_IngredientModifierResponse(id, name, description, requirementType,
          inclusionType, pickAtLeast, pickAtMost, weight, visible, tags, defaultPickOptionId,
          pickOptions);
    }
  }
}
