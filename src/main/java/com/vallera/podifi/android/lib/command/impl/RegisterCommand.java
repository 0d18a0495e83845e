/*
 * Registers a new consumer with the platform and reports the result through
 * RegisterConsumerMessage. onCall first makes sure the consumer resource carries a device,
 * preferring the temporary device stored in the database. It then calls register, stores the
 * returned consumer and sends SUCCESS with it. A null response or a failed save sends FAILED and
 * returns null. onPodifiException maps CONFLICT error keys to specific failure types and attaches
 * the first parsed error text.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.vallera.podifi.android.lib.common.util.PushUtils;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.lib.resource.incentifi.LoginRegistrationErrorResource;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class RegisterCommand extends BaseLoginRegisterCommand<RegisterConsumerMessage>  {

    public RegisterCommand(Context context,
                           ConsumerResource consumerRes,
                           PlatformClientUtils podifiClientUtil,
                           DatabaseHandler dbHandler) {
        super(context, consumerRes, podifiClientUtil, dbHandler, false);
    }

    @Override
    public void onConnectionFailure() {
        sendMessage(new RegisterConsumerMessage(RegisterConsumerMessage.Type.FAILED_NO_CONNECTION, null));
    }

    @Override
    public void onFailure() {
        sendMessage(new RegisterConsumerMessage(RegisterConsumerMessage.Type.FAILED, null));
    }

    @Override
    public void onPodifiException(ResponseInfo info) {
        RegisterConsumerMessage.Type type = RegisterConsumerMessage.Type.FAILED;
        switch (info.getStatusCode()) {
            case UNAUTHORIZED:
            case FORBIDDEN:
            case BAD_REQUEST:
            case NOT_FOUND:
                // These statuses are reported as a plain failure
                break;
            case CONFLICT:
                LoginRegistrationErrorResource loginRegistrationErrorResource = parseErrorResponse(info);

                if (loginRegistrationErrorResource != null) {
                    Map<String, String> mapWithErrors = loginRegistrationErrorResource.getErrors();
                    // Key "10" is checked first, so an errors map holding both "10" and "50"
                    // reports the ownership-change failure.
                    if (mapWithErrors.containsKey("10")) {
                        type = RegisterConsumerMessage.Type.FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED;
                    } else if (mapWithErrors.containsKey("50")) {
                        type = RegisterConsumerMessage.Type.FAILED_INVALID_PROMOTION_CODE;
                    } else {
                        // Cannot proceed further, just fall back to standard error
                        Timber.d("Cannot see recognized error code in errors map, falling back to standard error, map:" + mapWithErrors);
                        type = RegisterConsumerMessage.Type.FAILED_USER_EXISTS;
                    }
                } else {
                    Timber.w("Response resource failed parsing or no errors element!");
                    // A CONFLICT whose body cannot be parsed is still reported as
                    // FAILED_USER_EXISTS, the same as an unrecognized error key.
                    type = RegisterConsumerMessage.Type.FAILED_USER_EXISTS;
                }

                break;
            default:
                Timber.d("Unhandled status code type");
                break;
        }

        RegisterConsumerMessage message = new RegisterConsumerMessage(type, null);
        // This applies to every status, not only CONFLICT. With an empty list, errorMessage is not
        // assigned.
        List<Error> list = super.parseErrors(info);
        if (list.size() != 0) {
            message.errorMessage = list.get(0).text;
        }

        sendMessage(message);
    }

    @Override
    public Consumer onCall() throws Exception {
        // This value never changes within onCall, so every non-success path here sends FAILED.
        RegisterConsumerMessage.Type type = RegisterConsumerMessage.Type.FAILED;

        // Set the actual temporary user preferences
        DeviceResource tempDevice = dbHandler.getTempConsumerDevice();
        Timber.d("Temp consumer device exists");
        if (tempDevice != null) {
            // Push parameters are filled in on the stored device before it replaces whatever
            // device consumerRes held.
            PushUtils.discoverUaPushParameters(tempDevice);

            // In case the temp consumer device exists, it trumps the one in consumer (which is praobably empty)
            consumerRes.setDevice(tempDevice);
        } else {
            // A device already on consumerRes is kept as it is. Push discovery runs only on a
            // newly created default device.
            if (consumerRes.getDevice() == null) {
                DeviceResource defaultDevice = super.getDefaultDeviceResource();
                PushUtils.discoverUaPushParameters(defaultDevice);

                consumerRes.setDevice(defaultDevice);
            }
        }

        // An exception thrown here leaves onCall before it sends any message. A null return falls
        // through to the FAILED message.
        ConsumerResource consumerResource = podifiClientUtil.register(consumerRes);

        // Store in values
        if (consumerResource != null) {
            Timber.d("Got user:" + consumerResource+" with username:"+consumerResource.getUserName());
            if (dbHandler.setConsumer(consumerResource)) {
                // The user has been saved successfully, the consumer resource can be returned
                Timber.d("User saved successfully");
            } else {
                Timber.w("Could not save user in the database!");
                // Nulling the resource makes the notify step send FAILED and the method return
                // null, so an unsaved consumer is never reported as a success.
                consumerResource = null;
            }
        }

        // Notify clients
        if (consumerResource != null) {
            Timber.d("Sending message login done");
            sendMessage(new RegisterConsumerMessage(RegisterConsumerMessage.Type.SUCCESS, consumerResource));
        } else {
            Timber.d("Sending message login result:" +type);
            sendMessage(new RegisterConsumerMessage(type, null));
        }

        // Null on either failure path; otherwise the resource returned by register.
        return consumerResource;
    }

}
