/*
 * Shows alert dialogs in one of three styles picked by a string resource read once at
 * construction: cards stacked in the activity's lower notification container, a standard
 * DialogFragment, or a top notification drawn by the activity. The public show methods return at
 * once if the activity is null or finishing, and otherwise post the real work to the root view, so
 * the private builders run later on the UI thread. Each lower card gets a fresh counter-based tag
 * that is recorded in dialogFragmentTags and used as its back stack entry name. Card cancel
 * callbacks and the public cancel methods all end in removeDialog, which pops that entry, removes
 * the fragment and forgets the tag. Spoken-feedback view hiding happens when a card is shown and
 * is undone on cancel.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import androidx.annotation.ColorRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.AlertDialogFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogCardFragment;

import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Manages Alert Dialogs for Whitelabel applications.
 * <p>
 * This class will keep track of the tag of each dialog currently displayed, as well as methods to show different types
 * of dialogs.
 */
public class DialogManager {
    /**
     * Base tag for dialogs. A standard dialog uses it bare, while lower cards append the counter,
     * so the first card's tag is this value followed by "1" and the second's by "2".
     */
    private static final String DIALOG_TAG = DialogManager.class.getName() + ".dialog_tag";

    /**
     * These three values are compared case-insensitively with the dialog_display_type resource; in
     * showDialogAlertMultiChoice any other value falls through to the lower style.
     */
    private static final String DISPLAY_TYPE_LOWER = "lower_dialog";

    private static final String DISPLAY_TYPE_STANDARD = "standard_dialog";

    private static final String DISPLAY_TYPE_TOP = "top_dialog";

    private final WhiteLabelMainActivity activity;

    private final WhiteLabelApplication application;

    /**
     * Holds lower card tags in the order they were added, so the last element is the newest.
     * Iterators of a CopyOnWriteArrayList walk a snapshot, which lets cancelAllLowerDialogs remove
     * tags while it loops without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<String> dialogFragmentTags;

    /**
     * Fixed for the manager's lifetime; a resource change only takes effect in a new
     * DialogManager.
     */
    private final String dialogDisplayType;

    private final FragmentManager fragmentManager;

    /**
     * Only ever incremented and never reset, so each lower card from this manager gets a new
     * suffix.
     */
    private int numOfDialogsShown = 0;

    /**
     * Default constructor.
     *
     * @param activity Current activity.
     * @param fragmentManager Fragment Manager currently being used.
     * @param application Application providing resources and accessibility helper.
     */
    public DialogManager(WhiteLabelMainActivity activity,
                         FragmentManager fragmentManager,
                         WhiteLabelApplication application) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.application = application;
        // The display type is read here, so application must be non-null when the manager is
        // built.
        this.dialogDisplayType = this.application.getResources().getString(R.string.dialog_display_type);

