/*
 * Pairs a timestamp with a menus response and supplies a Gson TypeAdapter that writes and reads
 * the pair as a JSON object with "timestamp" and "menus" keys. The adapter fetches the per-field
 * adapters from the Gson instance once, at construction. Optional defaults seed each field before
 * reading, so keys missing from the JSON fall back to them.
 */
package uk.co.galvibex.order.models.local;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.order.models.response.BusinessMenusResponse;

public final class AutoValue_BusinessMenusDiskModel extends $AutoValue_BusinessMenusDiskModel {
  public AutoValue_BusinessMenusDiskModel(
      final Long timestamp,
      final BusinessMenusResponse menus) {
    super(timestamp, menus);
  }

  /**
   * The defaults start as null and are set through chained setters before the adapter reads; they
   * have no effect on writing.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<BusinessMenusDiskModel> {
    private final TypeAdapter<Long> timestampAdapter;
    private final TypeAdapter<BusinessMenusResponse> menusAdapter;
    private Long defaultTimestamp = null;
    private BusinessMenusResponse defaultMenus = null;

    public GsonTypeAdapter(Gson gson) {
      this.timestampAdapter = gson.getAdapter(Long.class);
      this.menusAdapter = gson.getAdapter(BusinessMenusResponse.class);
    }

    public GsonTypeAdapter setDefaultMenus(BusinessMenusResponse defaultMenus) {
      this.defaultMenus = defaultMenus;
      return this;
    }

    public GsonTypeAdapter setDefaultTimestamp(Long defaultTimestamp) {
      this.defaultTimestamp = defaultTimestamp;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, BusinessMenusDiskModel object) throws IOException {
      // A null model is written as JSON null rather than as an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("timestamp");
      timestampAdapter.write(jsonWriter, object.timestamp());
      jsonWriter.name("menus");
      menusAdapter.write(jsonWriter, object.menus());
      jsonWriter.endObject();
    }

    @Override
    public BusinessMenusDiskModel read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null yields a null model instead of an instance.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Long timestamp = defaultTimestamp;
      BusinessMenusResponse menus = defaultMenus;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A key whose value is JSON null is consumed and ignored, so the field keeps its default;
        // for example, {"timestamp":null} leaves timestamp as defaultTimestamp.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "timestamp": {
            timestamp = timestampAdapter.read(jsonReader);
            break;
          }
          case "menus": {
            menus = menusAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped, so extra JSON properties do not break reading.
          default:
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      // Whatever values remain, including null defaults, are passed to the constructor unchanged.
      return new AutoValue_BusinessMenusDiskModel(timestamp, menus);
    }
  }

}
