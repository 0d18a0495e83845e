package uk.co.galvibex.payattableui.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import uk.co.galvibex.core.classes.ClassTipOption;
import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.core.views.ViewStyleableEditText;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.payattableui.R;

/**
 * Displays the Service Charge/Gratuity messages
 * Provides a user interface to allow to user to select a percentage tip option
 *
 */
public class TipAndWaiterMessageView extends FrameLayout {

    //Static fields
    private static final int ANIMATION_DURATION = 300;

    public static final int NO_SERVICE_MODE = 0;
    public static final int SERVICE_MODE = 1;
    private static final int mLayoutId = R.layout.galvibex_tip_and_waiter_message_view;

    //Instance fields
    private OnPercentageTipIndexUpdateListener mExternalPercentageTipIndexUpdate;
    private OnTipSelectedListener mExternalTipSelectedListener;
    private PercentageTipPicker mTipPickerView;
    private RelativeLayout mServiceChargeMessageHolder;
    private FrameLayout mTipSelectionControlsHolder;
    private ViewStyleableTextView mServiceChargeMessage;
    private ViewStyleableTextView mServiceChargeIncludedBarTitle;
    private ViewStyleableEditText waiterMessageText;
    private Button mAddAdditionalTipButton;
    private ClassTipOption mSelectedTipOption;
    private CharSequence mTitleBarTitleString;
    private boolean mAllowExtraTip = true;
    private int mSelectedIndex = 0;

    /**
     * Internal Listeners
     */
    public OnTipSelectedListener mOnTipSelectedListener = new OnTipSelectedListener() {
        @Override
        public void OnTipSelected(@Nullable ClassTipOption tipOption) {
            // The selection is stored before it is forwarded, so getSelectedTipOption returns the
            // new value while the external listener runs. The external listener is optional and
            // may be null.
            TipAndWaiterMessageView.this.mSelectedTipOption = tipOption;
            if (TipAndWaiterMessageView.this.mExternalTipSelectedListener != null) {
                TipAndWaiterMessageView.this.mExternalTipSelectedListener.OnTipSelected(tipOption);
            }
        }

        @Override
        public void onAdditionalTipButtonClicked() {
            if (TipAndWaiterMessageView.this.mExternalTipSelectedListener != null) {
                TipAndWaiterMessageView.this.mExternalTipSelectedListener.onAdditionalTipButtonClicked();
            }
        }
    };

    public OnPercentageTipIndexUpdateListener mOnPercentageTipIndexUpdateListener = new OnPercentageTipIndexUpdateListener() {
        @Override
        public void OnPercentageTipIndexUpdate(int selectedIndex) {
            // The index is cached here. getSelectedIndex returns this cached value, while
            // getPercentagePickerIndex reads the picker directly.
            TipAndWaiterMessageView.this.mSelectedIndex = selectedIndex;
            if (TipAndWaiterMessageView.this.mExternalPercentageTipIndexUpdate != null) {
                TipAndWaiterMessageView.this.mExternalPercentageTipIndexUpdate.OnPercentageTipIndexUpdate(selectedIndex);
            }
        }
    };
    /**
     * Starts at -1, which matches neither mode, so the first setMode call always differs and
     * always runs modeChanged, whichever mode is passed.
     */
    private int mServiceMode = -1;
    private boolean userAddTheirOwnTip = false;

