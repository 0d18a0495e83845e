/*
 * Shows a card with an optional title and content text and either one button or a left/right pair,
 * sliding it up from below its container once its height is known and sliding it back down before
 * reporting any choice. The static factories pack every setting into the arguments bundle,
 * onCreate reads them back into fields, and onViewCreated builds the text, card container,
 * backdrop and buttons from those fields. Every close path runs the same down-slide, hides the
 * card when it finishes, then calls the cancel listener with the fragment tag before any choice
 * listener. Listeners are held only in fields set through the setters, not in the arguments
 * bundle.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogCancelListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogMultipleChoiceListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogSingleChoiceListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;

/**
 * Dialog Card Fragment
 *
 * Dialog card that slides up from the bottom of its container, offering either a single button or a
 * left/right pair of buttons. Closing the card notifies the registered listeners.
 */
public class DialogCardFragment extends Fragment implements BackPressHandler {

    /**
     * Each key is prefixed with the class name so these entries cannot collide with other keys
     * placed in the same bundle.
     */
    private static final String BUNDLE_KEY_TITLE                    = DialogCardFragment.class.getName() + ".title";
    private static final String BUNDLE_KEY_CONTENT                  = DialogCardFragment.class.getName() + ".content";
    private static final String BUNDLE_KEY_SINGLE_BUTTON_TEXT       = DialogCardFragment.class.getName() + ".singleButtonText";
    private static final String BUNDLE_KEY_LEFT_BUTTON_TEXT         = DialogCardFragment.class.getName() + ".leftButtonText";
    private static final String BUNDLE_KEY_RIGHT_BUTTON_TEXT        = DialogCardFragment.class.getName() + ".rightButtonText";
    private static final String BUNDLE_KEY_DIALOG_TYPE              = DialogCardFragment.class.getName() + ".dialogType";
    private static final String BUNDLE_KEY_CANCELLABLE              = DialogCardFragment.class.getName() + ".isCancellable";
    private static final String BUNDLE_KEY_OUTER_CONTAINER_HEIGHT   = DialogCardFragment.class.getName() + ".outerContainerHeight";
    private static final String BUNDLE_KEY_FRAGMENT_TAG             = DialogCardFragment.class.getName() + ".fragmentTag";
    private static final String BUNDLE_KEY_BACKDROP_COLOUR          = DialogCardFragment.class.getName() + ".backdropColour";
    private static final String BUNDLE_KEY_IDENTIFIER               = DialogCardFragment.class.getName() + ".identifier";

    private String title;
    private String content;
    private String singleButtonText;
    private String leftButtonText;
    private String rightButtonText;
    private int backdropColour;
    /**
     * Measured height of the card in pixels, filled in by the runnable posted from
     * initDialogCardContainer; it stays 0 until that runs after layout.
     */
    private int dialogCardContainerHeight;
    /**
     * Height in pixels of the area the card moves within, supplied by the caller; both the hidden
     * and the open positions are computed from it.
     */
    private int outerContainerHeight;
    /**
     * Starts true, but onCreate always overwrites it from the arguments, where a missing entry
     * also reads as true.
     */
    private boolean isCancellable = true;

    private String identifier;
    private String fragmentTag;
    private TextView contentTextView;
    private FrameLayout dialogCardContainer;
    /**
     * Decides which button set is built; any value other than SINGLE_CHOICE, including null, gets
     * the two-button layout in onCreate and onViewCreated.
     */
    private DialogType dialogType;

    private DialogCancelListener cardCancelListener;
    private DialogMultipleChoiceListener multipleChoiceListener;
    private DialogSingleChoiceListener singleChoiceListener;


    /**
     * Writes the settings shared by both dialog types; each newInstance overload adds its own
     * button text and type before calling this.
     */
    private static void addToBundle(Bundle args, String title, String content, boolean isCancellable, int outerContainerHeight, String fragmentTag, int backdropColour, String identifier) {
        args.putString(DialogCardFragment.BUNDLE_KEY_TITLE,                    title);
        args.putString(DialogCardFragment.BUNDLE_KEY_CONTENT,                  content);
        args.putBoolean(DialogCardFragment.BUNDLE_KEY_CANCELLABLE,             isCancellable);
        args.putInt(DialogCardFragment.BUNDLE_KEY_OUTER_CONTAINER_HEIGHT,      outerContainerHeight);
        args.putString(DialogCardFragment.BUNDLE_KEY_FRAGMENT_TAG,             fragmentTag);
        args.putInt(DialogCardFragment.BUNDLE_KEY_BACKDROP_COLOUR,             backdropColour);
        args.putString(DialogCardFragment.BUNDLE_KEY_IDENTIFIER,               identifier);
    }

