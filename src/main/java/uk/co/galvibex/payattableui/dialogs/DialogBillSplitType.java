/*
 * Shows a dialog that reports how a bill was split and who did it, together with the paying table
 * user's photo. onCreate applies the layout, then setupUI finds the views and makes the OK button
 * dismiss the dialog. If a table user was given, setupUI also subscribes to UserInteractor.getUser
 * and fills the title and message for the split type. It then starts the photo: a black-circle
 * placeholder and spinner first, then either a Fresco load of the user's first picture or a
 * placeholder bitmap. A load failure shows a toast and an add-photo image.
 */
package uk.co.galvibex.payattableui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.helpers.PayAtTableUserHelper;

public class DialogBillSplitType extends Dialog {

    private PayAtTableUser user;
    private Context mContext;
    private SimpleDraweeView mProfilePhoto;
    private ProgressBar mLoadingPhoto;
    /**
     * Selects which pair of title and message strings is shown. A value outside EQUAL, SPLIT_ITEM
     * and UNSPLIT leaves the layout's text unchanged.
     */
    private Bill.SPLIT_TYPE split_type;
    private ViewStyleableTextView splitByDialogTitle;
    private ViewStyleableTextView splitByDialogMessage;
    private Button okButton;
    /**
     * Created here rather than passed in. Its getUser result is combined with the table user to
     * produce the display name used in the message.
     */
    private UserInteractor mUserInteractor = new UserInteractor();

    public DialogBillSplitType(Context context, PayAtTableUser user, Bill.SPLIT_TYPE split_type) {
        super(context);
        this.mContext = context;
        this.user = user;
        this.split_type = split_type;
    }

    private void onOkClicked(View view) {
        dismiss();
    }

    private void loadMasterUserPicture() {
        if (user.profilePicture() != null) {
            // Loads the URI of the first picture. setOldController lets Fresco reuse the view's
            // current controller, and the listener hides the spinner or reports a failure.
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(user.profilePicture().getFirst().getUri())
                    .setOldController(mProfilePhoto.getController())
                    .setControllerListener(listener)
                    .build();
            mProfilePhoto.setController(draweeController);
        } else {
            // With no picture there is nothing to load, so the spinner is hidden at once and a
            // placeholder made from the user is drawn.
            mLoadingPhoto.setVisibility(View.INVISIBLE);
            mProfilePhoto.setImageBitmap(PayAtTableUserHelper.getPlaceholderImage(user));
        }
    }

    /**
     * On failure, a short toast is shown, the spinner is hidden and the photo is replaced by the
     * add-photo drawable.
     */
    private void notifyPictureFail(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        mLoadingPhoto.setVisibility(View.INVISIBLE);
        mProfilePhoto.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fp_patui_add_photo));
    }

    /**
     * Only onFinalImageSet and onFailure change the UI; the other callbacks do nothing.
     */
    private ControllerListener listener = new ControllerListener() {
        @Override
        public void onSubmit(String id, Object callerContext) {

        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            mLoadingPhoto.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {

        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // A failure can arrive after the dialog is dismissed, so the toast and view changes
            // happen only while the dialog is still showing.
            if (isShowing())
                notifyPictureFail(getContext().getString(R.string.bill_splitting_currently_img_error));
        }

        @Override
        public void onRelease(String id) {

        }
    };

    private void setupProfilePhoto() {
        // The placeholder and spinner are shown before loading starts, so the area is never blank
        // while the image is fetched.
        showLoadingView();
        if (user != null)
            loadMasterUserPicture();
    }

    private void setupUI() {
        // These lookups work only after setContentView, which is why onCreate calls setupUI after
        // setting the layout.
        mProfilePhoto = (SimpleDraweeView) findViewById(R.id.my_gbk_profile_photo);
        splitByDialogTitle = (ViewStyleableTextView) findViewById(R.id.bill_split_dialog_title);
        splitByDialogMessage = (ViewStyleableTextView) findViewById(R.id.bill_split_dialog_message);

        mLoadingPhoto = (ProgressBar) findViewById(R.id.loading_photo_progress_account);


        okButton = (Button) findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Without a table user, the title, message and photo keep their layout defaults, but OK
        // still dismisses the dialog.
        if (user == null)
            return;

        mUserInteractor
                .getUser()
                .subscribe(new GalvibexSubscriber<User>() {
                    @Override
                    public void onNext(User galvibexUser) {
                        String requestUserDisplayName = PayAtTableUserHelper.getDisplayName(galvibexUser, user);
                        String placePayingName = user.name();
                        if (placePayingName != null) {
                            // Upper-cases only the first character, for example "anna" becomes
                            // "Anna".
                            placePayingName = placePayingName.substring(0, 1).toUpperCase() + placePayingName.substring(1);
                        }
                        // Each case puts placePayingName into the title and requestUserDisplayName
                        // into the message, using that case's string resources.
                        switch (split_type) {
                            case EQUAL:
                                setTitle(mContext.getString(R.string.bill_splitting_done_split_evenly_title, placePayingName));
                                setMessage(mContext.getString(R.string.bill_splitting_done_split_evenly_message, requestUserDisplayName));
                                break;
                            case SPLIT_ITEM:
                                setTitle(mContext.getString(R.string.bill_splitting_done_split_by_item_title, placePayingName));
                                setMessage(mContext.getString(R.string.bill_splitting_done_split_by_item_message, requestUserDisplayName));
                                break;
                            case UNSPLIT:
                                setTitle(mContext.getString(R.string.bill_splitting_done_no_split_title, placePayingName));
                                setMessage(mContext.getString(R.string.bill_splitting_done_no_split_message, requestUserDisplayName));
                                break;
                        }
                    }

                    // Errors are ignored, so the title and message keep their layout text.
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {

                    }
                });

        setupProfilePhoto();
    }

    private void showLoadingView() {
        // Setup placeholder
        mProfilePhoto.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fp_patui_black_circle));
        mLoadingPhoto.setVisibility(View.VISIBLE);
    }

    public void onOkButtonClicked(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bill_split_type);

        setupUI();
    }

    public void setMessage(String message) {
        // Before setupUI runs, the view is null and the call is silently ignored.
        if (splitByDialogMessage != null)
            splitByDialogMessage.setText(message);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The window title is hidden by FEATURE_NO_TITLE, so the visible title comes from the text
        // view updated below.
        super.setTitle(title);

        if (splitByDialogTitle != null)
            splitByDialogTitle.setText(title);
    }
}
