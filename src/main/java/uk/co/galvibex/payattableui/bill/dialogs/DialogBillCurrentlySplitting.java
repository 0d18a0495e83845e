/*
 * Shows a dialog that cannot be cancelled, with a user's name in its title and that user's profile
 * photo. onCreate sets the layout and calls setupUI, which binds the views, builds the title from
 * a string resource and the capitalised name, then loads the photo. If the user has a picture, a
 * black circle and spinner are shown while Fresco loads it. The shared listener hides the spinner
 * once the final image is set, or shows a toast and a fallback drawable on failure. Without a
 * picture, a placeholder bitmap from PayAtTableUserHelper is shown at once.
 */
package uk.co.galvibex.payattableui.bill.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.helpers.PayAtTableUserHelper;

public class DialogBillCurrentlySplitting extends Dialog {

    /**
     * The user whose name and photo the dialog shows, fixed at construction.
     */
    private final PayAtTableUser user;
    private SimpleDraweeView mProfilePhoto;
    private ViewStyleableTextView splitByDialogTitle;
    private ProgressBar mLoadingPhoto;

    public DialogBillCurrentlySplitting(Context context, PayAtTableUser user) {
        super(context, R.style.MyDropDownDialogTheme);
        this.user = user;
    }

    /**
     * Only failure and final-image events act; both touch views bound in setupUI, so this listener
     * must not fire before onCreate has run.
     */
    private ControllerListener listener = new ControllerListener() {
        @Override
        public void onSubmit(String id, Object callerContext) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            notifyPictureFail(getContext().getString(R.string.bill_splitting_currently_img_error));
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            mLoadingPhoto.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onRelease(String s) {
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
        }
    };

    /**
     * Ends the loading state on a failed load: the spinner is hidden and the add-photo drawable
     * replaces the black circle set by showLoadingView.
     */
    private void notifyPictureFail(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        mLoadingPhoto.setVisibility(View.INVISIBLE);
        mProfilePhoto.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fp_patui_add_photo));
    }

    private void setupProfilePhoto() {
        if (user.hasPicture()) {
            // The loading view goes up before the request so the black circle and spinner stay
            // visible until the listener hides the spinner.
            showLoadingView();
            // Passing the current controller as the old one lets Fresco reuse it instead of
            // building every part afresh.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(user.profilePicture().getFirst().getUri())
                    .setOldController(mProfilePhoto.getController())
                    .setControllerListener(listener)
                    .build();
            mProfilePhoto.setController(controller);
        } else {
            mProfilePhoto.setImageBitmap(PayAtTableUserHelper.getPlaceholderImage(user));
        }
    }

    private void setupUI() {
        mProfilePhoto = (SimpleDraweeView) findViewById(R.id.profilePhoto);
        splitByDialogTitle = (ViewStyleableTextView) findViewById(R.id.dialog_currently_splitting_title);
        mLoadingPhoto = (ProgressBar) findViewById(R.id.loading_photo_progress_account);
        // Fallback shown in the title when there is no user or the name is null or empty.
        String firstName = "?";
        if (user != null && user.name() != null && !user.name().isEmpty()) {
            String tmp = user.name();
            // Only the first character is upper-cased and the rest is kept as is, e.g. "alice"
            // becomes "Alice" and "mcKay" becomes "McKay".
            firstName = tmp.substring(0, 1).toUpperCase() + tmp.substring(1);
        }
        // Goes through the overridden setTitle, which also writes into the custom title view bound
        // just above.
        setTitle(String.format(getContext().getString(R.string.bill_splitting_currently), firstName));
        setupProfilePhoto();
    }

    private void showLoadingView() {
        mProfilePhoto.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fp_patui_black_circle));
        mLoadingPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires; the layout supplies its own title
        // view instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bill_currently_splitting);
        setCancelable(false);
        setupUI();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Guards calls made before setupUI has bound the title view; in that case only the window
        // title is set.
        if (splitByDialogTitle != null) {
            splitByDialogTitle.setText(title);
        }
    }
}
