/*
 * Describes which bill split methods are allowed as an AutoValue type with two nullable flags. It
 * offers a default that allows both methods, and it provides a Gson adapter for reading and
 * writing.
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Which ways of splitting a bill the venue allows.
 */
@AutoValue
public abstract class AllowedSplitType {

    /**
     * Null means the flag was not set, which is not the same as false.
     */
    @Nullable
    public abstract Boolean items();

    @Nullable
    public abstract Boolean equal();

    /**
     * Used when the bill carries no split rules: both splitting by item and splitting equally
     * are allowed.
     */
    public static AllowedSplitType createDefault() {
        return new AutoValue_AllowedSplitType(true, true);
    }

    public static TypeAdapter<AllowedSplitType> typeAdapter(Gson gson) {
        // The adapter builds AutoValue_AllowedSplitType instances, so values read through Gson
        // have the same equals and hashCode as createDefault's.
        return new AutoValue_AllowedSplitType.GsonTypeAdapter(gson);
    }
}
