/*
 * Holds and shares the equal-split seat list, where each seat is a PayAtTableUser keyed by its
 * hash and one diner may hold several seats. Every edit reads the current list from
 * PayAtTableMemoryStore, builds a new PayAtTableUsers and passes it to publish. publish gives it
 * to the connected listener, or stores it when no listener is connected, and always sends it as
 * JSON on the "-seq" Pusher channel. Incoming messages are parsed with the pay-at-table Gson and
 * given to the listener on the main thread.
 */
package uk.co.galvibex.payattable.controllers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.payattable.PayAtTableTypeAdapterFactory;
import uk.co.galvibex.payattable.datastores.PayAtTableMemoryStore;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.pusher.PayAtTableSplittingPusherChannel;

/**
 * The seats of a bill split equally. Each diner's app keeps the whole seat list; a change made
 * here is applied locally and sent to the others on the bill's "-seq" channel, and their changes
 * replace the local list.
 */
public class SplitEquallyController {

    static final String CHANNEL_SUFFIX = "-seq";
    static final String EVENT_SEQ_USERS = "seq_users";

    private final PayAtTableSplittingPusherChannel mPusherChannel;
    private final PayAtTableMemoryStore mMemoryStore;
    private User mUser;
    private Action1<PayAtTableUsers> mListener;

    public SplitEquallyController(PayAtTableSplittingPusherChannel pusherChannel, PayAtTableMemoryStore memoryStore,
                                  UserInteractor userInteractor) {
        mPusherChannel = pusherChannel;
        mMemoryStore = memoryStore;
        // The user arrives asynchronously. mUser stays null until the interactor emits, and later
        // emissions replace it.
        userInteractor.getUser().subscribe(new GalvibexSafeSubscriber<User>() {
            @Override
            public void onNext(User user) {
                mUser = user;
            }
        });
    }

    public Subscription connectToSeqChannel(String channel, Action1<PayAtTableUsers> listener) {
        mListener = listener;
        mPusherChannel.connectToChannel(channel, CHANNEL_SUFFIX, EVENT_SEQ_USERS, data -> {
            // The received list is not stored here; it only reaches the listener, if one is still
            // attached.
            PayAtTableUsers users = PayAtTableTypeAdapterFactory.getGson().fromJson(data, PayAtTableUsers.class);
            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                if (mListener != null) {
                    mListener.call(users);
                }
            });
        });
        // Unsubscribing only drops the listener. The channel stays connected until disconnect, and
        // later edits are written to the memory store instead.
        return Subscriptions.create(() -> mListener = null);
    }

    /**
     * This user takes one more seat, to pay for a guest.
     */
    public void addSplitEquallyUser() {
        // Without the current user there is no id to build a seat hash from, so nothing changes
        // and nothing is sent.
        if (mUser == null) {
            return;
        }
        PayAtTableUsers seats = currentSeats();
        List<PayAtTableUser> users = new ArrayList<>(seats.users());
        PayAtTableUser mine = seats.getUserForId(mUser.getUserId());
        // Finds the lowest free seat number for this user: with seats 1 and 2 taken the loop stops
        // at 3, and with 1 and 3 taken it reuses 2.
        int seat = 1;
        while (findSeat(users, PayAtTableUser.seatHash(mUser.getUserId(), seat)) != null) {
            seat++;
        }
        // Name, colour and picture are copied from this user's existing entry. Without one, they
        // fall back to the profile name, grey and no picture. The new seat always starts unpaid.
        users.add(PayAtTableUser.create(mUser.getUserId(),
                mine != null ? mine.name() : mUser.getProfile().getName(),
                mine != null ? mine.color() : "#888888",
                mine != null ? mine.profilePicture() : null,
                false,
                PayAtTableUser.seatHash(mUser.getUserId(), seat),
                PayAtTableUser.STATUS_UNPAID));
        publish(PayAtTableUsers.create(users, seats.confirmedGuest()));
    }

    public void removeSplitEquallyUsers(String seatHash) {
        PayAtTableUsers seats = currentSeats();
        List<PayAtTableUser> users = new ArrayList<>(seats.users());
        // An unknown hash changes nothing and nothing is sent.
        PayAtTableUser seat = findSeat(users, seatHash);
        if (seat != null) {
            users.remove(seat);
            publish(PayAtTableUsers.create(users, seats.confirmedGuest()));
        }
    }

    public void updateUserPaid(List<String> seatHashes) {
        updateStatus(seatHashes, PayAtTableUser.STATUS_PAID);
    }

    public void updateUserPaying(List<String> seatHashes) {
        updateStatus(seatHashes, PayAtTableUser.STATUS_PAYING);
    }

    public void updateUserUnpaid(List<String> seatHashes) {
        updateStatus(seatHashes, PayAtTableUser.STATUS_UNPAID);
    }

    public void disconnect() {
        mPusherChannel.disconnectChannel();
    }

    private void updateStatus(List<String> seatHashes, String status) {
        // With a null or empty list nothing is published or sent.
        if (seatHashes == null || seatHashes.isEmpty()) {
            return;
        }
        PayAtTableUsers seats = currentSeats();
        List<PayAtTableUser> users = new ArrayList<>();
        for (PayAtTableUser seat : seats.users()) {
            // Seats not in the list keep their status, and seat order is kept.
            users.add(seatHashes.contains(seat.hash()) ? seat.withStatus(status) : seat);
        }
        publish(PayAtTableUsers.create(users, seats.confirmedGuest()));
    }

    private PayAtTableUsers currentSeats() {
        // Blocks until the store's subject has a value. The store's reset always seeds one, so
        // this returns the latest list at once.
        return mMemoryStore.getSplitEquallyUsers().toBlocking().first();
    }

    private static PayAtTableUser findSeat(List<PayAtTableUser> users, String hash) {
        for (PayAtTableUser user : users) {
            if (user.hash().equals(hash)) {
                return user;
            }
        }
        return null;
    }

    private void publish(PayAtTableUsers seats) {
        // When a listener is connected it receives the list and this method does not store it;
        // otherwise the store is updated directly.
        if (mListener != null) {
            mListener.call(seats);
        } else {
            mMemoryStore.storeSplitEquallyUsers(seats);
        }
        // Sent to the other diners after the local copy has already been handed over or stored.
        mPusherChannel.send(PayAtTableTypeAdapterFactory.getGson().toJson(seats, PayAtTableUsers.class));
    }
}
