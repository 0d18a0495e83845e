/*
 * Applies a set of consumer changes. It copies the command's current consumer, merges in the
 * changes and the device details, sends the result to the platform along with the consumer stored
 * in the database, saves the platform's reply and reports SUCCESS with it. Failures send FAILED or
 * FAILED_NO_CONNECTION with no consumer. A platform error adds the text of its first parsed error.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.sdk.message.BaseMessage;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

import java.util.List;

public class UpdateConsumerCommand extends BaseCommand<UpdateConsumerMessage, Consumer> {

    private final PlatformClientUtils platformUtils;
    /**
     * Holds the changes to merge, which are applied on top of a copy of the inherited consumer
     * rather than sent on their own.
     */
    private final ConsumerResource newConsumer;
    private final Context context;


    public UpdateConsumerCommand(Context context, ConsumerResource consumer, PlatformClientUtils platformUtils, DatabaseHandler dbHandler) {
        super(dbHandler);
        this.platformUtils = platformUtils;
        this.newConsumer = consumer;
        this.context = context;
    }

    @Override
    public void onConnectionFailure() {
        sendMessage(new UpdateConsumerMessage(UpdateConsumerMessage.Type.FAILED_NO_CONNECTION, null));
    }

    @Override
    public void onFailure() {
        sendMessage(new UpdateConsumerMessage(UpdateConsumerMessage.Type.FAILED, null));
    }

    @Override
    public void onPodifiException(ResponseInfo responseInfo) {
        UpdateConsumerMessage message = new UpdateConsumerMessage(UpdateConsumerMessage.Type.FAILED, null);

        List<Error> errors = parseErrors(responseInfo);
        // Only the first parsed error's text is kept; with no parsed errors the FAILED message
        // carries no error text.
        if (errors.size() != 0) {
            message.errorMessage = errors.get(0).text;
        }

        sendMessage(message, responseInfo);
    }

    @Override
    public Consumer onCall() throws Exception {
        // Starts from the inherited consumer field, so the platform gets the current consumer with
        // the changes merged in.
        ConsumerResource consumerResource = new ConsumerResource(consumer);
        //merging with changes
        ResourceUtils.copyTo(consumerResource, true, newConsumer);
        ResourceUtils.populateDeviceResource(consumerResource.getDevice(), context);

        ConsumerResource storedConsumer = dbHandler.getConsumer();
        // The returned resource replaces the merged one, so the platform's version is what gets
        // saved and reported.
        consumerResource = platformUtils.updateConsumer(storedConsumer, consumerResource);

        // Saved before SUCCESS is sent, so the database already holds the platform's version when
        // listeners are told.
        dbHandler.setConsumer(consumerResource);

        sendMessage(new UpdateConsumerMessage(UpdateConsumerMessage.Type.SUCCESS, consumerResource));
        return consumerResource;
    }
}