    /**
     * Instantiate a new TipAndWaiterMessageView
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public TipAndWaiterMessageView(final Context context) {
        super(context);
        init(context);
    }

    /**
     * Instantiate a new TipAndWaiterMessageView from a set of attributes
     * defined in an xml document.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public TipAndWaiterMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Instantiate a new TipAndWaiterMessageView from a set of attributes
     * defined in an xml document.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a
     *                 reference to a style resource that supplies default values for
     *                 the view. Can be 0 to not look for defaults.
     */
    public TipAndWaiterMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * Fades the tip picker View and it's related controls into view
     *
     * @param collapseTitle whether the change is animated
     */
    private void fadeInTipSelectionControls(boolean collapseTitle) {
        if (collapseTitle) {
            // The holder is made visible here as well, even though showTipSelectionPanel has just
            // started fading it out. Its own fade-out listener hides it when that animation ends.
            mServiceChargeMessageHolder.setVisibility(View.VISIBLE);
            // create the fade in
            AlphaAnimation fadeInAni = new AlphaAnimation(0f, 1f);
            fadeInAni.setDuration(ANIMATION_DURATION);
            // Fill after keeps the controls at full alpha after the animation, rather than
            // snapping back to their pre-animation alpha.
            fadeInAni.setFillAfter(true);
            fadeInAni.setFillEnabled(true);
            fadeInAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mTipSelectionControlsHolder.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Asks for a new layout once the fade ends, because the holder heights may
                    // have changed during the paired grow animation.
                    requestLayout();
                }
            });
            mTipSelectionControlsHolder.startAnimation(fadeInAni);
        } else {
            mTipSelectionControlsHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades out the tip picker view
     */
    private void fadeOutTipSelectionControls() {
        mTipSelectionControlsHolder.setVisibility(View.GONE);
    }

    /**
     * Method that animates the growing and fade out of the tip and message bar
     *
     * @param expandTitle whether the change is animated
     */
    private void growAndFadeOutServiceChargeMessageHolder(boolean expandTitle) {
        if (expandTitle) {
            mServiceChargeMessageHolder.setVisibility(View.VISIBLE);
            final int initialHeight = mServiceChargeMessageHolder.getHeight();
            // Both heights are read before anything changes. If the controls holder is shorter
            // than the message holder, the Math.max below clamps the growth to 0, so the holder
            // never shrinks. For example, heights 120 and 180 give -60, which becomes 0.
            final float amountToMove = (mTipSelectionControlsHolder.getHeight() - mServiceChargeMessageHolder.getHeight());

            // create a animation set
            AnimationSet ams = new AnimationSet(true);
            ams.setFillAfter(true);
            ams.setFillEnabled(true);

            // grow the height before fading
            Animation heightAni = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    // The final frame is skipped, so the last height written is the one from the
                    // frame before 1. The fade-out then hides the holder.
                    if (interpolatedTime != 1) {
                        // For example, with an initial height of 180, amountToMove 300 and
                        // interpolatedTime 0.5, the height becomes 180 + 150 = 330 px.
                        mServiceChargeMessageHolder.getLayoutParams().height = initialHeight + (int) (Math.max(0, amountToMove) * interpolatedTime);
                        mServiceChargeMessageHolder.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            // The height animation takes half the fade time (150 of 300 ms), so growth finishes
            // while the holder is still half faded.
            heightAni.setDuration(ANIMATION_DURATION / 2);
            ams.addAnimation(heightAni);

            // create the fade out
            AlphaAnimation fadeOutAni = new AlphaAnimation(1f, 0f);
            fadeOutAni.setDuration(ANIMATION_DURATION);
            fadeOutAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mServiceChargeMessageHolder.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            ams.addAnimation(fadeOutAni);

            mServiceChargeMessageHolder.startAnimation(ams);
        } else {
            mServiceChargeMessageHolder.setVisibility(View.GONE);
        }

        // Disabled in both branches so the extra tip button cannot reopen the panel while it is
        // shown. shrinkAndFadeInServiceChargeMessageHolder makes it clickable again.
        mAddAdditionalTipButton.setClickable(false);
    }

    /**
     * Closes the Tip Picker Panel and reset the collapsed tab to it's initial default state.
     */
    private void hideTipSelectionPanel() {
        // The calls run in this order: first restore the message holder and re-enable the button,
        // then hide the picker controls.
        slideUpTabsIntoPlace();
        shrinkAndFadeInServiceChargeMessageHolder();
        fadeOutTipSelectionControls();
    }

    /**
     * Initialises the TipAndWaiterMessageView
     *
     * @param context the context used to inflate the layout
     */
    private void init(Context context) {
        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated without a parent and then added, so this view's FrameLayout
        // params apply to it.
        addView(inflater.inflate(mLayoutId, null, false));

        // The picker is built in code, not in the layout. It is wired to the internal listeners
        // and then placed inside the controls holder.
        mTipPickerView = new PercentageTipPicker(context);
        mAddAdditionalTipButton = findViewById(R.id.add_additional_tip_button);
        mServiceChargeMessageHolder = findViewById(R.id.service_charge_included_warning_message_wrapper);
        mTipSelectionControlsHolder = findViewById(R.id.tip_selection_controls);
        mServiceChargeMessage = findViewById(R.id.service_charge_included_warning_message);
        mServiceChargeIncludedBarTitle = findViewById(R.id.service_charge_included_header_bar_text);
        // The original header text is kept before setServiceChargeInTitle can replace it.
        mTitleBarTitleString = mServiceChargeIncludedBarTitle.getText();

        waiterMessageText = findViewById(R.id.waiter_message);
        // The Done action is paired with the raw input type so the field can still wrap up to 5
        // lines while keeping a Done key.
        waiterMessageText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        waiterMessageText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        waiterMessageText.setMaxLines(5);

        // The panel opens with animation and the flag is set before listeners run, so
        // hasUserAddedTheirOwnTip reads true inside the callbacks. The current selection is sent
        // again, and it may be null.
        mAddAdditionalTipButton.setOnClickListener(v -> {
            showTipSelectionPanel(true);
            userAddTheirOwnTip = true;

            if (mExternalTipSelectedListener != null) {
                mExternalTipSelectedListener.onAdditionalTipButtonClicked();
                mExternalTipSelectedListener.OnTipSelected(mSelectedTipOption);
            }
        });

        mTipPickerView.setOnPercentageTipIndexUpdate(mOnPercentageTipIndexUpdateListener);
        mTipPickerView.setOnTipSelectedListener(mOnTipSelectedListener);
        mTipSelectionControlsHolder.addView(mTipPickerView);
    }

    /**
     * When the svc mode changes
     */
    private void modeChanged() {
        // No default branch is needed because setMode only stores NO_SERVICE_MODE or SERVICE_MODE.
        // updateView runs in both cases so the extra tip button matches mAllowExtraTip after the
        // panel changes.
        switch (mServiceMode) {
            case NO_SERVICE_MODE:
                // With no service charge the picker is shown at once without animation, and the
                // user is treated as choosing their own tip.
                showTipSelectionPanel(false);
                userAddTheirOwnTip = true;
                // hide the title bar
                findViewById(R.id.service_charge_included_header_bar).setVisibility(View.GONE);
                break;
            case SERVICE_MODE:
                // With a service charge the picker is hidden and the message holder returns to its
                // fixed height. The user is not treated as choosing a tip until they press the
                // extra tip button.
                hideTipSelectionPanel();
                userAddTheirOwnTip = false;
                // show the title bar
                findViewById(R.id.service_charge_included_header_bar).setVisibility(View.VISIBLE);
                break;
        }
        updateView();
    }

    /**
     * Opens the Tip Picker Panel and collapses the tab
     */
    private void showTipSelectionPanel(boolean collapseTitle) {
        growAndFadeOutServiceChargeMessageHolder(collapseTitle);
        fadeInTipSelectionControls(collapseTitle);
    }

    /**
     * Shows the tip and message bar at its default height
     */
    private void shrinkAndFadeInServiceChargeMessageHolder() {
        this.mServiceChargeMessageHolder.setVisibility(View.VISIBLE);
        // Resets the height to a fixed 180 dp, which undoes any height left by the grow animation.
        // Its setVisibility call does not clear an animation still filling after on the holder.
        this.mServiceChargeMessageHolder.getLayoutParams().height = (int) UtilTools.convertDpToPixel(180);

        this.mAddAdditionalTipButton.setClickable(true);
    }

    private void slideUpTabsIntoPlace() {
    }

    /**
     * Updates followings views according to it's contexts
     *
     */
    private void updateView() {
        //Enable/Disable add tip button
        if (mAllowExtraTip) {
            this.mAddAdditionalTipButton.setVisibility(View.VISIBLE);
        } else {
            this.mAddAdditionalTipButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * @return the external listener for percentage tip index updates
     */
    public OnPercentageTipIndexUpdateListener getExternalPercentageTipIndexUpdate() {
        return mExternalPercentageTipIndexUpdate;
    }

    /**
     * @return The current index of the {@link PercentageTipPicker}
     */
    public int getPercentagePickerIndex() {
        return mTipPickerView.getSelectedIndex();
    }

    /**
     * @return the index of the View's current selection
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * @return the currently selected tip option
     */
    @Nullable
    public ClassTipOption getSelectedTipOption() {
        return this.mSelectedTipOption;
    }

    /**
     * @return The user entered waiter message
     */
    public String getWaiterMessage() {
        // Returns the text as entered. It is never trimmed and may be empty.
        return waiterMessageText.getText().toString();
    }

    /**
     * is the SVC mode set to On/true
     *
     * @return on/true
     */
    public boolean hasServiceCharge() {
        return mServiceMode == SERVICE_MODE;
    }

    /**
     * Flag that gets set to true when this view provides it own a tip rate
     *
     * @return true if the User provided their own tip
     */
    public boolean hasUserAddedTheirOwnTip() {
        return userAddTheirOwnTip;
    }

    /**
     * Provides the Percentage Tip Picker with a list of {@link ClassTipOption}.
     * These represent Tip Options the user can choose from when paying their bill
     *
     * @param tipOptions The list {@link ClassTipOption}
     */
    public void provideArraysForPercentagePicker(List<ClassTipOption> tipOptions) {
        this.mTipPickerView.setUpPercentageTipPicker(tipOptions);
    }

    /**
     * Controls whether the "Leave another amount" button is shown.
     * When False the button is hidden.
     *
     * Defaults to True
     *
     * @param allowExtraTip Should the "Leave another amount" be presented
     */
    public void setAllowExtraTip(boolean allowExtraTip) {
        // Takes effect immediately through updateView, whatever the current mode.
        this.mAllowExtraTip = allowExtraTip;
        updateView();
    }

    /**
     * Method to control if a custom amount can be entered by the user
     *
     * @param enableCustomTip value as boolean
     */
    public void setEnableCustomTip(boolean enableCustomTip) {
        this.mTipPickerView.setEnableCustomTip(enableCustomTip);
    }

    /**
     * Method to set the external listener for percentage tip index updates
     *
     * @param onPercentageTipIndexUpdateListener The listener to be notified
     */
    public void setExternalPercentageTipIndexUpdate(OnPercentageTipIndexUpdateListener onPercentageTipIndexUpdateListener) {
        this.mExternalPercentageTipIndexUpdate = onPercentageTipIndexUpdateListener;
    }

    /**
     * @param mode Use the {@link #NO_SERVICE_MODE} or {@link #SERVICE_MODE}; any other value selects {@link #SERVICE_MODE}
     */
    public void setMode(@Mode int mode) {
        // Skips all work when the requested mode is already active, so repeated calls do not
        // re-run the panel animations or reset userAddTheirOwnTip.
        if (mode != mServiceMode) {
            switch (mode) {
                case NO_SERVICE_MODE:
                    this.mServiceMode = mode;
                    break;
                // Any value other than NO_SERVICE_MODE is stored as SERVICE_MODE, so mServiceMode
                // only ever holds -1, 0 or 1.
                default:
                    this.mServiceMode = SERVICE_MODE;
                    break;
            }
            modeChanged();
        }
    }

    /**
     * Sets OnTipSelectedListener to be notified when a tip option is selected
     */
    public void setOnTipSelectedListener(OnTipSelectedListener tipSelectionListener) {
        this.mExternalTipSelectedListener = tipSelectionListener;
    }

    /**
     * Sets the service charge included title.
     *
     * @param serviceCharge Ex. 12.5%
     */
    public void setServiceChargeInTitle(String serviceCharge) {
        // The given text comes first, followed by a space and the localised "included" string. For
        // example, "12.5%" becomes "12.5% " plus that string.
        this.mServiceChargeIncludedBarTitle.setText(serviceCharge + " " + this.getContext().getString(R.string.fp_patui_tip_and_waiter_message_view_service_charge_included));
    }

    /**
     * Sets the service charge message
     *
     * @param serviceCharge Ex. Service Charge of 12.5% added
     */
    public void setServiceChargeMessage(String serviceCharge) {
        this.mServiceChargeMessage.setText(serviceCharge);
    }

    /**
     * Flag that gets set to true when this view provides it own a tip rate
     */
    public void setUserAddTheirOwnTip(boolean userAddTheirOwnTip) {
        this.userAddTheirOwnTip = userAddTheirOwnTip;
    }

    /**
     * A user has made a set method call that makes it clear that they want to leave a tip manually.
     */
    public void setUserWantsToLeaveCustomTip() {
        // Opens the picker at once without animation and marks the tip as user chosen. Listeners
        // are not notified.
        showTipSelectionPanel(false);
        userAddTheirOwnTip = true;
    }

    /**
     * Calls {@link PercentageTipPicker} updateSelectedTipAmount.
     */
    public void updateSelectAmount() {
        this.mTipPickerView.updateSelectedTipAmount();
    }

    /**
     * Provides the Percentage Tip Picker with a list of {@link ClassTipOption}
     * These represent Tip Options the user can choose from when paying their bill
     *
     * @param tipOptions         The list {@link ClassTipOption}
     * @param defaultSelectIndex The index to selected by default
     */
    public void provideArraysForPercentagePicker(List<ClassTipOption> tipOptions, int defaultSelectIndex) {
        this.mTipPickerView.setUpPercentageTipPicker(tipOptions, defaultSelectIndex);
    }

    /**
     * The modes this view supports
     */
    @IntDef({NO_SERVICE_MODE, SERVICE_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * A class that handles events when a percentage tip is selected
     *
     */
    public interface OnPercentageTipIndexUpdateListener {

        /**
         * Called when the selected percentage tip index changes
         *
         * @param selectedIndex current index
         */
        void OnPercentageTipIndexUpdate(int selectedIndex);
    }

    /**
     * This listener provides means for user click interactions
     */
    public interface OnTipSelectedListener {

        /**
         * Called when a tip option is selected
         *
         * @param tipOption the {@link ClassTipOption} that has been selected.
         */
        void OnTipSelected(@Nullable ClassTipOption tipOption);

        /**
         * When the "Leave another tip amount" button is clicked
         */
        void onAdditionalTipButtonClicked();
    }
}