    /**
     * Slides the card's top edge to a quarter of its height below the container bottom, so it ends
     * fully out of view; e.g. outer 1000 and card 400 give bottomPadding 100 and a close position
     * of y = 1100. The supplied listener's onAnimationEnd is where every caller hides the card and
     * notifies listeners.
     */
    private void animateDialogClose(AnimatorListenerAdapter animatorListenerAdapter) {
        int bottomPadding = dialogCardContainerHeight/4;
        int closePos = this.outerContainerHeight + bottomPadding;
        dialogCardContainer.animate()
                .y(closePos)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(animatorListenerAdapter);
    }

    /**
     * Places the card at the same hidden position used for closing, then animates it up until its
     * bottom edge sits a quarter of its own height above the container bottom. With outer 1000 and
     * card 400 it starts at y = 1100 and stops at 1000 - 400 - 100 = 500, leaving its bottom at y
     * = 900.
     */
    private void animateDialogOpen() {
        int bottomPadding = dialogCardContainerHeight/4;

        int startPos = this.outerContainerHeight + bottomPadding;
        dialogCardContainer.setY(startPos);

        int openPos = this.outerContainerHeight - dialogCardContainerHeight - bottomPadding;
        dialogCardContainer.animate()
                .y(openPos)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The view can be destroyed before the animation starts, and onDestroyView
                        // nulls this field.
                        if (dialogCardContainer!=null) {
                            dialogCardContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Two-button factory; it delegates to the newInstance overload that takes left and right
     * texts.
     */
    public static DialogCardFragment getMultipleChoiceInstance(String title, String content, String leftButtonText, String rightButtonText, boolean isCancellable, int outerContainerHeight, String fragmentTag, int backdropColour, String identifier) {
        return newInstance(title, content, leftButtonText, rightButtonText, isCancellable, outerContainerHeight, fragmentTag, backdropColour, identifier);
    }

    /**
     * One-button factory; it delegates to the newInstance overload that takes a single button
     * text.
     */
    public static DialogCardFragment getSingleChoiceInstance(String title, String content, String singleButtonText, boolean isCancellable, int outerContainerHeight, String fragmentTag, int backdropColour, String identifier) {
        return newInstance(title, content, singleButtonText, isCancellable, outerContainerHeight, fragmentTag, backdropColour, identifier);
    }

    /**
     * Hides the backdrop from accessibility services and tints it; backdropColour is passed to
     * ContextCompat.getColor, so it is treated as a colour resource id. A backdrop tap closes the
     * card only when the dialog is cancellable.
     */
    private void initBackdropLayout(View v) {
        FrameLayout dialogBackdropBackground = v.findViewById(R.id.lower_card_dialog_backdrop);
        if (dialogBackdropBackground!=null) {
            dialogBackdropBackground.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            if (getActivity()!=null) {
                dialogBackdropBackground.setBackgroundColor(ContextCompat.getColor(getActivity(), backdropColour));
            }
            if (isCancellable) {
                dialogBackdropBackground.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Acting only on ACTION_UP closes once per tap, while returning true for
                        // every event keeps the whole gesture, including ACTION_DOWN, so touches
                        // do not reach views beneath the backdrop.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            animateDialogClose(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    if (dialogCardContainer!=null) {
                                        dialogCardContainer.setVisibility(View.INVISIBLE);
                                    }
                                    if (cardCancelListener != null) {
                                        cardCancelListener.onDialogCancelled(fragmentTag);
                                    }
                                    if (multipleChoiceListener != null) { //a backdrop tap is treated the same as a left button click
                                        multipleChoiceListener.onLeftButtonClicked();
                                    }
                                }
                            });
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * The card's height is 0 before layout, so reading it and starting the open animation are
     * posted to run after the view has been laid out.
     */
    private void initDialogCardContainer(View v) {
        dialogCardContainer = v.findViewById(R.id.lower_card_dialog_container);
        dialogCardContainer.post(() -> {
            // The posted runnable may run after onDestroyView has cleared the field.
            if (dialogCardContainer!=null) {
                dialogCardContainerHeight = dialogCardContainer.getHeight();
                animateDialogOpen();
            }
        });
    }

    /**
     * Makes the two-button row visible and wires both buttons; each one slides the card away first
     * and only reports the choice from onAnimationEnd.
     */
    private void initMultipleChoiceButtons(View v) {
        LinearLayout twoButtonsContainer = v.findViewById(R.id.notification_card_multi_buttons_layout);
        twoButtonsContainer.setVisibility(View.VISIBLE);

        final Button leftButton = v.findViewById(R.id.notification_card_lower_left_button);
        leftButton.setText(leftButtonText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateDialogClose(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (dialogCardContainer!=null) {
                            dialogCardContainer.setVisibility(View.INVISIBLE);
                        }
                        if (cardCancelListener != null) { //the cancel listener is notified before the choice listener
                            cardCancelListener.onDialogCancelled(fragmentTag);
                        }
                        if (multipleChoiceListener != null) {
                            multipleChoiceListener.onLeftButtonClicked();
                        }
                    }
                });
            }
        });

        final Button rightButton = v.findViewById(R.id.notification_card_lower_right_button);
        rightButton.setText(rightButtonText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateDialogClose(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (dialogCardContainer!=null) {
                            dialogCardContainer.setVisibility(View.INVISIBLE);
                        }
                        if (cardCancelListener != null) {
                            cardCancelListener.onDialogCancelled(fragmentTag);
                        }
                        if (multipleChoiceListener != null) {
                            multipleChoiceListener.onRightButtonClicked();
                        }
                    }
                });
            }
        });

        //setting up accessibility to make this work with TalkBack
        AccessibilityHelper accessibilityHelper = new AccessibilityHelper(leftButton.getContext());
        // Marks both buttons as important and clickable for screen readers, matching the
        // single-button setup.
        accessibilityHelper.important(leftButton).clickable(leftButton);
        accessibilityHelper.important(rightButton).clickable(rightButton);
    }

    /**
     * Shows the lone button; a click closes the card and, after the animation ends, calls the
     * cancel listener and then onSingleButtonClicked.
     */
    private void initSingleButton(View v) {
        Button singleButton = v.findViewById(R.id.notification_card_lower_single_button);
        singleButton.setText(singleButtonText);
        singleButton.setVisibility(View.VISIBLE);
        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateDialogClose(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (dialogCardContainer!=null) {
                            dialogCardContainer.setVisibility(View.INVISIBLE);
                        }
                        if (cardCancelListener != null) {
                            cardCancelListener.onDialogCancelled(fragmentTag);
                        }
                        if (singleChoiceListener != null) {
                            singleChoiceListener.onSingleButtonClicked();
                        }
                    }
                });
            }
        });
        //setting up accessibility to make this work with TalkBack
        AccessibilityHelper accessibilityHelper = new AccessibilityHelper(singleButton.getContext());
        accessibilityHelper.important(singleButton);
        accessibilityHelper.clickable(singleButton);
    }

    /**
     * A null or empty title or content hides its view with GONE so it takes no space in the card.
     * The content view is kept in a field so onResume can move accessibility focus to it.
     */
    private void initTextViews(View v) {
        TextView titleTextView = v.findViewById(R.id.notification_card_lower_title_textview);
        if (TextUtils.isEmptyOrNull(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }

        // Stored rather than local because onResume's delayed focus needs it.
        contentTextView = v.findViewById(R.id.notification_card_lower_content_textview);
        if (TextUtils.isEmptyOrNull(content)) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setText(content);
        }
    }

    /**
     * One-button variant: records SINGLE_CHOICE so onCreate reads singleButtonText and
     * onViewCreated builds the single button.
     */
    public static DialogCardFragment newInstance(String title, String content, String singleButtonText, boolean isCancellable, int outerContainerHeight, String fragmentTag, int backdropColour, String identifier) {
        DialogCardFragment fragment = new DialogCardFragment();
        Bundle args                 = new Bundle();
        args.putString(BUNDLE_KEY_SINGLE_BUTTON_TEXT, singleButtonText);
        args.putSerializable(BUNDLE_KEY_DIALOG_TYPE, DialogType.SINGLE_CHOICE);
        addToBundle(args, title, content, isCancellable, outerContainerHeight, fragmentTag, backdropColour, identifier);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Two-button variant, chosen over the other overload by its extra String parameter; it records
     * MULTIPLE_CHOICE so the left and right texts are read back.
     */
    public static DialogCardFragment newInstance(String title, String content, String leftButtonText, String rightButtonText, boolean isCancellable, int outerContainerHeight, String fragmentTag, int backdropColour, String identifier) {
        DialogCardFragment fragment = new DialogCardFragment();
        Bundle args                 = new Bundle();
        args.putString(BUNDLE_KEY_LEFT_BUTTON_TEXT, leftButtonText);
        args.putString(BUNDLE_KEY_RIGHT_BUTTON_TEXT, rightButtonText);
        args.putSerializable(BUNDLE_KEY_DIALOG_TYPE, DialogType.MULTIPLE_CHOICE);
        addToBundle(args, title, content, isCancellable, outerContainerHeight, fragmentTag, backdropColour, identifier);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unused")
    public String getIdentifier() {
        return identifier;
    }

    public boolean isCancellable() {
        return isCancellable;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Reports the back press as handled only when the card is not cancellable; a cancellable card
     * returns false and this method neither animates nor calls any listener.
     */
    @Override
    public boolean onBackPressed() {
        return !isCancellable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments are present, which holds for instances built by the newInstance
        // factories.
        Bundle args = getArguments();
        title                   = args.getString(BUNDLE_KEY_TITLE, TextUtils.EMPTY_STRING);
        content                 = args.getString(BUNDLE_KEY_CONTENT, TextUtils.EMPTY_STRING);
        // Read before the button texts because it decides which text entries are looked up.
        dialogType              = (DialogType) args.getSerializable(BUNDLE_KEY_DIALOG_TYPE);
        isCancellable           = args.getBoolean(BUNDLE_KEY_CANCELLABLE, true);
        if (dialogType == DialogType.SINGLE_CHOICE) {
            singleButtonText    = args.getString(BUNDLE_KEY_SINGLE_BUTTON_TEXT, TextUtils.EMPTY_STRING);
        } else {
            leftButtonText      = args.getString(BUNDLE_KEY_LEFT_BUTTON_TEXT, TextUtils.EMPTY_STRING);
            // A missing height reads as 0, which puts the open position above the container; with
            // a 400 pixel card it opens at y = 0 - 400 - 100 = -500.
            rightButtonText     = args.getString(BUNDLE_KEY_RIGHT_BUTTON_TEXT, TextUtils.EMPTY_STRING);} outerContainerHeight       = args.getInt(BUNDLE_KEY_OUTER_CONTAINER_HEIGHT, 0);
        fragmentTag             = args.getString(BUNDLE_KEY_FRAGMENT_TAG, TextUtils.EMPTY_STRING);
        // No default is given, so a missing colour entry reads as 0.
        backdropColour          = args.getInt(BUNDLE_KEY_BACKDROP_COLOUR);
        // May be null when the caller passed none; it is only returned through getIdentifier.
        identifier              = args.getString(BUNDLE_KEY_IDENTIFIER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_card_lower, parent, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing view references here is why the posted runnable, the animation callbacks and
        // the delayed focus task all check these fields for null.
        dialogCardContainer = null;
        contentTextView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When spoken feedback is on, accessibility focus moves to the content text one second
        // after resume; the delay task checks the field because the view may be destroyed in the
        // meantime.
        WhiteLabelApplication application = AppUtils.getApp(getContext());
        View view = getView();
        if (application != null && view != null) {
            if (application.getAccessibilityHelper().isSpokenFeedbackEnabled()) {
                view.postDelayed(() -> {
                    if (contentTextView != null) {
                        application.getAccessibilityHelper().focus(contentTextView);
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The container's posted open animation is queued before the buttons are wired, but it
        // only runs after layout, so both button sets are in place by then.
        super.onViewCreated(view, savedInstanceState);
        initTextViews(view);
        initDialogCardContainer(view);
        initBackdropLayout(view);
        if (dialogType == DialogType.SINGLE_CHOICE) {
            initSingleButton(view);
        } else {
            initMultipleChoiceButtons(view);
        }
    }

    public void setCardCancelListener(DialogCancelListener cancelListener) {
        this.cardCancelListener = cancelListener;
    }

    public void setMultipleChoiceListener(DialogMultipleChoiceListener multipleChoiceListener) {
        this.multipleChoiceListener = multipleChoiceListener;
    }

    public void setSingleChoiceListener(DialogSingleChoiceListener singleChoiceListener) {
        this.singleChoiceListener = singleChoiceListener;
    }

    /**
     * Chosen by the factory used and stored in the arguments as a Serializable.
     */
    public enum DialogType {
        SINGLE_CHOICE, MULTIPLE_CHOICE
    }
}
