/*
 * Concrete user model plus a Gson TypeAdapter that converts it to and from a JSON object with the
 * keys user and locked. The Integer and Boolean delegate adapters come from the given Gson
 * instance. Optional defaults, set through chained setters, fill in keys that are missing or null
 * during read. If a key is absent and has no default, the constructor throws NullPointerException;
 * for example, {"locked":true} alone fails unless setDefaultUser was called.
 */
package uk.co.galvibex.payattable.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings("ALL")
public final class AutoValue_RealTimeUserModel extends $AutoValue_RealTimeUserModel {

  public AutoValue_RealTimeUserModel(
      final Integer user,
      final Boolean locked) {
    super(user, locked);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RealTimeUserModel> {

    private final TypeAdapter<Integer> userAdapter;
    private final TypeAdapter<Boolean> lockedAdapter;
    private Integer defaultUser = null;
    private Boolean defaultLocked = null;

    public GsonTypeAdapter(Gson gson) {
      this.userAdapter = gson.getAdapter(Integer.class);
      this.lockedAdapter = gson.getAdapter(Boolean.class);
    }

    public GsonTypeAdapter setDefaultUser(Integer defaultUser) {
      this.defaultUser = defaultUser;
      return this;
    }

    public GsonTypeAdapter setDefaultLocked(Boolean defaultLocked) {
      this.defaultLocked = defaultLocked;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, RealTimeUserModel object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("user");
      this.userAdapter.write(jsonWriter, object.user());
      jsonWriter.name("locked");
      this.lockedAdapter.write(jsonWriter, object.locked());
      jsonWriter.endObject();
    }

    @Override
    public RealTimeUserModel read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null produces a null model instead of an exception, matching how write
      // handles null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer user = this.defaultUser;
      Boolean locked = this.defaultLocked;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value is consumed and ignored, so the default or an earlier value survives. A
        // later non-null duplicate key overwrites an earlier one.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "user": {
            user = this.userAdapter.read(jsonReader);
            break;
          }
          case "locked": {
            locked = this.lockedAdapter.read(jsonReader);
            break;
          }
          // Any other key is skipped with its full value, so parsing continues at the next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_RealTimeUserModel(user, locked);
    }
  }

}
