/*
 * Command that asks the platform to check one beacon and reports the outcome to its listeners as a
 * CheckBeaconMessage. It runs with or without a logged-in consumer. BaseCommand.call loads the
 * consumer from the database when there is one, and onCall tags the beacon with the consumer's
 * name and key or else with the device id.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.vallera.podifi.android.lib.common.util.DeviceUtils;
import com.vallera.podifi.android.lib.common.util.PushUtils;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.resource.core.BeaconResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.sdk.message.CheckBeaconMessage;
import com.vallera.podifi.android.sdk.model.Beacon;

import timber.log.Timber;

public class CheckBeaconCommand extends BaseCommand<CheckBeaconMessage, Beacon> {

    private final PlatformClientUtils podifiClientUtil;
    private final Beacon beacon;
    private final Context context;

    /**
     * The purpose of this command will be to make a request to the server to check the given
     * beacon
     */

    public CheckBeaconCommand(Context context, DatabaseHandler dbHandler,
                              PlatformClientUtils podifiClientUtil, Beacon beacon) {
        // Consumer isn't required for this call
        super(dbHandler, false, true);

        this.podifiClientUtil = podifiClientUtil;
        this.beacon = beacon;
        this.context = context;
    }

    @Override
    public void onConnectionFailure() {
        // Connection failures send FAILED_NO_CONNECTION and other failures send FAILED; both carry
        // the beacon passed in, not a checked one.
        sendMessage(new CheckBeaconMessage(CheckBeaconMessage.Type.FAILED_NO_CONNECTION, beacon));
    }

    @Override
    public void onFailure() {
        sendMessage(new CheckBeaconMessage(CheckBeaconMessage.Type.FAILED, beacon));
    }

    @Override
    public Beacon onCall() throws Exception {
        Timber.d("Excecuting check beacon now!");

        BeaconResource beaconType = BeaconResource.get(beacon);
        // Without a consumer the device id is used, so beacons can be checked before login

        if (consumer != null) {
            beaconType.setUsername(consumer.getUserName());
            beaconType.setConsumerKey(consumer.getUserKey());
        } else {
            beaconType.setConsumerKey(DeviceUtils.getDeviceId(context));
        }

        DeviceResource deviceResource = new DeviceResource();
        // A fresh DeviceResource is used only to gather the push token sent with the check.
        PushUtils.discoverUaPushParameters(deviceResource);


        // consumer may be null here; BaseCommand.call routes a PlatformException thrown by this
        // call to onPodifiException or onConnectionFailure.
        BeaconResource checkedBeacon = podifiClientUtil.checkBeacon(consumer, beaconType,
                deviceResource.getPushToken());

        if (checkedBeacon != null) {
            // Success!
            sendMessage(new CheckBeaconMessage(CheckBeaconMessage.Type.SUCCESS, checkedBeacon));
        } else {
            Timber.d("Check beacon failed!");

            // A null result sends a FAILED message, and onCall then returns null.
            onFailure();

        }

        return checkedBeacon;
    }
}
