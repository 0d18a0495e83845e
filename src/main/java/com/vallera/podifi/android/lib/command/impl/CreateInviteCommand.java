/*
 * Asks the platform to create a named invite for the current consumer and reports the outcome as a
 * CreateInviteMessage. A non-null InviteResource yields SUCCESS with that resource, and null goes
 * through onFailure. onPodifiException sends FAILED together with the response info.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.InviteResource;
import com.vallera.podifi.android.sdk.message.CreateInviteMessage;

public class CreateInviteCommand extends BaseCommand<CreateInviteMessage, Boolean> {

    private final PlatformClientUtils platformClientUtils;
    /**
     * The name is echoed in every message, whether it reports success or failure.
     */
    private final String name;

    public CreateInviteCommand(DatabaseHandler dbHandler, PlatformClientUtils platformClientUtils, String name) {
        super(dbHandler, true, true);
        this.platformClientUtils = platformClientUtils;
        this.name = name;
    }

    @Override
    public void onFailure() {
        sendMessage(new CreateInviteMessage(CreateInviteMessage.Type.FAILED, name, null));
    }

    @Override
    public void onPodifiException(ResponseInfo responseInfo) {
        sendMessage(new CreateInviteMessage(CreateInviteMessage.Type.FAILED, name, null), responseInfo);
    }

    @Override
    public Boolean onCall() throws Exception {
        // consumer is supplied by the base class.
        InviteResource inviteResource = platformClientUtils.createInvite(consumer, name);

        if (inviteResource != null) {
            sendMessage(new CreateInviteMessage(CreateInviteMessage.Type.SUCCESS, name, inviteResource));
        } else {
            onFailure();
        }
        // The return value mirrors the message type that was sent.
        return inviteResource != null;
    }
}
