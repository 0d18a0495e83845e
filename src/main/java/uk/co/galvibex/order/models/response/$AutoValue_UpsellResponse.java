/*
 * Holds a constructor that passes ten upsell properties up to the parent class, and a Gson
 * TypeAdapter that turns an UpsellResponse into a JSON object keyed by property names and back.
 * The adapter takes one delegate adapter per property from the Gson instance when it is built.
 * write sends each accessor value through its delegate in a fixed order. read starts each property
 * from a configurable default, replaces it with each matching non-null JSON value, and builds an
 * AutoValue_UpsellResponse. The defaults are mutable state on the adapter instance, so setting one
 * changes every later read made by that instance.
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

public abstract class $AutoValue_UpsellResponse extends $$AutoValue_UpsellResponse {

  /**
   * Hands all ten values to the parent constructor unchanged and in the same order; read builds
   * its result with the arguments in this same order.
   */
  public $AutoValue_UpsellResponse(
      final Integer id,
      final String title,
      final String confirmText,
      final String rejectText,
      final String description,
      final String type,
      final Integer priority,
      final List<UpsellTriggerOnResponse> triggerOn,
      final List<UpsellActionsResponse> actions,
      final Gallery gallery) {
    super(
      id,
      title,
      confirmText,
      rejectText,
      description,
      type,
      priority,
      triggerOn,
      actions,
      gallery);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<UpsellResponse> {
    /**
     * The delegates come from gson.getAdapter, so any adapter registered on that Gson instance for
     * Integer, String, the list types or Gallery handles the nested values.
     */
    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> confirmTextAdapter;
    private final TypeAdapter<String> rejectTextAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<String> typeAdapter;
    private final TypeAdapter<Integer> priorityAdapter;
    private final TypeAdapter<List<UpsellTriggerOnResponse>> triggerOnAdapter;
    private final TypeAdapter<List<UpsellActionsResponse>> actionsAdapter;
    private final TypeAdapter<Gallery> galleryAdapter;
    /**
     * Fallbacks for properties that are missing from the JSON or present as null. All of them
     * start as null and change only through the setters below.
     */
    private Integer defaultId = null;
    private String defaultTitle = null;
    private String defaultConfirmText = null;
    private String defaultRejectText = null;
    private String defaultDescription = null;
    private String defaultType = null;
    private Integer defaultPriority = null;
    private List<UpsellTriggerOnResponse> defaultTriggerOn = null;
    private List<UpsellActionsResponse> defaultActions = null;
    private Gallery defaultGallery = null;

    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Integer.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.confirmTextAdapter = gson.getAdapter(String.class);
      this.rejectTextAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.typeAdapter = gson.getAdapter(String.class);
      this.priorityAdapter = gson.getAdapter(Integer.class);
      // TypeToken.getParameterized returns a wildcard-typed token, so the adapter it yields needs
      // this unchecked cast. The token keeps the element type, so each array element is read as
      // UpsellTriggerOnResponse.
      this.triggerOnAdapter =
          (TypeAdapter<List<UpsellTriggerOnResponse>>) gson.getAdapter(
              TypeToken.getParameterized(
                  List.class,
                  UpsellTriggerOnResponse.class));
      this.actionsAdapter =
          (TypeAdapter<List<UpsellActionsResponse>>) gson.getAdapter(
              TypeToken.getParameterized(
                  List.class,
                  UpsellActionsResponse.class));
      this.galleryAdapter = gson.getAdapter(Gallery.class);
    }

    /**
     * Each setter stores the fallback for one property and returns this so calls can be chained,
     * e.g. new GsonTypeAdapter(gson).setDefaultPriority(0).setDefaultTitle(""). A setter affects
     * only reads made after it.
     */
    public GsonTypeAdapter setDefaultActions(final List<UpsellActionsResponse> defaultActions) {
      this.defaultActions = defaultActions;
      return this;
    }

    public GsonTypeAdapter setDefaultConfirmText(final String defaultConfirmText) {
      this.defaultConfirmText = defaultConfirmText;
      return this;
    }

    public GsonTypeAdapter setDefaultDescription(final String defaultDescription) {
      this.defaultDescription = defaultDescription;
      return this;
    }

    public GsonTypeAdapter setDefaultGallery(final Gallery defaultGallery) {
      this.defaultGallery = defaultGallery;
      return this;
    }

    public GsonTypeAdapter setDefaultId(final Integer defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultPriority(final Integer defaultPriority) {
      this.defaultPriority = defaultPriority;
      return this;
    }

    public GsonTypeAdapter setDefaultRejectText(final String defaultRejectText) {
      this.defaultRejectText = defaultRejectText;
      return this;
    }

    public GsonTypeAdapter setDefaultTitle(final String defaultTitle) {
      this.defaultTitle = defaultTitle;
      return this;
    }

    public GsonTypeAdapter setDefaultTriggerOn(
        final List<UpsellTriggerOnResponse> defaultTriggerOn) {
      this.defaultTriggerOn = defaultTriggerOn;
      return this;
    }

    public GsonTypeAdapter setDefaultType(final String defaultType) {
      this.defaultType = defaultType;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, UpsellResponse object) throws IOException {
      // A null response is written as JSON null, which is the case read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every property name is written even when its value is null. Whether a null value then
      // shows in the output depends on the JsonWriter's serializeNulls setting. The order here
      // does not matter to read, because read matches names, not positions.
      jsonWriter.beginObject();
      jsonWriter.name("id");
      this.idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("title");
      this.titleAdapter.write(jsonWriter, object.title());
      jsonWriter.name("confirmText");
      this.confirmTextAdapter.write(jsonWriter, object.confirmText());
      jsonWriter.name("rejectText");
      this.rejectTextAdapter.write(jsonWriter, object.rejectText());
      jsonWriter.name("description");
      this.descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("type");
      this.typeAdapter.write(jsonWriter, object.type());
      jsonWriter.name("priority");
      this.priorityAdapter.write(jsonWriter, object.priority());
      jsonWriter.name("triggerOn");
      this.triggerOnAdapter.write(jsonWriter, object.triggerOn());
      jsonWriter.name("actions");
      this.actionsAdapter.write(jsonWriter, object.actions());
      jsonWriter.name("gallery");
      this.galleryAdapter.write(jsonWriter, object.gallery());
      jsonWriter.endObject();
    }

    @Override
    public UpsellResponse read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed so the reader moves past it, and it maps to a null
      // response instead of an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Locals start from the defaults, so a key missing from the JSON leaves its default in the
      // result.
      Integer id = this.defaultId;
      String title = this.defaultTitle;
      String confirmText = this.defaultConfirmText;
      String rejectText = this.defaultRejectText;
      String description = this.defaultDescription;
      String type = this.defaultType;
      Integer priority = this.defaultPriority;
      List<UpsellTriggerOnResponse> triggerOn = this.defaultTriggerOn;
      List<UpsellActionsResponse> actions = this.defaultActions;
      Gallery gallery = this.defaultGallery;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and ignored rather than stored, so {"title": null} still
        // gives defaultTitle.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Each case ends with continue, which starts the next loop pass. A repeated key overwrites
        // the earlier value, so {"id":1,"id":2} gives id 2.
        switch (_name) {
          case "id": {
            id = this.idAdapter.read(jsonReader);
            continue;
          }
          case "title": {
            title = this.titleAdapter.read(jsonReader);
            continue;
          }
          case "confirmText": {
            confirmText = this.confirmTextAdapter.read(jsonReader);
            continue;
          }
          case "rejectText": {
            rejectText = this.rejectTextAdapter.read(jsonReader);
            continue;
          }
          case "description": {
            description = this.descriptionAdapter.read(jsonReader);
            continue;
          }
          case "type": {
            type = this.typeAdapter.read(jsonReader);
            continue;
          }
          case "priority": {
            priority = this.priorityAdapter.read(jsonReader);
            continue;
          }
          case "triggerOn": {
            triggerOn = this.triggerOnAdapter.read(jsonReader);
            continue;
          }
          case "actions": {
            actions = this.actionsAdapter.read(jsonReader);
            continue;
          }
          case "gallery": {
            gallery = this.galleryAdapter.read(jsonReader);
            continue;
          }
          // The whole value of an unknown key is skipped, including nested objects or arrays, so
          // extra fields do not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // The loop has stopped only because hasNext returned false, so the reader is at the closing
      // brace that endObject expects.
      jsonReader.endObject();
      return new AutoValue_UpsellResponse(
          id,
          title,
          confirmText,
          rejectText,
          description,
          type,
          priority,
          triggerOn,
          actions,
          gallery);
    }
  }
}