        dialogFragmentTags = new CopyOnWriteArrayList<>();
    }

    /**
     * Increments first and then appends, so the first call gives DIALOG_TAG + "1".
     */
    private String generateNewDialogTag() {
        numOfDialogsShown++;
        return DIALOG_TAG + numOfDialogsShown;
    }

    /**
     * Each card gets its own listener instance, and the card hands back its tag when it is
     * cancelled.
     */
    private DialogCancelListener getDialogCancelListener() {
        return new DialogCancelListener() {
            @Override
            public void onDialogCancelled(String tag) {
                // The cancelled card is always a lower dialog, so it is removed and views are
                // restored whatever the display type.
                removeDialog(tag);
                showOtherViews();
            }
        };
    }

    /**
     * Hide other views while a dialog is showing when Spoken Feedback is enabled.
     */
    private void hideOtherViews() {
        // Views are hidden only when spoken feedback is on, while showOtherViews restores them
        // unconditionally.
        AccessibilityHelper accessibilityHelper = application.getAccessibilityHelper();

        if (accessibilityHelper.isSpokenFeedbackEnabled()) {
            accessibilityHelper.hideViewsForAccessibility(activity);
        }
    }

    private void removeDialog(String tag) {
        // Only a tag accepted by this check is looked up, so the "" that getCurrentDialogTag
        // returns for an empty list does nothing here.
        if (!TextUtils.isEmptyOrNull(tag)) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment dialog = fragmentManager.findFragmentByTag(tag);
                if (dialog != null) {
                    // The flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry
                    // named by the tag and any entries added after it are popped. The explicit
                    // remove and executePendingTransactions then run the pop and the removal right
                    // away instead of on a later frame.
                    fragmentManager.popBackStack(tag, 1);

                    transaction.remove(dialog);
                    transaction.commit();
                    fragmentManager.executePendingTransactions();
                }
                // The tag is dropped even when no fragment was found, which clears tags whose
                // fragments are already gone.
                dialogFragmentTags.remove(tag);
            } catch (Exception e) {
                Timber.e(e,"Failed to remove dialog");
            }
        }
    }

    /**
     * Builds and adds a two-button card in the lower container. Unlike the single-choice builder,
     * it does no duplicate check, uses commit() rather than commitAllowingStateLoss, and does not
     * execute pending transactions, so the card is attached asynchronously.
     */
    private void showDialogAlertLowerMultipleChoice(DialogMultipleChoiceListener listener,
                                               String title,
                                               String message,
                                               String positiveButtonText,
                                               String negativeButtonText,
                                               boolean cancellable,
                                               String identifier) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The container's current height is passed to the card so the card can size itself against
        // it.
        int lowerDialogHeight = activity.getLowerNotificationContainer().getHeight();
        String dialogTag = generateNewDialogTag();
        // getCurrentDialog is checked before the new card is added. If nothing is visible, the
        // card gets the backdrop colour; if a card is already showing, it gets transparent, so
        // only the first card of a stack dims the screen.
        boolean setTransparent = getCurrentDialog() == null;
        @ColorRes int backgroundDim = setTransparent ? R.color.notification_overlay_backdrop_color :
                R.color.transparent;

        // The tag is recorded and named as the back stack entry before commit, which lets
        // removeDialog pop exactly this card's entry later.
        dialogFragmentTags.add(dialogTag);
        transaction.addToBackStack(dialogTag);

        DialogCardFragment dialog = DialogCardFragment.getMultipleChoiceInstance(title,
                message,
                positiveButtonText,
                negativeButtonText,
                cancellable,
                lowerDialogHeight,
                dialogTag,
                backgroundDim,
                identifier);
        dialog.setMultipleChoiceListener(listener);
        dialog.setCardCancelListener(getDialogCancelListener());

        // Accessibility hiding happens before the card is added, and the card's cancel listener
        // restores the views.
        hideOtherViews();
        transaction.add(R.id.act_main_lower_dialog_container, dialog, dialogTag);
        transaction.commit();
    }

    /**
     * Synchronized on the manager. Because it runs from a posted runnable, calls made from the UI
     * thread are already serialized.
     */
    private synchronized void showDialogAlertLowerSingleChoice(DialogSingleChoiceListener listener,
                                                            String title,
                                                            String message,
                                                            String buttonText,
                                                            boolean cancellable,
                                                            String identifier) {

        // A card counts as a duplicate only when both its identifier and its cancellable flag
        // match. A null identifier never matches, so such cards are always shown.
        if (isShowing(identifier, cancellable)) {
            Timber.w("Already showing, not showing again alert with identifier: %s", identifier);
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        int lowerDialogHeight = activity.getLowerNotificationContainer().getHeight();
        String dialogTag = generateNewDialogTag();
        boolean setTransparent = getCurrentDialog() == null;
        @ColorRes int backgroundDim = setTransparent ? R.color.notification_overlay_backdrop_color :
                R.color.transparent;

        dialogFragmentTags.add(dialogTag);
        transaction.addToBackStack(dialogTag);

        DialogCardFragment dialog = DialogCardFragment.getSingleChoiceInstance(title, message, buttonText,
                cancellable, lowerDialogHeight, dialogTag, backgroundDim, identifier);
        dialog.setSingleChoiceListener(listener);
        dialog.setCardCancelListener(getDialogCancelListener());

        hideOtherViews();
        transaction.add(R.id.act_main_lower_dialog_container, dialog, dialogTag);
        // State loss is allowed here, and executePendingTransactions attaches the card
        // immediately, so a following isShowing call already sees it as added and suppresses the
        // duplicate.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * The standard style keeps at most one dialog under the fixed DIALOG_TAG, because any previous
     * one is removed in the same transaction. It is never added to dialogFragmentTags, so
     * cancelAllLowerDialogs and getCurrentDialogTag ignore it.
     */
    private void showDialogAlertStandardMultipleChoice(DialogMultipleChoiceListener listener,
                                                       String title,
                                                       String text,
                                                       String okButtonText,
                                                       String cancelButtonText) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(DIALOG_TAG);
        if (prev != null) {
            transaction.remove(prev);
        }

        transaction.addToBackStack(DIALOG_TAG);

        // Create and show the dialog.
        DialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                listener,
                application.getResources().getInteger(R.integer.generic_dialog_style_num),
                title,
                text,
                cancelButtonText,
                okButtonText);
        // Not cancelable, so back presses and outside taps don't dismiss it and only its buttons
        // close it.
        alertDialogFragment.setCancelable(false);
        // DialogFragment.show adds the dialog to the transaction built above and commits it, so
        // the removal, the add and the back stack entry form one entry.
        alertDialogFragment.show(transaction, DIALOG_TAG);
    }

    private void showDialogAlertTopMultipleChoice(DialogMultipleChoiceListener listener,
                                                  String title,
                                                  String text,
                                                  String confirmText) {
        // The top style is drawn entirely by the activity, and this manager does not track it or
        // hide views for it.
        activity.showNotification(title, text, confirmText, listener);
    }

    /**
     * Show other views now that dialog has been cancelled (e.g. Spoken Feedback may hide views).
     */
    private void showOtherViews() {
        // Runs whether or not spoken feedback is on, so it also follows cards that were shown
        // without hiding anything.
        AccessibilityHelper accessibilityHelper = application.getAccessibilityHelper();
        accessibilityHelper.showViewsForAccessibility(activity);
    }

    /**
     * Cancel all dialogs that display on the lower notification container.
     */
    public void cancelAllLowerDialogs() {
        // Only tags in the list are handled, so a standard DIALOG_TAG dialog and a top
        // notification stay up.
        for (String dialogFragmentTag : dialogFragmentTags) {
            removeDialog(dialogFragmentTag);
        }
    }

    /**
     * Cancel the dialog associated with the provided tag as long as the current theme displays in the lower dialog
     * view.
     *
     * @param dialogTag Tag belonging to the dialog you wish to cancel.
     */
    public void cancelDialogIfShowing(String dialogTag) {
        // With the standard or top style the tag is ignored and nothing is removed.
        if (dialogDisplayType.equalsIgnoreCase(DISPLAY_TYPE_LOWER)) {
            removeDialog(dialogTag);
        }
    }

    /**
     * Get the dialog showing.
     *
     * @return Fragment if there is a dialog showing; otherwise, null.
     */
    public Fragment getCurrentDialog() {
        // findFragmentById returns the most recently added fragment in the lower container, which
        // is the newest card.
        Fragment lowerDialogContainer = fragmentManager.findFragmentById(R.id.act_main_lower_dialog_container);
        Fragment standardDialogContainer = fragmentManager.findFragmentByTag(DIALOG_TAG);

        // The lower card wins when one exists. If that card is not visible, the result is null
        // even when a standard dialog is visible, because there is no fallback after this choice.
        Fragment dialogFragmentToUse = lowerDialogContainer == null ? standardDialogContainer : lowerDialogContainer;

        if (dialogFragmentToUse != null && !dialogFragmentToUse.isVisible()) {
            dialogFragmentToUse = null;
        }

        return dialogFragmentToUse;
    }

    /**
     * Get current dialog tag.
     *
     * @return Tag of the dialog showing; otherwise, empty string ("").
     */
    public String getCurrentDialogTag() {
        // Empty list gives "", which removeDialog ignores.
        if (dialogFragmentTags.size() == 0) {
            return "";
        }

        // Newest tag; for example, with tags ending in 1 and 2 this returns the one ending in 2.
        return dialogFragmentTags.get(dialogFragmentTags.size() - 1);
    }

    /**
     * Determines if the dialog identifier is currently showing
     *
     * @param identifier Identifier associated to dialog
     * @return boolean whether it is showing or not
     */
    public boolean isShowing(String identifier, boolean cancellable) {
        boolean isShowing = false;
        if (identifier != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (String tag : dialogFragmentTags) {
                Fragment dialog = fragmentManager.findFragmentByTag(tag);

                // Only DialogCardFragment instances are checked, and the loop keeps going after a
                // match without changing the result. For example, if "x" is showing as a
                // cancellable card, isShowing("x", false) is false while isShowing("x", true) is
                // true.
                if (dialog != null && DialogCardFragment.class.isAssignableFrom(dialog.getClass())) {
                    DialogCardFragment cardDialog = (DialogCardFragment) dialog;
                    if (cardDialog.isAdded() && cardDialog.isCancellable() == cancellable && identifier.equals
                            (cardDialog.getIdentifier())) {
                        isShowing = true;
                    }
                }

            }
            transaction.commitAllowingStateLoss();
        }

        return isShowing;
    }

    /**
     * Method to show the Alert Dialog.
     *
     * @param listener  OnFinishedListener for handling the dialog callback.
     * @param title     DIALOG TITLE
     * @param message   DIALOG MESSAGE
     * @param okText    OK BUTTON TEXT
     * @param closeText CLOSE BUTTON TEXT
     */
    public void showDialogAlertMultiChoice(DialogMultipleChoiceListener listener,
                                           String title,
                                           String message,
                                           String okText,
                                           String closeText,
                                           boolean isCancellable,
                                           String identifier) {
        // A null or finishing activity makes the call a silent no-op, with nothing logged.
        if (activity != null && !activity.isFinishing()) {
            try {
                if (dialogDisplayType.equalsIgnoreCase(DISPLAY_TYPE_LOWER)) {
                    // post only queues the work, so this try catches failures from post itself and
                    // not from the builder that runs later.
                    activity.findRootView().post(
                            () -> showDialogAlertLowerMultipleChoice(listener,
                                    title,
                                    message,
                                    okText,
                                    closeText,
                                    isCancellable,
                                    identifier));
                } else {
                    if (dialogDisplayType.equalsIgnoreCase(DISPLAY_TYPE_TOP)) {
                        activity.findRootView().post(
                                () -> showDialogAlertTopMultipleChoice(listener,
                                        message,
                                        okText,
                                        closeText));
                    } else {
                        // Both the explicit standard value and any unrecognised value end up
                        // posting a builder, so every branch queues exactly one show.
                        if (dialogDisplayType.equalsIgnoreCase(DISPLAY_TYPE_STANDARD)) {
                            activity.findRootView().post(
                                    () -> showDialogAlertStandardMultipleChoice(listener,
                                            title,
                                            message,
                                            okText,
                                            closeText));
                        } else {
                            activity.findRootView().post(
                                    () -> showDialogAlertLowerMultipleChoice(listener,
                                            title,
                                            message,
                                            okText,
                                            closeText,
                                            isCancellable,
                                            identifier));
                        }
                    }
                }
            } catch (Exception e) {
                Timber.e(e,"Failed to show dialog alert");
            }

        }
    }

    /**
     * Method to show the Alert Dialog with only the okButton.
     *  @param listener OnFinishedListener for handling the dialog callback.
     * @param title    DIALOG TITLE
     * @param message  DIALOG MESSAGE
     * @param okText   OK BUTTON TEXT
     */
    public void showDialogAlertSingleChoice(DialogSingleChoiceListener listener, String title, String message,
                                            String okText, boolean cancellable, String identifier) {
        if (activity != null && !activity.isFinishing()) {
            try {
                // The single-button dialog always uses the lower style, whatever the display type
                // resource says, and its builder skips duplicates by identifier.
                activity.findRootView().post(() -> showDialogAlertLowerSingleChoice(listener, title, message, okText,
                        cancellable, identifier));
            } catch (Exception e) {
                Timber.e(e,"Failed to single choice dialog alert");
            }

        }
    }
}
