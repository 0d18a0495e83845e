/*
 * Reports the consumer through a LoadConsumerMessage: onCall sends SUCCESS carrying the consumer
 * field it inherits from BaseCommand and also returns it, while onFailure sends FAILED.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.sdk.message.LoadConsumerMessage;

/**
 * Loads the stored consumer; without one it fails.
 */
public class LoadConsumerCommand extends BaseCommand<LoadConsumerMessage, ConsumerResource> {

    public LoadConsumerCommand(DatabaseHandler dbHandler) {
        super(dbHandler, true, true);
    }

    @Override
    public void onFailure() {
        // No consumer is attached on failure, so listeners must check the type before reading it.
        sendMessage(new LoadConsumerMessage(LoadConsumerMessage.Type.FAILED, null));
    }

    @Override
    public ConsumerResource onCall() throws Exception {
        sendMessage(new LoadConsumerMessage(LoadConsumerMessage.Type.SUCCESS, consumer));
        return consumer;
    }
}
