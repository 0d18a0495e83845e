/*
 * Uploads a byte array with its content type for the current consumer through the platform
 * utility, and reports the outcome as an UploadFileMessage of SUCCESS or FAILED.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.sdk.message.UploadFileMessage;

import timber.log.Timber;

public class UploadFileCommand extends BaseCommand<UploadFileMessage, Boolean> {

    private final PlatformClientUtils podifiUtil;
    private final byte[] data;
    private final String contentType;


    public UploadFileCommand(DatabaseHandler dbHandler, PlatformClientUtils podifiUtil, byte[] data, String contentType) {
        super(dbHandler, true, true);
        this.podifiUtil = podifiUtil;
        this.data = data;
        this.contentType = contentType;
    }

    @Override
    public void onFailure() {
        sendMessage(new UploadFileMessage(UploadFileMessage.Type.FAILED));
    }

    @Override
    public Boolean onCall() throws Exception {
        Timber.d("AT101 upload file command onCall() executing");
        boolean result = podifiUtil.uploadFile(consumer,data,contentType);
        Timber.d("AT101 upload file command onCall() executing, result: %s", result);
        if(result) {
            sendMessage(new UploadFileMessage(UploadFileMessage.Type.SUCCESS));
        } else {
            // A false upload result goes through onFailure, so listeners get the same FAILED
            // message as any other failure.
            onFailure();
        }
        // The return value is true whether or not the upload succeeded; only the sent message
        // carries the outcome.
        return true;
    }
}
