/*
 * Converts BasketModifierImmutable to and from a JSON object with the keys modifier, choices, name
 * and pickOptions. The nested adapter fetches four field adapters from Gson once, two of them for
 * typed lists, and holds optional per-field defaults. Each read begins from those defaults, lets
 * each non-null value replace its field, skips nulls and unknown keys, and builds an
 * AutoValue_BasketModifierImmutable. Each write emits all four keys in a fixed order.
 */
package uk.co.galvibex.order.models.local;

import java.io.IOException;
import java.util.List;

import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;

public abstract class $AutoValue_BasketModifierImmutable extends $$AutoValue_BasketModifierImmutable {

    public $AutoValue_BasketModifierImmutable(
        IngredientModifierResponse modifier,
        List<IngredientResponse> choices,
        String name,
        List<BasketIngredient> pickOptions
    ) {
        super(modifier, choices, name, pickOptions);
    }

    /**
     * Holds state in its default fields: a default set once applies to every later read on the
     * same instance.
     */
    public static final class GsonTypeAdapter extends com.google.gson.TypeAdapter<BasketModifierImmutable> {

        private final com.google.gson.TypeAdapter<IngredientModifierResponse> modifierAdapter;
        private final com.google.gson.TypeAdapter<List<IngredientResponse>> choicesAdapter;
        private final com.google.gson.TypeAdapter<String> nameAdapter;
        private final com.google.gson.TypeAdapter<List<BasketIngredient>> pickOptionsAdapter;

        /**
         * Both list adapters are requested with parameterized TypeTokens so elements decode as
         * IngredientResponse and BasketIngredient. Gson returns them as wildcard adapters, hence
         * the unchecked casts.
         */
        @SuppressWarnings("unchecked")
        public GsonTypeAdapter(com.google.gson.Gson gson) {
            this.modifierAdapter = gson.getAdapter(IngredientModifierResponse.class);
            this.choicesAdapter = (com.google.gson.TypeAdapter<List<IngredientResponse>>) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, IngredientResponse.class));
            this.nameAdapter = gson.getAdapter(String.class);
            this.pickOptionsAdapter = (com.google.gson.TypeAdapter<List<BasketIngredient>>) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, BasketIngredient.class));
        }

        /**
         * All start null; a missing or null key leaves the matching field at its default.
         */
        private IngredientModifierResponse defaultModifier = null;
        private List<IngredientResponse> defaultChoices = null;
        private String defaultName = null;
        private List<BasketIngredient> defaultPickOptions = null;

        public GsonTypeAdapter setDefaultModifier(IngredientModifierResponse defaultModifier) {
            this.defaultModifier = defaultModifier;
            return this;
        }

        public GsonTypeAdapter setDefaultChoices(List<IngredientResponse> defaultChoices) {
            this.defaultChoices = defaultChoices;
            return this;
        }

        public GsonTypeAdapter setDefaultName(String defaultName) {
            this.defaultName = defaultName;
            return this;
        }

        /**
         * Returns this like the other setters, so several defaults can be set in one chained
         * expression.
         */
        public GsonTypeAdapter setDefaultPickOptions(List<BasketIngredient> defaultPickOptions) {
            this.defaultPickOptions = defaultPickOptions;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public BasketModifierImmutable read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
            // A top-level JSON null is consumed and produces a null model.
            if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Working copies start from the defaults, so an empty object {} yields a model made
            // entirely of defaults.
            IngredientModifierResponse modifier = defaultModifier;
            List<IngredientResponse> choices = defaultChoices;
            String name = defaultName;
            List<BasketIngredient> pickOptions = defaultPickOptions;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Skipping nulls here means {"name":null} keeps the default name rather than
                // clearing it.
                if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys match exactly; when a key repeats, the later non-null value replaces the
                // earlier one.
                switch (_name) {
                    case "modifier": {
                        modifier = this.modifierAdapter.read(jsonReader);
                        break;
                    }
                    case "choices": {
                        choices = this.choicesAdapter.read(jsonReader);
                        break;
                    }
                    case "name": {
                        name = this.nameAdapter.read(jsonReader);
                        break;
                    }
                    case "pickOptions": {
                        pickOptions = this.pickOptionsAdapter.read(jsonReader);
                        break;
                    }
                    // Skipping the whole unrecognised value, arrays and objects included, keeps
                    // the reader on the next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // No field is checked for presence here; anything never found and without a default
            // arrives as null.
            return new AutoValue_BasketModifierImmutable(modifier, choices, name, pickOptions);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(com.google.gson.stream.JsonWriter jsonWriter, BasketModifierImmutable object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Writes modifier, choices, name and pickOptions in that order. Every key is written
            // even when its value is null, and nulls are left to the field adapter.
            jsonWriter.beginObject();
            jsonWriter.name("modifier");
            this.modifierAdapter.write(jsonWriter, object.modifier());
            jsonWriter.name("choices");
            this.choicesAdapter.write(jsonWriter, object.choices());
            jsonWriter.name("name");
            this.nameAdapter.write(jsonWriter, object.name());
            jsonWriter.name("pickOptions");
            this.pickOptionsAdapter.write(jsonWriter, object.pickOptions());
            jsonWriter.endObject();
        }

    }

}
