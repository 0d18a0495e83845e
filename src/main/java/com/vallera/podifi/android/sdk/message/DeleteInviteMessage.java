/*
 * Result of deleteInvite: the invite that was asked to be deleted, plus an outcome with two
 * values.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.Invite;

/**
 * Result of deleting an invite.
 */
public class DeleteInviteMessage extends BaseMessage {

    /**
     * There is no separate no-connection case, so any failure, a network one included, can only
     * appear as FAILED.
     */
    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    private final Invite invite;

    public DeleteInviteMessage(Type type, Invite invite) {
        this.type = type;
        this.invite = invite;
    }

    public Type getType() {
        return type;
    }

    public Invite getInvite() {
        return invite;
    }

    @Override
    public String toString() {
        return String.format("[%s type: %s invite: %s errorMessage: %s]", getClass().getName(), type, invite, errorMessage);
    }
}
