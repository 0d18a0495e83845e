/*
 * Serialises BasketPortionImmutable as a JSON object with the keys portion and ingredient. The
 * nested adapter takes both field adapters from Gson up front and seeds each read with settable
 * defaults. It replaces those with non-null values from the input and returns an
 * AutoValue_BasketPortionImmutable.
 */
package uk.co.galvibex.order.models.local;

import java.io.IOException;

import uk.co.galvibex.order.models.response.PortionResponse;

public abstract class $AutoValue_BasketPortionImmutable extends $$AutoValue_BasketPortionImmutable {

    public $AutoValue_BasketPortionImmutable(
        PortionResponse portion,
        BasketIngredient ingredient
    ) {
        super(portion, ingredient);
    }

    /**
     * Defaults set on an instance carry over to every read it performs afterwards.
     */
    public static final class GsonTypeAdapter extends com.google.gson.TypeAdapter<BasketPortionImmutable> {

        private final com.google.gson.TypeAdapter<PortionResponse> portionAdapter;
        private final com.google.gson.TypeAdapter<BasketIngredient> ingredientAdapter;

        /**
         * The ingredient adapter is whatever Gson resolves for BasketIngredient, so its handling
         * depends on that Gson's configuration.
         */
        public GsonTypeAdapter(com.google.gson.Gson gson) {
            this.portionAdapter = gson.getAdapter(PortionResponse.class);
            this.ingredientAdapter = gson.getAdapter(BasketIngredient.class);
        }

        /**
         * Null until set; they fill keys that are absent or null.
         */
        private PortionResponse defaultPortion = null;
        private BasketIngredient defaultIngredient = null;

        public GsonTypeAdapter setDefaultPortion(PortionResponse defaultPortion) {
            this.defaultPortion = defaultPortion;
            return this;
        }

        public GsonTypeAdapter setDefaultIngredient(BasketIngredient defaultIngredient) {
            this.defaultIngredient = defaultIngredient;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public BasketPortionImmutable read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
            // Returns null for a JSON null, consuming it.
            if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Starting from defaults lets {"portion":{}} still carry the default ingredient.
            PortionResponse portion = defaultPortion;
            BasketIngredient ingredient = defaultIngredient;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // An explicit null is consumed without touching the current value.
                if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "portion": {
                        portion = this.portionAdapter.read(jsonReader);
                        break;
                    }
                    case "ingredient": {
                        ingredient = this.ingredientAdapter.read(jsonReader);
                        break;
                    }
                    // Other keys are skipped along with their whole value.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Presence is not checked; a field still null is passed on as null.
            return new AutoValue_BasketPortionImmutable(portion, ingredient);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(com.google.gson.stream.JsonWriter jsonWriter, BasketPortionImmutable object) throws IOException {
            // A null model becomes JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Always writes portion and then ingredient, each through its field adapter, nulls
            // included.
            jsonWriter.beginObject();
            jsonWriter.name("portion");
            this.portionAdapter.write(jsonWriter, object.portion());
            jsonWriter.name("ingredient");
            this.ingredientAdapter.write(jsonWriter, object.ingredient());
            jsonWriter.endObject();
        }

    }

}
