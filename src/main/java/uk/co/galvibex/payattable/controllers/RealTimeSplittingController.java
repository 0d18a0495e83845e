/*
 * Runs the split-by-item session over SocketIOManager's single shared connection and folds the
 * server's claims into a RealTimeSplittingState. connectToRealTime stores the credentials and
 * callbacks, then connects. The Subscription it returns only detaches the callbacks and leaves the
 * socket open, so disconnect must be called on its own. Connection changes become
 * RealTimeSplittingEvent values, and each server state change is laid over the held state by
 * apply. Both reach their callbacks on the main thread, and updateState merges a new bill into the
 * held state and republishes it.
 */
package uk.co.galvibex.payattable.controllers;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

import uk.co.galvibex.core.core.managers.SocketIOManager;
import uk.co.galvibex.payattable.PayAtTableTypeAdapterFactory;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingEvent;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingStateItem;
import uk.co.galvibex.payattable.models.response.RealTimeItemModel;
import uk.co.galvibex.payattable.models.response.RealTimeUserModel;

/**
 * The live split-by-item session (Socket.IO): the server holds who claimed which item and sends
 * the whole list on every change ("stateChange" {"items":[...]}); this user claims or releases an
 * item with "addUser" / "removeUser" [{"itemId", "user", "amount"}].
 */
public class RealTimeSplittingController {

    private static final String TAG = "RealTimeSplitting";
    static final String EVENT_ADD_USER = "addUser";
    static final String EVENT_REMOVE_USER = "removeUser";

    /**
     * Last known state, replaced both by server state changes and by updateState; apply always
     * starts from this value.
     */
    private RealTimeSplittingState mState = RealTimeSplittingState.create();
    private String mUserName;
    private Integer mUserId;
    /**
     * Non-null once connectToRealTime has run; connectOrRetry uses it to tell whether there is a
     * session to reconnect.
     */
    private String mToken;
    private Action1<RealTimeSplittingEvent> mEventCallback;
    private Action1<RealTimeSplittingState> mStateCallback;
    /**
     * Volatile because the socket callbacks set it while connectOrRetry and disconnect read or
     * clear it, possibly from other threads.
     */
    private volatile boolean mConnected;

    public Subscription connectToRealTime(RealTimeSplittingState state, String userName, Integer userId, String token,
                                          Action1<RealTimeSplittingEvent> eventCallback,
                                          Action1<RealTimeSplittingState> stateCallback) {
        mState = state;
        mUserName = userName;
        mUserId = userId;
        mToken = token;
        mEventCallback = eventCallback;
        mStateCallback = stateCallback;
        connect();
        // Unsubscribing only clears the callbacks. Events already queued on the main thread find
        // them null and are skipped.
        return Subscriptions.create(() -> {
            mEventCallback = null;
            mStateCallback = null;
        });
    }

    private void connect() {
        final SocketIOManager manager = SocketIOManager.getInstance();
        try {
            // Any earlier connection of the shared manager is closed first, so each connect starts
            // a new session.
            manager.disconnect();
            manager.connect(mToken, mUserName, mUserId, new SocketIOManager.RealtimeInterface() {
                @Override
                public void onConnecting() {
                    onEvent(RealTimeSplittingEvent.CONNECTING);
                }

                @Override
                public void onConnected() {
                    mConnected = true;
                    // Server state is only observed once the connection is up; anything sent
                    // earlier is not seen here.
                    manager.addEventObserver(SocketIOManager.STATE_CHANGE, (name, object) -> onServerState(object));
                    onEvent(RealTimeSplittingEvent.CONNECTED);
                }

                @Override
                public void onDisconnected() {
                    mConnected = false;
                    onEvent(RealTimeSplittingEvent.DISCONNECTED);
                }

                @Override
                public void onError(String error) {
                    mConnected = false;
                    Log.w(TAG, "real-time splitting: " + error);
                    onEvent(RealTimeSplittingEvent.ERROR);
                }
            });
        } catch (IllegalStateException e) {
            onEvent(RealTimeSplittingEvent.ERROR);
        }
    }

