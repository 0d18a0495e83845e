/*
 * The boolean handed to getGalvibexToken is true only for the CLIENT type. A non-null token is
 * sent as SUCCESS; null goes through onFailure. Every failure path sends a message with a null
 * token: FAILED, or FAILED_NO_CONNECTION for connection loss. onPodifiException sends no response
 * info.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.GalvibexTokenResource;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.message.GetGalvibexTokenMessage;

import timber.log.Timber;

/**
 * Fetches a Galvibex token of the requested type for the current consumer.
 */
public class GetGalvibexTokenCommand extends BaseCommand<GetGalvibexTokenMessage, GalvibexTokenResource> {

    private PodifiSdk.GalvibexTokenType type;
    private PlatformClientUtils podifiUtils;


    public GetGalvibexTokenCommand(DatabaseHandler dbHandler, PlatformClientUtils podifiUtils, PodifiSdk.GalvibexTokenType type) {
        super(dbHandler, false, true);
        this.podifiUtils = podifiUtils;
        this.type = type;
    }

    @Override
    public void onConnectionFailure() {
        sendMessage(new GetGalvibexTokenMessage(GetGalvibexTokenMessage.Type.FAILED_NO_CONNECTION, null));
    }

    @Override
    public void onFailure() {
        sendMessage(new GetGalvibexTokenMessage(GetGalvibexTokenMessage.Type.FAILED, null));
    }

    @Override
    public void onPodifiException(ResponseInfo responseInfo) {
        sendMessage(new GetGalvibexTokenMessage(GetGalvibexTokenMessage.Type.FAILED, null));
    }

    @Override
    public GalvibexTokenResource onCall() throws Exception {
        Timber.d("Executing GetGalvibexTokenCommand");
        // Every token type other than CLIENT maps to false.
        GalvibexTokenResource tokenResource = podifiUtils.getGalvibexToken(consumer, type == PodifiSdk.GalvibexTokenType.CLIENT);
        if (tokenResource != null) {
            sendMessage(new GetGalvibexTokenMessage(GetGalvibexTokenMessage.Type.SUCCESS, tokenResource));
        } else {
            Timber.d("Check beacon failed!");
            onFailure();
        }
        // The token is returned as well as sent, and it is null on failure.
        return tokenResource;

    }
}
