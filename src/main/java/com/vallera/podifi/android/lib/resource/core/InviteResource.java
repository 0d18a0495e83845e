/*
 * Jackson target for one entry of a search answer's invites list. It exposes name, status and the
 * invite token through the Invite interface.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.sdk.model.Invite;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteResource implements Invite {

    private String name;
    private String status;
    private String inviteToken;

    @Override public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    @Override public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    @Override public String getInviteToken() { return inviteToken; }
    public void setInviteToken(String inviteToken) { this.inviteToken = inviteToken; }

    @Override
    public String toString() {
        // inviteToken is left out, so it never reaches log output.
        return "Invite [name=" + name + ", status=" + status + "]";
    }
}
