/*
 * Reads and writes BarTabsInfo as a JSON object with the keys tabType, trustAmount and authLimits,
 * through a Gson TypeAdapter. The adapter takes one delegate adapter per field from the Gson
 * instance when it is constructed. Optional defaults, set through chained setters, seed each read.
 * A key present with a non-null value replaces its default. Unknown keys are skipped, and the
 * result is built through the constructor below.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public final class AutoValue_BarTabsInfo extends $AutoValue_BarTabsInfo {

  /**
   * Passes the three values unchanged to the superclass constructor.
   */
  public AutoValue_BarTabsInfo(
      String tabType,
      JsonElement trustAmount,
      List<Double> authLimits) {
    super(tabType, trustAmount, authLimits);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BarTabsInfo> {
    private final TypeAdapter<String> tabTypeAdapter;
    private final TypeAdapter<JsonElement> trustAmountAdapter;
    private final TypeAdapter<List<Double>> authLimitsAdapter;
    /**
     * Defaults start as null and are copied into locals at the start of each read call. Set them
     * before the adapter is used, because a later change affects only later reads.
     */
    private String defaultTabType = null;
    private JsonElement defaultTrustAmount = null;
    private List<Double> defaultAuthLimits = null;

    public GsonTypeAdapter(Gson gson) {
      tabTypeAdapter = gson.getAdapter(String.class);
      trustAmountAdapter = gson.getAdapter(JsonElement.class);
      // TypeToken.getParameterized returns a wildcard token, hence the unchecked cast to the
      // List<Double> adapter.
      authLimitsAdapter = (TypeAdapter<List<Double>>) gson.getAdapter(TypeToken.getParameterized(List.class, Double.class));
    }

    public GsonTypeAdapter setDefaultTabType(String defaultTabType) {
      this.defaultTabType = defaultTabType;
      return this;
    }

    public GsonTypeAdapter setDefaultTrustAmount(JsonElement defaultTrustAmount) {
      this.defaultTrustAmount = defaultTrustAmount;
      return this;
    }

    public GsonTypeAdapter setDefaultAuthLimits(List<Double> defaultAuthLimits) {
      this.defaultAuthLimits = defaultAuthLimits;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, BarTabsInfo object) throws IOException {
      // A null object is written as JSON null rather than as an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("tabType");
      tabTypeAdapter.write(jsonWriter, object.tabType());
      jsonWriter.name("trustAmount");
      trustAmountAdapter.write(jsonWriter, object.trustAmount());
      jsonWriter.name("authLimits");
      authLimitsAdapter.write(jsonWriter, object.authLimits());
      jsonWriter.endObject();
    }

    @Override
    public BarTabsInfo read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole object yields null, not an object filled with default
      // fields.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String tabType = defaultTabType;
      JsonElement trustAmount = defaultTrustAmount;
      List<Double> authLimits = defaultAuthLimits;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A key whose value is JSON null is consumed and ignored, leaving the default in place.
        // For input {"tabType":null,"extra":1,"authLimits":[5.0,10.0]}, tabType and trustAmount
        // keep their defaults, extra is skipped, and authLimits becomes [5.0, 10.0].
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "tabType": {
            tabType = tabTypeAdapter.read(jsonReader);
            break;
          }
          case "trustAmount": {
            trustAmount = trustAmountAdapter.read(jsonReader);
            break;
          }
          case "authLimits": {
            authLimits = authLimitsAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BarTabsInfo(tabType, trustAmount, authLimits);
    }
  }

}
