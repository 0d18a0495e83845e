/*
 * Name, status and token, all plain strings; the status is not limited to fixed values.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * An invite the consumer created; the token is what the invited person redeems.
 */
public interface Invite {

    String getName();

    String getStatus();

    String getInviteToken();
}
