/*
 * A group of ingredient choices within an item: requirement and inclusion types as strings, pick
 * bounds, weight, visibility, tags, default ids and the IngredientResponse options. Options can
 * carry modifiers of their own, so the two types nest into a tree of any depth.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class IngredientModifierResponse implements Parcelable {

    /** Values of requirementType(). */
    public static final class REQUIREMENT_TYPE {
        public static final String REQUIRED = "required";
        public static final String OPTIONAL = "optional";
        public static final String NONE = "none";

        private REQUIREMENT_TYPE() {
        }
    }

    /** Values of inclusionType(): "include" groups list ingredients that come with the item. */
    public static final class INCLUSION_TYPE {
        public static final String INCLUDE = "include";
        public static final String EXTRA = "extra";

        private INCLUSION_TYPE() {
        }
    }

    public boolean isOfRequirementType(String requirementType) {
        // Calls equals on the argument, so the check is case-sensitive: a server value of Required
        // does not match REQUIRED, a null requirementType() gives false, and a null argument
        // throws NullPointerException.
        return requirementType.equals(requirementType());
    }

    public boolean isOfInclusionType(String inclusionType) {
        // Same pattern as isOfRequirementType, compared against inclusionType() with the
        // INCLUSION_TYPE strings.
        return inclusionType.equals(inclusionType());
    }


    public abstract Integer id();

    public abstract String name();

    public abstract String description();

    public abstract String requirementType();

    public abstract String inclusionType();

    public abstract Integer pickAtLeast();

    public abstract Integer pickAtMost();

    public abstract Integer weight();

    public abstract Boolean visible();

    public abstract List<String> tags();

    public abstract List<Integer> defaultPickOptionId();

    public abstract List<IngredientResponse> pickOptions();

    public static TypeAdapter<IngredientModifierResponse> typeAdapter(Gson gson) {
        return new AutoValue_IngredientModifierResponse.GsonTypeAdapter(gson);
    }
}
