/*
 * Deletes an invite on the platform for the current consumer. Success is assumed whenever
 * deleteInvite returns without throwing.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.sdk.message.DeleteInviteMessage;
import com.vallera.podifi.android.sdk.model.Invite;

public class DeleteInviteCommand extends BaseCommand<DeleteInviteMessage, Boolean> {

    private final Invite invite;
    private final PlatformClientUtils platformClientUtils;

    public DeleteInviteCommand(DatabaseHandler dbHandler, PlatformClientUtils platformClientUtils, Invite invite) {
        super(dbHandler, true, true);
        this.invite = invite;
        this.platformClientUtils = platformClientUtils;
    }

    @Override
    public void onFailure() {
        // Unlike onPodifiException, this failure message carries no invite.
        sendMessage(new DeleteInviteMessage(DeleteInviteMessage.Type.FAILED, null));
    }

    @Override
    public void onPodifiException(final ResponseInfo responseInfo) {
        sendMessage(new DeleteInviteMessage(DeleteInviteMessage.Type.FAILED, invite), responseInfo);
    }

    @Override
    public Boolean onCall() throws Exception {
        // The result is not checked, so only an exception from deleteInvite can prevent the
        // SUCCESS message below.
        platformClientUtils.deleteInvite(consumer, invite);
        sendMessage(new DeleteInviteMessage(DeleteInviteMessage.Type.SUCCESS, invite));
        return true;
    }

}
