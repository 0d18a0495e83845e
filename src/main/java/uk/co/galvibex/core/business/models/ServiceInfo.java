/*
 * Immutable record for one service a location offers: its unique id, display name and a
 * coming-soon flag, decoded from JSON through the Gson type adapter.
 */
package uk.co.galvibex.core.business.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class ServiceInfo {

    public abstract String uniqueId();

    public abstract String name();

    public abstract Boolean comingSoon();

    public static TypeAdapter<ServiceInfo> typeAdapter(Gson gson) {
        return new AutoValue_ServiceInfo.GsonTypeAdapter(gson);
    }
}
