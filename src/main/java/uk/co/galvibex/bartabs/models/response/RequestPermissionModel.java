/*
 * Has two outcomes. create grants permission and carries the secretUserId from the server reply.
 * createNeedsToIncrease refuses and flags that an increase is needed.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

/**
 * Whether the tab secret may be shown, or the limit has to be increased first.
 */
public abstract class RequestPermissionModel {

    public static RequestPermissionModel create(ShowTabSecretResponse response) {
        return new AutoValue_RequestPermissionModel(Boolean.TRUE, Boolean.FALSE, response.secretUserId());
    }

    public static RequestPermissionModel createNeedsToIncrease() {
        return new AutoValue_RequestPermissionModel(Boolean.FALSE, Boolean.TRUE, null);
    }

    public abstract Boolean permissionGranted();

    public abstract Boolean needToIncrease();

    /**
     * Always null from createNeedsToIncrease.
     */
    @Nullable
    public abstract Integer secretUserId();
}
