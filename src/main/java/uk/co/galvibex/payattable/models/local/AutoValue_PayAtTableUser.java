/*
 * Defines a concrete PayAtTableUser whose constructor passes all seven fields to its superclass,
 * together with a Gson TypeAdapter that turns a user into a JSON object and back. The adapter gets
 * one delegate adapter per field from the Gson instance when it is built and writes each field
 * under its own key. On reading, it starts every field from a configurable default, overwrites it
 * with each matching non-null key, and builds a new user at the end of the object. Defaults must
 * be set through the chained setters before read is called, because read copies them when it
 * starts.
 */
package uk.co.galvibex.payattable.models.local;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.business.models.GalleryImage;

public final class AutoValue_PayAtTableUser extends $AutoValue_PayAtTableUser {

  public AutoValue_PayAtTableUser(
      Integer userId,
      String name,
      String color,
      GalleryImage profilePicture,
      Boolean isMaster,
      String hash,
      String status) {
    super(userId, name, color, profilePicture, isMaster, hash, status);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PayAtTableUser> {
    private final TypeAdapter<Integer> userIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> colorAdapter;
    private final TypeAdapter<GalleryImage> profilePictureAdapter;
    private final TypeAdapter<Boolean> isMasterAdapter;
    private final TypeAdapter<String> hashAdapter;
    private final TypeAdapter<String> statusAdapter;
    /**
     * Every default starts as null, so a key that is missing from the JSON, or given as null,
     * leaves that field null in the built user unless a setter has replaced the default.
     */
    private Integer defaultUserId = null;
    private String defaultName = null;
    private String defaultColor = null;
    private GalleryImage defaultProfilePicture = null;
    private Boolean defaultIsMaster = null;
    private String defaultHash = null;
    private String defaultStatus = null;

    public GsonTypeAdapter(Gson gson) {
      this.userIdAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.colorAdapter = gson.getAdapter(String.class);
      this.profilePictureAdapter = gson.getAdapter(GalleryImage.class);
      this.isMasterAdapter = gson.getAdapter(Boolean.class);
      this.hashAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(String.class);
    }

    /**
     * Each setter returns the adapter itself so calls can be chained. It also changes state held
     * by this adapter instance, so the new default affects every later read through that instance.
     */
    public GsonTypeAdapter setDefaultUserId(Integer defaultUserId) {
      this.defaultUserId = defaultUserId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultColor(String defaultColor) {
      this.defaultColor = defaultColor;
      return this;
    }

    public GsonTypeAdapter setDefaultProfilePicture(GalleryImage defaultProfilePicture) {
      this.defaultProfilePicture = defaultProfilePicture;
      return this;
    }

    public GsonTypeAdapter setDefaultIsMaster(Boolean defaultIsMaster) {
      this.defaultIsMaster = defaultIsMaster;
      return this;
    }

    public GsonTypeAdapter setDefaultHash(String defaultHash) {
      this.defaultHash = defaultHash;
      return this;
    }

    public GsonTypeAdapter setDefaultStatus(String defaultStatus) {
      this.defaultStatus = defaultStatus;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, PayAtTableUser object) throws IOException {
      // A null user is written as a JSON null rather than an empty object, which matches read
      // returning null for a JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // All seven keys are written in a fixed order, and a null field value is handed to its
      // delegate adapter as is.
      jsonWriter.beginObject();
      jsonWriter.name("userId");
      userIdAdapter.write(jsonWriter, object.userId());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("color");
      colorAdapter.write(jsonWriter, object.color());
      jsonWriter.name("profilePicture");
      profilePictureAdapter.write(jsonWriter, object.profilePicture());
      jsonWriter.name("isMaster");
      isMasterAdapter.write(jsonWriter, object.isMaster());
      jsonWriter.name("hash");
      hashAdapter.write(jsonWriter, object.hash());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public PayAtTableUser read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer userId = defaultUserId;
      String name = defaultName;
      String color = defaultColor;
      GalleryImage profilePicture = defaultProfilePicture;
      Boolean isMaster = defaultIsMaster;
      String hash = defaultHash;
      String status = defaultStatus;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value is consumed and skipped, so a JSON null never overrides the default. For
        // example, if setDefaultStatus was given a value and the input has "status": null, the
        // built user keeps that default.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Each case simply reassigns its local variable, so when a key appears more than once, the
        // last non-null value wins.
        switch (_name) {
          case "userId": {
            userId = userIdAdapter.read(jsonReader);
            break;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "color": {
            color = colorAdapter.read(jsonReader);
            break;
          }
          case "profilePicture": {
            profilePicture = profilePictureAdapter.read(jsonReader);
            break;
          }
          case "isMaster": {
            isMaster = isMasterAdapter.read(jsonReader);
            break;
          }
          case "hash": {
            hash = hashAdapter.read(jsonReader);
            break;
          }
          case "status": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          // Unknown keys have their whole value skipped, including nested objects or arrays, so
          // extra fields do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_PayAtTableUser(userId, name, color, profilePicture, isMaster, hash, status);
    }
  }
}
