/*
 * Concrete item model plus a Gson TypeAdapter that converts it to and from a JSON object with the
 * keys itemId, splitBetween, locked and users. At construction the adapter fetches one delegate
 * adapter per field from the given Gson instance, and the users list goes through the adapter Gson
 * resolves for a list of RealTimeUserModel. Defaults set through the chained setters fill in keys
 * that are absent or null, so they must be set before reading. Any field still null at the end
 * makes the constructor throw NullPointerException.
 */
package uk.co.galvibex.payattable.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("ALL")
public final class AutoValue_RealTimeItemModel extends $AutoValue_RealTimeItemModel {

  public AutoValue_RealTimeItemModel(
      final Integer itemId,
      final Integer splitBetween,
      final Boolean locked,
      final List<RealTimeUserModel> users) {
    super(itemId, splitBetween, locked, users);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RealTimeItemModel> {

    private final TypeAdapter<Integer> itemIdAdapter;
    private final TypeAdapter<Integer> splitBetweenAdapter;
    private final TypeAdapter<Boolean> lockedAdapter;
    private final TypeAdapter<List<RealTimeUserModel>> usersAdapter;
    private Integer defaultItemId = null;
    private Integer defaultSplitBetween = null;
    private Boolean defaultLocked = null;
    private List<RealTimeUserModel> defaultUsers = null;

    public GsonTypeAdapter(Gson gson) {
      this.itemIdAdapter = gson.getAdapter(Integer.class);
      this.splitBetweenAdapter = gson.getAdapter(Integer.class);
      this.lockedAdapter = gson.getAdapter(Boolean.class);
      // The anonymous TypeToken subclass keeps the full generic type List<RealTimeUserModel>,
      // which Gson needs to choose an element adapter; a plain List.class would lose the element
      // type.
      this.usersAdapter = gson.getAdapter(new TypeToken<List<RealTimeUserModel>>() { /* marker class */});

    }

    /**
     * The setters return this so they can be chained. They change the adapter's own state, so
     * every later read through this adapter uses the same defaults.
     */
    public GsonTypeAdapter setDefaultItemId(Integer defaultItemId) {
      this.defaultItemId = defaultItemId;
      return this;
    }

    public GsonTypeAdapter setDefaultSplitBetween(Integer defaultSplitBetween) {
      this.defaultSplitBetween = defaultSplitBetween;
      return this;
    }

    public GsonTypeAdapter setDefaultLocked(Boolean defaultLocked) {
      this.defaultLocked = defaultLocked;
      return this;
    }

    public GsonTypeAdapter setDefaultUsers(List<RealTimeUserModel> defaultUsers) {
      this.defaultUsers = defaultUsers;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, RealTimeItemModel object) throws IOException {
      // A null model is written as JSON null, and read turns JSON null back into null, so null
      // survives a round trip.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are always written in this fixed order, but read accepts them in any order.
      jsonWriter.beginObject();
      jsonWriter.name("itemId");
      this.itemIdAdapter.write(jsonWriter, object.itemId());
      jsonWriter.name("splitBetween");
      this.splitBetweenAdapter.write(jsonWriter, object.splitBetween());
      jsonWriter.name("locked");
      this.lockedAdapter.write(jsonWriter, object.locked());
      jsonWriter.name("users");
      this.usersAdapter.write(jsonWriter, object.users());
      jsonWriter.endObject();
    }

    @Override
    public RealTimeItemModel read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer itemId = this.defaultItemId;
      Integer splitBetween = this.defaultSplitBetween;
      Boolean locked = this.defaultLocked;
      List<RealTimeUserModel> users = this.defaultUsers;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit JSON null leaves the default in place. For example, {"itemId":null} behaves
        // like a missing itemId and fails in the constructor unless a default was set.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "itemId": {
            itemId = this.itemIdAdapter.read(jsonReader);
            break;
          }
          case "splitBetween": {
            splitBetween = this.splitBetweenAdapter.read(jsonReader);
            break;
          }
          case "locked": {
            locked = this.lockedAdapter.read(jsonReader);
            break;
          }
          case "users": {
            users = this.usersAdapter.read(jsonReader);
            break;
          }
          // An unknown key is skipped together with its whole value, including nested objects or
          // arrays, so extra fields do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // The closing brace must be consumed before returning, so the reader is positioned for
      // whatever the caller reads next, such as the next array element.
      jsonReader.endObject();
      return new AutoValue_RealTimeItemModel(itemId, splitBetween, locked, users);
    }
  }

}