    /**
     * A new bill keeps the claims already known for its items.
     */
    public void updateState(RealTimeSplittingState state) {
        // The merged result is published even when the new bill changed nothing.
        mState = mState.merge(state);
        onState(mState);
    }

    public void connectOrRetry() {
        // Does nothing before connectToRealTime has supplied a token, and nothing while the last
        // callback reported a connection.
        if (!mConnected && mToken != null) {
            connect();
        }
    }

    public void disconnect() {
        // Cleared before the manager call, so connectOrRetry can reconnect even when disconnecting
        // throws.
        mConnected = false;
        try {
            SocketIOManager.getInstance().disconnect();
        } catch (IllegalStateException e) {
            Log.w(TAG, "disconnect: " + e.getMessage());
        }
    }

    /**
     * The value is sent as itemId, the same field apply compares with each local item's bill item
     * id.
     */
    public void userWantsToAddThemselvesToItem(int itemIndex, Integer userId, int availableAmount) {
        emit(EVENT_ADD_USER, itemIndex, userId, availableAmount);
    }

    public void userWantsToRemoveThemselvesFromItem(int itemIndex, Integer userId, int availableAmount) {
        emit(EVENT_REMOVE_USER, itemIndex, userId, availableAmount);
    }

    /**
     * Sent as a one-element JSON array, e.g. addUser [{"itemId":12,"user":7,"amount":250}].
     */
    private void emit(String event, int itemId, Integer userId, int amount) {
        try {
            JSONObject json = new JSONObject();
            json.put("itemId", itemId);
            json.put("user", userId);
            json.put("amount", amount);
            SocketIOManager.getInstance().emitMessage(event, new JSONArray().put(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onServerState(JSONObject object) {
        // A payload without an items array is ignored and the held state stays as it was.
        JSONArray items = object.optJSONArray("items");
        if (items == null) {
            return;
        }
        List<RealTimeItemModel> models = PayAtTableTypeAdapterFactory.getGson()
                .fromJson(items.toString(), new TypeToken<List<RealTimeItemModel>>() { }.getType());
        // apply starts from the held state, so the local bill items stay the base and only their
        // claims are replaced.
        mState = apply(mState, models);
        onState(mState);
    }

    /**
     * The server's claims laid over the bill's items, matched by item id.
     */
    static RealTimeSplittingState apply(RealTimeSplittingState state, List<RealTimeItemModel> models) {
        // Keeps the local item order and each item's bill item. For each item, the matching server
        // entry supplies the claiming users, a lock flag per user and the item's own lock. Items
        // the server omits keep their previous claims, and server entries for ids not on the bill
        // are dropped. Example: local items A (id 1) and B (id 2) with server [{itemId 2, users
        // [{user 7, locked true}], locked null}] give A unchanged and B with users [7], locks
        // [true] and item lock false.
        List<RealTimeSplittingStateItem> items = new ArrayList<>();
        for (RealTimeSplittingStateItem item : state.splitItems()) {
            RealTimeItemModel model = null;
            for (RealTimeItemModel candidate : models) {
                // There is no break, so when the server lists the same id twice the later entry
                // wins.
                if (candidate.itemId().equals(item.getBillItemId())) {
                    model = candidate;
                }
            }
            if (model == null) {
                items.add(item);
                continue;
            }
            List<Integer> users = new ArrayList<>();
            List<Boolean> locks = new ArrayList<>();
            for (RealTimeUserModel user : model.users()) {
                users.add(user.user());
                // Boolean.TRUE.equals treats a missing (null) lock as unlocked; users and locks
                // stay index-aligned.
                locks.add(Boolean.TRUE.equals(user.locked()));
            }
            items.add(RealTimeSplittingStateItem.create(item.billItem(), locks, users, Boolean.TRUE.equals(model.locked())));
        }
        return RealTimeSplittingState.createFromItems(items);
    }

    private void onEvent(int state) {
        // The callback field is read on the main thread when the task runs, so a callback cleared
        // in between is not called.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (mEventCallback != null) {
                mEventCallback.call(new RealTimeSplittingEvent(state));
            }
        });
    }

    private void onState(RealTimeSplittingState state) {
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (mStateCallback != null) {
                mStateCallback.call(state);
            }
        });
    }
}
