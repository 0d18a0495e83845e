/*
 * Shares a "someone is choosing the split" flag over a Pusher channel named after the bill channel
 * plus "-splitting". Outgoing messages are JSON objects {userId, isSplitting}. Incoming ones
 * become PayAtTableSplittingEvent values handed to the listener on the main thread. init should
 * run before showSplitting or hideSplitting, because the sent userId comes from it.
 */
package uk.co.galvibex.payattable.controllers;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import uk.co.galvibex.payattable.models.local.PayAtTableSplittingEvent;
import uk.co.galvibex.payattable.pusher.PayAtTableSplittingPusherChannel;

/**
 * Tells the other diners that this user is (no longer) choosing how to split the bill, and passes
 * on the same news from them.
 */
public class PayAtTableSplittingController {

    static final String CHANNEL_SUFFIX = "-splitting";
    static final String EVENT_SPLITTING = "splitting";

    private final PayAtTableSplittingPusherChannel mPusherChannel;
    private Integer mUserId;

    public PayAtTableSplittingController(PayAtTableSplittingPusherChannel pusherChannel) {
        mPusherChannel = pusherChannel;
    }

    public void init(Integer userId) {
        mUserId = userId;
    }

    public void connectToChannel(String channel, final Action1<PayAtTableSplittingEvent> listener) {
        // data is the raw message text. A malformed payload, or one missing isSplitting or, when
        // splitting, userId, is printed and dropped, so the listener gets nothing for it.
        mPusherChannel.connectToChannel(channel, CHANNEL_SUFFIX, EVENT_SPLITTING, data -> {
            try {
                JSONObject json = new JSONObject(data);
                // A diner who stops splitting clears the notice for everyone.
                PayAtTableSplittingEvent event = json.getBoolean("isSplitting")
                        ? PayAtTableSplittingEvent.create(true, json.getInt("userId"))
                        : PayAtTableSplittingEvent.getNoSplitting();
                AndroidSchedulers.mainThread().createWorker().schedule(() -> listener.call(event));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public void showSplitting() {
        send(true);
    }

    public void hideSplitting() {
        send(false);
    }

    private void send(boolean isSplitting) {
        try {
            JSONObject json = new JSONObject();
            // mUserId is set by init. If init was never called, the message carries no userId,
            // since JSONObject.put removes a name mapped to null.
            json.put("userId", mUserId);
            json.put("isSplitting", isSplitting);
            mPusherChannel.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        mPusherChannel.disconnectChannel();
    }
}
