package com.vallera.podifi.android.client.whitelabel.lib.bt;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * Restarts the beacon scanning service on screen-on and on Bluetooth reaching a settled on or off
 * state; intermediate transitions only log.
 */
public class BeaconScanningHelperReceiver extends BroadcastReceiver {

    /**
     * Accepts context of the application, generates an intent for the beacon scanning service and starts it.
     * If there is an exception that gets thrown during start of the service, then it will catch the exception and log it
     * as warning.
     *
     * @param context The context of the application.
     */
    private void startScanner(Context context) {
        try {
            // Any failure to start the service, such as a platform restriction on background
            // starts, is logged and swallowed so the broadcast never crashes the receiver.
            context.startService(BeaconScanningService.getStartIntent(context));
        } catch (Exception e) {
            Timber.w(e, "Caught an exception when trying to start beacon scanning service");
        }
    }


    /**
     * Accepts a context and an intent. When the screen turns on, startScanner() gets called.
     * When the bluetooth state changes, startScanner() gets called if bluetooth is turned off or turned on;
     * for turning off/turning on no action is taken.
     *
     * @param context The context of the application.
     * @param intent  The intent object.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action carry nothing to dispatch on, so they are ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Timber.d("onReceive() intent action:" + intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Timber.d("----- screenOnReceived! ----");
            startScanner(context);
        } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            Timber.d("Bluetooth state changed!");
            // A missing extra yields ERROR, which falls through to the default branch and only
            // logs.
            int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (bluetoothState) {
                // Both settled states restart the scanner so it can react to the new adapter
                // state.
                case BluetoothAdapter.STATE_OFF:
                    Timber.d("Bluetooth state: " + bluetoothState + " STATE_OFF");
                    startScanner(context);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Timber.d("Bluetooth state: " + bluetoothState + " STATE_TURNING_OFF");
                    break;
                case BluetoothAdapter.STATE_ON:
                    Timber.d("Bluetooth state: " + bluetoothState + " STATE_ON");
                    startScanner(context);
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Timber.d("Bluetooth state: " + bluetoothState + " STATE_TURNING_ON");
                    break;
                default:
                    Timber.d("Bluetooth state: " + bluetoothState);
                    break;
            }
        }
    }
}
