/*
 * Reports a dwell time to the platform and passes on the beacon the platform returns. onCall
 * builds a DwellTimeResource, tags it with the consumer's identity or the device id, attaches the
 * push token and calls reportDwellTime. A non-null beacon triggers a SUCCESS message and is
 * returned. A null result sends no message here and returns null.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.vallera.podifi.android.lib.common.util.DeviceUtils;
import com.vallera.podifi.android.lib.common.util.PushUtils;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.resource.core.BeaconResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.lib.resource.core.DwellTimeResource;
import com.vallera.podifi.android.sdk.message.DwellTimeMessage;
import com.vallera.podifi.android.sdk.model.DwellTime;

public class DwellTimeCommand extends BaseCommand<DwellTimeMessage, BeaconResource> {

    private final PlatformClientUtils podifiClientUtil;
    private final DwellTime dwellTime;
    private final Context context;

    public DwellTimeCommand(Context context, DatabaseHandler dbHandler, PlatformClientUtils podifiClientUtil, DwellTime dwellTime) {
        super(dbHandler, false, true);
        this.podifiClientUtil = podifiClientUtil;
        this.dwellTime = dwellTime;
        this.context = context;
    }

    @Override
    public void onFailure() {
       sendMessage(new DwellTimeMessage(DwellTimeMessage.Type.FAILED, null));
    }

    @Override
    public BeaconResource onCall() throws Exception {
        DwellTimeResource dwell = DwellTimeResource.get(dwellTime);

        // With no consumer, the device id fills the consumer key and the username stays unset.
        if (consumer != null) {
            dwell.setUsername(consumer.getUserName());
            dwell.setConsumerKey(consumer.getUserKey());
        } else {
            dwell.setConsumerKey(DeviceUtils.getDeviceId(context));
        }


        // A throwaway DeviceResource is filled only so its push token can be copied onto the dwell
        // record.
        DeviceResource deviceResource = new DeviceResource();
        PushUtils.discoverUaPushParameters(deviceResource);
        dwell.setPushToken(deviceResource.getPushToken());
        BeaconResource beaconResource = podifiClientUtil.reportDwellTime(consumer, dwell);
        if (beaconResource != null) {
            sendMessage(new DwellTimeMessage(DwellTimeMessage.Type.SUCCESS, beaconResource));
        }
        return beaconResource;
    }
}
