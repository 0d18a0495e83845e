/*
 * Connects a bill's Pusher channel to a Callback, posting each bill-change or till event from
 * PayAtTableBillUpdatePusherChannel to the Android main thread. connect records the bill status
 * passed in and marks the controller connected. disconnect clears that flag and closes the
 * channel. isConnected and getStatus only report those stored values.
 */
package uk.co.galvibex.payattable.controllers;

import rx.android.schedulers.AndroidSchedulers;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.payattable.pusher.PayAtTableBillUpdatePusherChannel;

/**
 * Hears from the server when the bill has changed or the till (POS) has updated it.
 */
public class PayAtTableBillUpdateController {

    public interface Callback {
        void fetchBill();

        void onPosHit();
    }

    private final PayAtTableBillUpdatePusherChannel mPusherChannel;
    /**
     * Set by connect and cleared by disconnect only; it does not follow the channel's real
     * connection state.
     */
    private boolean mConnected;
    /**
     * Status as given to connect; channel events never update it.
     */
    private Bill.BILL_STATUS mStatus;

    public PayAtTableBillUpdateController(PayAtTableBillUpdatePusherChannel pusherChannel) {
        mPusherChannel = pusherChannel;
    }

    public void connect(String channel, Bill.BILL_STATUS status, final Callback callback) {
        mStatus = status;
        mConnected = true;
        // Pusher calls back on its own thread; the bill is fetched from the main thread.
        mPusherChannel.connectToBillChannel(channel, new PayAtTableBillUpdatePusherChannel.BillUpdateListener() {
            @Override
            public void onBillChanged() {
                // Each event schedules its own task, so events are not coalesced: two changes in a
                // row lead to two fetchBill calls.
                AndroidSchedulers.mainThread().createWorker().schedule(callback::fetchBill);
            }

            @Override
            public void onPosHit() {
                AndroidSchedulers.mainThread().createWorker().schedule(callback::onPosHit);
            }
        });
    }

    public boolean isConnected() {
        return mConnected;
    }

    public Bill.BILL_STATUS getStatus() {
        return mStatus;
    }

    public void disconnect() {
        mConnected = false;
        mPusherChannel.disconnectChannel();
    }
}
