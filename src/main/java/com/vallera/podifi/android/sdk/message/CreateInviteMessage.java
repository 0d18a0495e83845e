/*
 * Result of createInvite. It keeps the requested name even when no invite came back, so a failure
 * can still be matched to its request.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.Invite;

/**
 * Result of creating an invite; the invite is null on failure.
 */
public class CreateInviteMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    /**
     * The name passed to createInvite, set independently of invite.
     */
    private final String name;
    private final Invite invite;

    public CreateInviteMessage(Type type, String name, Invite invite) {
        this.type = type;
        this.name = name;
        this.invite = invite;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Invite getInvite() {
        return invite;
    }

    @Override
    public String toString() {
        // Prints both the name and the invite, either of which may be null.
        return String.format("[%s type: %s name: %s invite: %s errorMessage: %s]", getClass().getName(), type, name, invite, errorMessage);
    }
}
