/*
 * Shows a dialog with one text field and a request button, and can send the user on to the reset
 * passcode page. createPresenter reads the email, phone number and country code id from the
 * arguments into fields, then picks the email or the phone presenter from them. The same fields
 * are sent again on submit and copied into the reset intent. Each edit of the text field goes
 * whole to the presenter. A click hides the button behind a progress bar and locks the dialog
 * until the presenter answers through indicateError, indicateSuccess or goToResetPasscodePage.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseDialogFragment;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.utils.UtilSVG;
import uk.co.galvibex.core.views.ViewStyleableImageView;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.RequestPasscodeCardNumberDialogPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.RequestPasscodeCardNumberDialogView;

public class RequestPasscodeCardNumberDialogFragment extends MvpBaseDialogFragment<RequestPasscodeCardNumberDialogView, RequestPasscodeCardNumberDialogPresenter>
        implements RequestPasscodeCardNumberDialogView{

    private EditText mLast4Digit;
    private TextView mDialogTitle;
    private ProgressBar mProgressBar;
    private Button requestTxtBtn;
    private TextView dialogStrapline;
    private ViewStyleableImageView dialogInfoView;
    /**
     * These three defaults stay only when the email and phone arguments are both missing or empty.
     * Otherwise createPresenter overwrites all three, and a missing country code argument gives -1
     * again.
     */
    private String mEmail = "";
    private String mPhoneNumber = "";
    private int mCountryCodeId = -1;
    private int color_blue;
    private int color_red;

    /**
     * Both presenters are injected, but createPresenter returns at most one of them to the base
     * class.
     */
    @Inject
    @Named("email")
    public RequestPasscodeCardNumberDialogPresenter mEmailPresenter;
    @Inject @Named("phone")
    public RequestPasscodeCardNumberDialogPresenter mPhonePresenter;

    public RequestPasscodeCardNumberDialogFragment(){

        // Injection runs in the constructor, so both presenter fields are filled before
        // createPresenter can pick one.
        GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);
    }

    public static RequestPasscodeCardNumberDialogFragment newInstance(String email, String phoneNumber, int countryCodeId){

        Bundle args = new Bundle();
        // createPresenter reads these same keys, and goToResetPasscodePage reuses the first two as
        // intent extra names.
        args.putString("email_key", email);
        args.putString("phone_key", phoneNumber);
        args.putInt("country_code_key", countryCodeId);

        RequestPasscodeCardNumberDialogFragment fragment = new RequestPasscodeCardNumberDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the request button and strapline behind the progress bar. It also stops the dialog
     * being cancelled by back or outside taps while a request is pending.
     */
    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        requestTxtBtn.setVisibility(View.GONE);
        dialogStrapline.setVisibility(View.GONE);
        setCancelable(false);

    }

    /**
     * Undoes showProgressBar. Clearing the text field also fires the watcher set in onViewCreated,
     * so the presenter receives an empty string.
     */
    private void showResetButtons(){
        mProgressBar.setVisibility(View.GONE);
        requestTxtBtn.setVisibility(View.VISIBLE);
        dialogStrapline.setVisibility(View.VISIBLE);
        mLast4Digit.setText("");
        setCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_secure_reset_passcode;
    }

    @Override
    public void goToResetPasscodePage(Intent intent){

        // A non-empty email takes priority here, matching createPresenter, so the phone tab is
        // used only when no email was passed.
        if ((mEmail == null || mEmail.isEmpty()) && mPhoneNumber != null && !mPhoneNumber.isEmpty()) {
            // The country code id is attached only on this phone branch. For example, an empty
            // email with a phone number set gives tab_type phone_tab plus phone_key and
            // country_code_key, while the email branch sends email_key alone.
            intent.putExtra("phone_key", mPhoneNumber);
            intent.putExtra("country_code_key", mCountryCodeId);
            intent.putExtra("tab_type", "phone_tab");
        }else{
            intent.putExtra("email_key", mEmail);
            intent.putExtra("tab_type", "email_tab");
        }
        // start the reset passcode page
        RouteControllerManager.getRouteControllerInstance().
                popPageAndStartPage(getActivity(), "RESET_PASSCODE", intent);
    }

    @Override
    public void indicateError(final String title, final String message){
        // The controls are restored before the message appears, so the request button is back once
        // the message is closed.
        showResetButtons();
        UtilDialogs.showMessage(getActivity(), title,message);
    }

    @Override
    public void indicateSuccess(){
        showResetButtons();
        dismiss();
    }

    @Override
    public void indicateUserTryingToResetPinKeepingCards(boolean showAsOk) {
        // True gives the blue colour and hides the strapline. False gives red with the strapline
        // shown, which matches the red icon set when the view is created.
        if(showAsOk){
            UtilSVG.setSVGImage(dialogInfoView, getActivity(), "warning", color_blue);
            mDialogTitle.setTextColor(color_blue);
            requestTxtBtn.setTextColor(color_blue);
            dialogStrapline.setVisibility(View.GONE);
        }else{
            UtilSVG.setSVGImage(dialogInfoView, getActivity(), "warning", color_red);
            mDialogTitle.setTextColor(color_red);
            requestTxtBtn.setTextColor(color_red);
            dialogStrapline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // The presenter is told first. The controls are reset only while the activity is still
        // live, so a dialog that is paused but not finishing comes back with its button, not the
        // progress bar.
        getPresenter().onViewPaused();

        if(getActivity() != null && !getActivity().isFinishing()){
            showResetButtons();
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // show as dialog without a title
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(true);

        color_blue = getResources().getColor(R.color.request_new_passcode_title_ok);
        color_red = getResources().getColor(R.color.request_new_passcode_title_warning);

        dialogInfoView = getView().findViewById(R.id.infotv);
        mDialogTitle = getView().findViewById(R.id.secureResetTitle);
        requestTxtBtn = getView().findViewById(R.id.reset_passcode_text_button);
        mLast4Digit =  getView().findViewById(R.id.request_new_pin_last_4_digits);
        mProgressBar =  getView().findViewById(R.id.progressbar);
        // Starts with the red warning icon, the same icon as
        // indicateUserTryingToResetPinKeepingCards(false).
        UtilSVG.setSVGImage(dialogInfoView, getActivity(), "warning", color_red);

        mLast4Digit.addTextChangedListener(new TextWatcher() {

            public String previous = "";

            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
                previous = sequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The full current text goes to the presenter on every change, including the empty
                // string sent when showResetButtons clears the field.
                getPresenter().onTextChanged(editable.toString());
            }
        });

        dialogStrapline = getView().findViewById(R.id.deleteMyCards);
        // Only the identity values from the arguments are submitted. The typed text reaches the
        // presenter only through the text watcher above.
        requestTxtBtn.setOnClickListener(v -> {
            showProgressBar();
            getPresenter().onSubmitClicked(mEmail, mPhoneNumber, mCountryCodeId);
        });

        // Called last, after every view field is bound and both listeners are set.
        onViewReady();
    }

    @Override
    public RequestPasscodeCardNumberDialogPresenter createPresenter() {

        // check if email or phone number present
        if((getArguments().getString("email_key") != null && !getArguments().getString("email_key").isEmpty()) ||
                (getArguments().getString("phone_key") != null && !getArguments().getString("phone_key").isEmpty()) ){
            mEmail = getArguments().getString("email_key");
            mPhoneNumber = getArguments().getString("phone_key");
            mCountryCodeId = getArguments().getInt("country_code_key", -1);
        }else{
            getActivity().finish();
        }

        // Email wins over phone here, which is the same order as in goToResetPasscodePage.
        // When both are set, the email presenter handles the request and the page opens on the
        // email tab.
        if ((mEmail != null && !mEmail.isEmpty())) {
            return mEmailPresenter;
        }
        else if ((mPhoneNumber != null && !mPhoneNumber.isEmpty())){
            return mPhonePresenter;
        }
        return null;
    }

    @Override
    public RequestPasscodeCardNumberDialogView getMvpView() {
        return this;
    }
}
