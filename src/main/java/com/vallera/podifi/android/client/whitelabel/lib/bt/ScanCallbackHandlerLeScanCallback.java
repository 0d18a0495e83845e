package com.vallera.podifi.android.client.whitelabel.lib.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * This class will get called when the bluetooth LE scan detects a device. This class calls
 * ScanCallbackHandler::handleScanResults(final BluetoothDevice device, final byte[] scanRecord, final int rssi).
 */
public final class ScanCallbackHandlerLeScanCallback implements BluetoothAdapter.LeScanCallback {
    /**
     * Every LE scan result is forwarded here unchanged.
     */
    public final BeaconScanningService.ScanCallbackHandler handler;

    public ScanCallbackHandlerLeScanCallback(BeaconScanningService.ScanCallbackHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        // The platform callback order is (device, rssi, scanRecord); the handler takes (device,
        // scanRecord, rssi), so the arguments are reordered here.
        handler.handleScanResults(device, scanRecord, rssi);
    }
}
