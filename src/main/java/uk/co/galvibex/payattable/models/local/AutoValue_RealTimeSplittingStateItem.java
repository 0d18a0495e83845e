/*
 * Defines a concrete RealTimeSplittingStateItem holding a bill Item, a Boolean list itemLocks, an
 * Integer list billUsers and a locked flag. It comes with a Gson TypeAdapter that writes these
 * four fields as a JSON object and reads them back into a new instance. Reading starts each field
 * from a default held by the adapter, replaces it for every matching non-null key, and skips
 * unknown keys.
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

import uk.co.galvibex.core.bill.models.Item;

public final class AutoValue_RealTimeSplittingStateItem extends $AutoValue_RealTimeSplittingStateItem {

  public AutoValue_RealTimeSplittingStateItem(
      Item billItem,
      List<Boolean> itemLocks,
      List<Integer> billUsers,
      boolean locked) {
    super(billItem, itemLocks, billUsers, locked);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RealTimeSplittingStateItem> {
    private final TypeAdapter<Item> billItemAdapter;
    private final TypeAdapter<List<Boolean>> itemLocksAdapter;
    private final TypeAdapter<List<Integer>> billUsersAdapter;
    private final TypeAdapter<Boolean> lockedAdapter;
    private Item defaultBillItem = null;
    private List<Boolean> defaultItemLocks = null;
    private List<Integer> defaultBillUsers = null;
    /**
     * Unlike the other defaults, locked is a primitive and defaults to false. An item read from
     * JSON without a locked key, or with locked set to null, therefore comes out unlocked.
     */
    private boolean defaultLocked = false;

    public GsonTypeAdapter(Gson gson) {
      this.billItemAdapter = gson.getAdapter(Item.class);
      // Generic list types are requested through TypeToken subclasses so that Gson resolves
      // adapters for the Boolean and Integer element types.
      this.itemLocksAdapter = gson.getAdapter(new TypeToken<List<Boolean>>() {});
      this.billUsersAdapter = gson.getAdapter(new TypeToken<List<Integer>>() {});
      this.lockedAdapter = gson.getAdapter(Boolean.class);
    }

    public GsonTypeAdapter setDefaultBillItem(Item defaultBillItem) {
      this.defaultBillItem = defaultBillItem;
      return this;
    }

    public GsonTypeAdapter setDefaultItemLocks(List<Boolean> defaultItemLocks) {
      this.defaultItemLocks = defaultItemLocks;
      return this;
    }

    public GsonTypeAdapter setDefaultBillUsers(List<Integer> defaultBillUsers) {
      this.defaultBillUsers = defaultBillUsers;
      return this;
    }

    public GsonTypeAdapter setDefaultLocked(boolean defaultLocked) {
      this.defaultLocked = defaultLocked;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, RealTimeSplittingStateItem object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("billItem");
      billItemAdapter.write(jsonWriter, object.billItem());
      jsonWriter.name("itemLocks");
      itemLocksAdapter.write(jsonWriter, object.itemLocks());
      jsonWriter.name("billUsers");
      billUsersAdapter.write(jsonWriter, object.billUsers());
      jsonWriter.name("locked");
      // The primitive locked value is boxed to Boolean here so it fits the Boolean adapter.
      lockedAdapter.write(jsonWriter, object.locked());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RealTimeSplittingStateItem read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Item billItem = defaultBillItem;
      List<Boolean> itemLocks = defaultItemLocks;
      List<Integer> billUsers = defaultBillUsers;
      boolean locked = defaultLocked;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "billItem": {
            billItem = billItemAdapter.read(jsonReader);
            break;
          }
          case "itemLocks": {
            itemLocks = itemLocksAdapter.read(jsonReader);
            break;
          }
          case "billUsers": {
            billUsers = billUsersAdapter.read(jsonReader);
            break;
          }
          case "locked": {
            // The Boolean read here is unboxed into the primitive. A JSON null cannot reach this
            // point because null values are skipped above.
            locked = lockedAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped, and missing fields keep their defaults. The three object
          // defaults start as null, so {"locked": true} on its own yields an item with null
          // billItem, itemLocks and billUsers.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_RealTimeSplittingStateItem(billItem, itemLocks, billUsers, locked);
    }
  }
}
