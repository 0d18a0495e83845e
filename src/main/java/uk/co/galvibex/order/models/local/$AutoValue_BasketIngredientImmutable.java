/*
 * Reads and writes BasketIngredientImmutable as a JSON object with the keys ingredient and
 * modifiers. The nested adapter takes its field adapters from Gson once, fills each read from
 * optional defaults, and builds an AutoValue_BasketIngredientImmutable from whatever it found.
 */
package uk.co.galvibex.order.models.local;

import java.io.IOException;
import java.util.List;

import uk.co.galvibex.order.models.response.IngredientResponse;

public abstract class $AutoValue_BasketIngredientImmutable extends $$AutoValue_BasketIngredientImmutable {

    public $AutoValue_BasketIngredientImmutable(
        IngredientResponse ingredient,
        List<BasketModifier> modifiers
    ) {
        super(ingredient, modifiers);
    }

    public static final class GsonTypeAdapter extends com.google.gson.TypeAdapter<BasketIngredientImmutable> {

        private final com.google.gson.TypeAdapter<IngredientResponse> ingredientAdapter;
        private final com.google.gson.TypeAdapter<List<BasketModifier>> modifiersAdapter;

        /**
         * The cast is unchecked because getAdapter with a parameterized TypeToken returns a
         * wildcard adapter. Asking for List<BasketModifier> rather than List.class keeps the
         * element type, so list entries are read as BasketModifier.
         */
        @SuppressWarnings("unchecked")
        public GsonTypeAdapter(com.google.gson.Gson gson) {
            this.ingredientAdapter = gson.getAdapter(IngredientResponse.class);
            this.modifiersAdapter = (com.google.gson.TypeAdapter<List<BasketModifier>>) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, BasketModifier.class));
        }

        /**
         * Defaults stand in for keys that are absent or null in the input; they stay null unless a
         * setter is called.
         */
        private IngredientResponse defaultIngredient = null;
        private List<BasketModifier> defaultModifiers = null;

        public GsonTypeAdapter setDefaultIngredient(IngredientResponse defaultIngredient) {
            this.defaultIngredient = defaultIngredient;
            return this;
        }

        public GsonTypeAdapter setDefaultModifiers(List<BasketModifier> defaultModifiers) {
            this.defaultModifiers = defaultModifiers;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public BasketIngredientImmutable read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
            // A JSON null yields a null model instead of an object.
            if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            IngredientResponse ingredient = defaultIngredient;
            List<BasketModifier> modifiers = defaultModifiers;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Explicit nulls are skipped, so {"modifiers":null} leaves modifiers at its
                // default.
                if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "ingredient": {
                        ingredient = this.ingredientAdapter.read(jsonReader);
                        break;
                    }
                    case "modifiers": {
                        modifiers = this.modifiersAdapter.read(jsonReader);
                        break;
                    }
                    // The value of any other key is skipped whole, keeping the reader positioned
                    // on the next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Nothing here checks that both fields were found; a missing key with no default
            // reaches the constructor as null.
            return new AutoValue_BasketIngredientImmutable(ingredient, modifiers);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(com.google.gson.stream.JsonWriter jsonWriter, BasketIngredientImmutable object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Always writes both keys, ingredient first, and hands a null value to the field
            // adapter rather than omitting the key.
            jsonWriter.beginObject();
            jsonWriter.name("ingredient");
            this.ingredientAdapter.write(jsonWriter, object.ingredient());
            jsonWriter.name("modifiers");
            this.modifiersAdapter.write(jsonWriter, object.modifiers());
            jsonWriter.endObject();
        }

    }

}
