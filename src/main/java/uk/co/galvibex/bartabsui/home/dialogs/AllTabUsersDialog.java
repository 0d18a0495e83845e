/*
 * Lists every given tab user as a tappable row with a name and a picture inside a dialog. The
 * constructor only stores its inputs. The rows are built in onCreate once the layout is set. A tap
 * reports the dialog and the user id to the listener, which decides whether to dismiss.
 */
package uk.co.galvibex.bartabsui.home.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.models.TabUserViewModel;
import uk.co.galvibex.core.views.ViewStyleableTextView;

public class AllTabUsersDialog extends Dialog {

    private final List<TabUserViewModel>   users;
    private final OnUserSelectedListener   mOnUserSelectedListener;
    private Context                        mContext;

    public interface OnUserSelectedListener {

        void OnUserSelected(Dialog dialog, Integer userId);
    }

    public AllTabUsersDialog(Context context, List<TabUserViewModel> users, OnUserSelectedListener onUserSelectedListener) {
        super(context);
        mContext = context;
        this.users = users;
        this.mOnUserSelectedListener = onUserSelectedListener;
        setCancelable(true);
    }

    private void setupUI() {

        findViewById(R.id.close_btn).setOnClickListener(view -> {
            AllTabUsersDialog.this.dismiss();
        });
        LinearLayout contentLayout = findViewById(R.id.content);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (TabUserViewModel user : users) {
            // Inflated without a parent, then appended to the content layout below.
            View userItem = inflater.inflate(R.layout.item_all_users_dialog_user, null);
            SimpleDraweeView profilePicture = userItem.findViewById(R.id.profile_picture);
            ViewStyleableTextView alias = userItem.findViewById(R.id.user_name);
            alias.setText(user.name());

            // Uses the picture URI when the user has one, otherwise a placeholder bitmap from the
            // model.
            if (user.hasPicture()) {
                profilePicture.setImageURI(user.pictureUri());
            } else {
                profilePicture.setImageBitmap(user.placeholderPicture());
            }

            userItem.setOnClickListener(view -> {
                if (mOnUserSelectedListener != null) {
                    // Passes the dialog itself so the listener can dismiss it; with a null
                    // listener, taps do nothing.
                    mOnUserSelectedListener.OnUserSelected(AllTabUsersDialog.this, user.userId());
                }
            });

            contentLayout.addView(userItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, and setupUI needs the
        // content in place for its findViewById calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_all_tab_users);

        setupUI();
    }
}
