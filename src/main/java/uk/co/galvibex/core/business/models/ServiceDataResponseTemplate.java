/*
 * Abstract base for service entries; only customData is marked @Nullable, so callers check it
 * before use.
 */
package uk.co.galvibex.core.business.models;

import androidx.annotation.Nullable;

/**
 * What every service entry of a location has: the service's id, its name and its custom data.
 */
public abstract class ServiceDataResponseTemplate {

    public abstract String uniqueId();

    public abstract String name();

    @Nullable
    public abstract CustomData customData();
}
