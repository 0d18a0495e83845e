/*
 * Extends the FeedbackBody value class with a Gson TypeAdapter that writes and reads it as a JSON
 * object with the keys billTabUserId, thumb and message. Reading starts each field from a
 * configurable default and overwrites it with any non-null JSON value under the matching key.
 * Unknown keys are skipped, and the three resulting values are passed to an
 * AutoValue_FeedbackBody.
 */
package uk.co.galvibex.bartabs.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_FeedbackBody extends $$AutoValue_FeedbackBody {

  public $AutoValue_FeedbackBody(
      final Integer billTabUserId,
      final String thumb,
      final String message) {
    super(
        billTabUserId,
        thumb,
        message);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<FeedbackBody> {

    private final TypeAdapter<Integer> billTabUserIdAdapter;

    private final TypeAdapter<String> thumbAdapter;

    private final TypeAdapter<String> messageAdapter;

    private Integer defaultBillTabUserId = null;

    private String defaultThumb = null;

    private String defaultMessage = null;

    /**
     * Looks up the delegate adapters once from the given Gson, so read and write reuse them for
     * every object.
     */
    public GsonTypeAdapter(Gson gson) {
      this.billTabUserIdAdapter = gson.getAdapter(Integer.class);
      this.thumbAdapter = gson.getAdapter(String.class);
      this.messageAdapter = gson.getAdapter(String.class);
    }

    /**
     * The setters return this so that defaults can be chained. A default takes effect only when
     * its key is absent from the input or set to null there.
     */
    public GsonTypeAdapter setDefaultBillTabUserId(Integer defaultBillTabUserId) {
      this.defaultBillTabUserId = defaultBillTabUserId;
      return this;
    }

    public GsonTypeAdapter setDefaultThumb(String defaultThumb) {
      this.defaultThumb = defaultThumb;
      return this;
    }

    public GsonTypeAdapter setDefaultMessage(String defaultMessage) {
      this.defaultMessage = defaultMessage;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, FeedbackBody object) throws IOException {
      // A null body is written as JSON null rather than as an object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("billTabUserId");
      billTabUserIdAdapter.write(jsonWriter, object.billTabUserId());
      jsonWriter.name("thumb");
      thumbAdapter.write(jsonWriter, object.thumb());
      jsonWriter.name("message");
      messageAdapter.write(jsonWriter, object.message());
      jsonWriter.endObject();
    }

    @Override
    public FeedbackBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Locals start at the configured defaults. For example, after setDefaultThumb("up"), reading
      // the input {"billTabUserId":3} keeps thumb as "up" and leaves message at its default of
      // null.
      Integer billTabUserId = this.defaultBillTabUserId;
      String thumb = this.defaultThumb;
      String message = this.defaultMessage;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit JSON null is consumed and ignored, so it leaves the default in place instead
        // of clearing it.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // If a key appears twice, the later value overwrites the earlier one.
        switch (_name) {
          case "billTabUserId": {
            billTabUserId = billTabUserIdAdapter.read(jsonReader);
            break;
          }
          case "thumb": {
            thumb = thumbAdapter.read(jsonReader);
            break;
          }
          case "message": {
            message = messageAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped whole, including nested objects or arrays, so extra fields do
          // not stop the parse.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_FeedbackBody(
          billTabUserId,
          thumb,
          message);
    }
  }
}
