/*
 * Converts an upsell prompt to and from JSON with Gson. The prompt is a confirm label, a reject
 * label, a title and a list of UpsellToResponse targets. The outer class forwards its four values
 * to its superclass; the nested adapter does the serialising. Writing emits all four keys in a
 * fixed order. Reading fills each value from an adapter-held default, overwrites it only for
 * non-null input under a known key, and then builds an AutoValue_UpsellActionsResponse. Set the
 * defaults before reading, because each read takes them at its start.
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

public abstract class $AutoValue_UpsellActionsResponse extends $$AutoValue_UpsellActionsResponse {

  public $AutoValue_UpsellActionsResponse(
      final String confirmText,
      final String rejectText,
      final String title,
      final List<UpsellToResponse> upsellTo) {
    super(confirmText, rejectText, title, upsellTo);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<UpsellActionsResponse> {

    private final TypeAdapter<String> confirmTextAdapter;
    private final TypeAdapter<String> rejectTextAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<List<UpsellToResponse>> upsellToAdapter;
    /**
     * These defaults are shared by every read on this adapter instance and stay null unless their
     * setters are called.
     */
    private String defaultConfirmText = null;
    private String defaultRejectText = null;
    private String defaultTitle = null;
    private List<UpsellToResponse> defaultUpsellTo = null;

    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(Gson gson) {
      // The three text fields each get their own String adapter, fetched separately from the same
      // Gson.
      this.confirmTextAdapter = gson.getAdapter(String.class);
      this.rejectTextAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
      // A parameterized TypeToken is needed so the list elements are read as UpsellToResponse; the
      // cast to the typed adapter is unchecked.
      this.upsellToAdapter = (TypeAdapter<List<UpsellToResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, UpsellToResponse.class));
    }

    /**
     * Each setter returns this, so defaults can be set in a chain after the adapter is created.
     */
    public GsonTypeAdapter setDefaultConfirmText(String defaultConfirmText) {
      this.defaultConfirmText = defaultConfirmText;
      return this;
    }

    public GsonTypeAdapter setDefaultRejectText(String defaultRejectText) {
      this.defaultRejectText = defaultRejectText;
      return this;
    }

    public GsonTypeAdapter setDefaultTitle(String defaultTitle) {
      this.defaultTitle = defaultTitle;
      return this;
    }

    public GsonTypeAdapter setDefaultUpsellTo(List<UpsellToResponse> defaultUpsellTo) {
      this.defaultUpsellTo = defaultUpsellTo;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, UpsellActionsResponse object) throws IOException {
      // A null prompt is written as JSON null; otherwise each field adapter writes its own value,
      // null or not.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("confirmText");
      confirmTextAdapter.write(jsonWriter, object.confirmText());
      jsonWriter.name("rejectText");
      rejectTextAdapter.write(jsonWriter, object.rejectText());
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.title());
      jsonWriter.name("upsellTo");
      upsellToAdapter.write(jsonWriter, object.upsellTo());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public UpsellActionsResponse read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and mapped to a null prompt.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // If the input has no value for a key, the default is kept, so {"title":"T"} with no
      // defaults set gives null confirm and reject text and a null upsellTo list.
      String confirmText = defaultConfirmText;
      String rejectText = defaultRejectText;
      String title = defaultTitle;
      List<UpsellToResponse> upsellTo = defaultUpsellTo;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value is consumed and skipped, so it cannot erase a default: {"upsellTo":null}
        // keeps defaultUpsellTo.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "confirmText": {
            confirmText = confirmTextAdapter.read(jsonReader);
            break;
          }
          case "rejectText": {
            rejectText = rejectTextAdapter.read(jsonReader);
            break;
          }
          case "title": {
            title = titleAdapter.read(jsonReader);
            break;
          }
          case "upsellTo": {
            upsellTo = upsellToAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys are skipped whole so the loop stays aligned on names. A repeated known
            // key overwrites the earlier value.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // endObject must come first so that the reader has consumed the closing brace before the
      // prompt is built from the four collected values.
      return new AutoValue_UpsellActionsResponse(confirmText, rejectText, title, upsellTo);
    }
  }
}
