/*
 * Feeds a horizontal row of user chips through BillUsersAdapter, building the chip list from one
 * of two user sets chosen by the current mode. Each of onNewUsers, onNewSplitEquallyUsers and
 * onNewSplitType stores its input and rebuilds the whole list, so they may arrive in any order. In
 * split-equally mode the list is padded out to the confirmed guest count; otherwise it lists every
 * user. Chip taps become Callback calls to remove a user by hash or to add one.
 */
package uk.co.galvibex.payattableui.bill.helpers;

import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattableui.bill.adapters.BillUsersAdapter;
import uk.co.galvibex.payattableui.bill.adapters.BillUsersAdapter.UserTag;
import uk.co.galvibex.payattableui.bill.models.BillViewMode;

public class BillHomeUsersListController {
    private PayAtTableUsers mUsers = PayAtTableUsers.create();
    private PayAtTableUsers mSplitEquallyUsers = PayAtTableUsers.create();
    private final Callback mCallback;
    private User mUser;
    private final BillUsersAdapter mUsersAdapter;
    /**
     * Null until onNewSplitType is called; a null mode falls through to the plain user list.
     */
    private BillViewMode mMode;

    public BillHomeUsersListController(HorizontalScrollView usersContainer, User user, Callback callback) {
        mCallback = callback;
        mUser = user;
        // View type 0 is a real user, 1 is the "add user" placeholder
        mUsersAdapter = new BillUsersAdapter(usersContainer, user, (UserTag userTag) -> {
            // Chips of type 2 are inert, so a tap on one does nothing.
            if (userTag.getViewType() == 0) {
                callback.removeUser(userTag.getHash());
            } else if (userTag.getViewType() == 1) {
                callback.addUser();
            }
        });
    }

    private List<BillUsersAdapter.UserTag> getSplitEquallyUsers() {
        ArrayList<UserTag> tags = new ArrayList<>();
        // Known users first, then one "add" placeholder, then inert placeholders up to the guest count
        for (int i = 0; i < mSplitEquallyUsers.confirmedGuest(); i++) {
            if(i < mSplitEquallyUsers.getCount()) {
                // Tags carry the current user's id, so mUser must be non-null in this mode.
                tags.add(new UserTag(mSplitEquallyUsers.getUser(i), mUser.getUserId()));
            } else if(i == mSplitEquallyUsers.getCount()) {
                tags.add(new UserTag(1));
            } else {
                tags.add(new UserTag(2));
            }
        }
        return tags;
    }

    private List<BillUsersAdapter.UserTag> getUsers() {
        ArrayList<UserTag> realUsers = new ArrayList<>(mUsers.users().size());
        for (PayAtTableUser user : mUsers.users()) {
            // Outside split-equally mode there is no add or inert placeholder, only real users.
            realUsers.add(new UserTag(user));
        }
        return realUsers;
    }

    private void refreshUsers() {
        if(BillViewMode.SPLIT_EQUALLY.equals(mMode)) {
            mUsersAdapter.onNewUsers(getSplitEquallyUsers(), mMode);
        } else {
            mUsersAdapter.onNewUsers(getUsers(), mMode);
        }
    }

    public void onNewSplitEquallyUsers(PayAtTableUsers splitEquallyUsers) {
        mSplitEquallyUsers = splitEquallyUsers;
        refreshUsers();
    }

    public void onNewSplitType(BillViewMode viewState) {
        mMode = viewState;
        refreshUsers();
    }

    public void onNewUsers(PayAtTableUsers users) {
        mUsers = users;
        refreshUsers();
    }

    public interface Callback {
        void addUser();

        void removeUser(String userId);
    }
}
