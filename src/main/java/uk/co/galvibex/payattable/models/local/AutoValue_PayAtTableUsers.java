/*
 * Defines a concrete PayAtTableUsers holding a users list and a confirmedGuest integer, together
 * with a Gson TypeAdapter that writes both as a JSON object and reads them back. The users list
 * goes through a Gson adapter for List<PayAtTableUser> obtained with a TypeToken. Each element is
 * therefore handled by whichever adapter that Gson instance resolves for PayAtTableUser.
 */
package uk.co.galvibex.payattable.models.local;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public final class AutoValue_PayAtTableUsers extends $AutoValue_PayAtTableUsers {

  public AutoValue_PayAtTableUsers(
      List<PayAtTableUser> users,
      Integer confirmedGuest) {
    super(users, confirmedGuest);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PayAtTableUsers> {
    private final TypeAdapter<List<PayAtTableUser>> usersAdapter;
    private final TypeAdapter<Integer> confirmedGuestAdapter;
    private List<PayAtTableUser> defaultUsers = null;
    private Integer defaultConfirmedGuest = null;

    public GsonTypeAdapter(Gson gson) {
      // The anonymous TypeToken subclass keeps the element type at runtime, which a plain
      // List.class could not do, so Gson can choose the element adapter.
      this.usersAdapter = gson.getAdapter(new TypeToken<List<PayAtTableUser>>() {});
      this.confirmedGuestAdapter = gson.getAdapter(Integer.class);
    }

    public GsonTypeAdapter setDefaultUsers(List<PayAtTableUser> defaultUsers) {
      this.defaultUsers = defaultUsers;
      return this;
    }

    public GsonTypeAdapter setDefaultConfirmedGuest(Integer defaultConfirmedGuest) {
      this.defaultConfirmedGuest = defaultConfirmedGuest;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, PayAtTableUsers object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("users");
      usersAdapter.write(jsonWriter, object.users());
      jsonWriter.name("confirmedGuest");
      confirmedGuestAdapter.write(jsonWriter, object.confirmedGuest());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public PayAtTableUsers read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      List<PayAtTableUser> users = defaultUsers;
      Integer confirmedGuest = defaultConfirmedGuest;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Null values are skipped and leave the defaults in place. Both defaults start as null, so
        // an input of {"users": null} yields a null users field unless setDefaultUsers was called
        // first.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "users": {
            users = usersAdapter.read(jsonReader);
            break;
          }
          case "confirmedGuest": {
            confirmedGuest = confirmedGuestAdapter.read(jsonReader);
            break;
          }
          // Any other key has its value skipped, which leaves the reader positioned at the next
          // name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_PayAtTableUsers(users, confirmedGuest);
    }
  }
}
