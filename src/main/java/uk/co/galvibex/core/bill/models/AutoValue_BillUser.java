package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.business.models.GalleryImage;

@javax.annotation.Generated("com.google.auto.value.processor.AutoValueProcessor")
public final class AutoValue_BillUser extends $AutoValue_BillUser {

  public AutoValue_BillUser(
      Integer userId,
      String name,
      String color,
      GalleryImage profilePicture,
      Boolean isMaster) {
    super(
        userId,
        name,
        color,
        profilePicture,
        isMaster);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BillUser> {
    private final TypeAdapter<Integer> userIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> colorAdapter;
    private final TypeAdapter<GalleryImage> profilePictureAdapter;
    private final TypeAdapter<Boolean> isMasterAdapter;
    private Integer defaultUserId = null;
    private String defaultName = null;
    private String defaultColor = null;
    private GalleryImage defaultProfilePicture = null;
    private Boolean defaultIsMaster = null;

    public GsonTypeAdapter(Gson gson) {
      this.userIdAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.colorAdapter = gson.getAdapter(String.class);
      this.profilePictureAdapter = gson.getAdapter(GalleryImage.class);
      this.isMasterAdapter = gson.getAdapter(Boolean.class);
    }

    public GsonTypeAdapter setDefaultColor(String defaultColor) {
      this.defaultColor = defaultColor;
      return this;
    }

    public GsonTypeAdapter setDefaultIsMaster(Boolean defaultIsMaster) {
      this.defaultIsMaster = defaultIsMaster;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultProfilePicture(GalleryImage defaultProfilePicture) {
      this.defaultProfilePicture = defaultProfilePicture;
      return this;
    }

    public GsonTypeAdapter setDefaultUserId(Integer defaultUserId) {
      this.defaultUserId = defaultUserId;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, BillUser object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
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
      jsonWriter.endObject();
    }

    @Override
    public BillUser read(JsonReader jsonReader) throws IOException {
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
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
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
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BillUser(
          userId,
          name,
          color,
          profilePicture,
          isMaster);
    }
  }
}
