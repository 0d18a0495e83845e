/*
 * Runs the closed-tab screen. onViewReady combines the tab with the first users-sessions emission
 * into a ClosedViewModel and passes it to the view. Feedback shows a progress dialog, sends a
 * FeedbackBody, then swaps the thumbs for a thank-you or a success dialog. finishBarTabs asks the
 * interactor to delete the cash tab and ignores the answer. Only the onViewReady subscription sits
 * in mSubscription; feedback and delete calls subscribe separately, so pausing does not cancel
 * them.
 */
package uk.co.galvibex.bartabsui.closed.mvp.presenters;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.models.body.FeedbackBody;
import uk.co.galvibex.bartabs.utils.BarTabsErrorStringUtil;
import uk.co.galvibex.bartabsui.closed.models.ClosedViewModel;
import uk.co.galvibex.bartabsui.closed.mvp.views.BarTabsClosedView;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;

/**
 * The closed tab: the user's spend and how the tab ended, feedback on the visit, and clearing the
 * tab when the user is done.
 */
public class BarTabsClosedPresenterImpl extends MvpBasePresenter<BarTabsClosedView> implements BarTabsClosedPresenter {

    private final BarTabsInteractor mBarTabsInteractor;
    private final BarTabsUsersInteractor mBarTabsUsersInteractor;
    /**
     * Holds the screen-data subscription between onViewReady and onViewPaused.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    @Inject
    public BarTabsClosedPresenterImpl(BarTabsInteractor barTabsInteractor, BarTabsUsersInteractor barTabsUsersInteractor) {
        mBarTabsInteractor = barTabsInteractor;
        mBarTabsUsersInteractor = barTabsUsersInteractor;
    }

    @Override
    public void onViewReady() {
        // zip pairs one item from each source, and first() limits the users stream to one
        // emission. So at most one ClosedViewModel is built, from a snapshot, and the screen is
        // not updated live.
        mSubscription.add(Observable.zip(
                mBarTabsInteractor.getTab(),
                mBarTabsUsersInteractor.subscribeToTabUsersSessions().first(),
                ClosedViewModel::create)
                .subscribe(new GalvibexSafeSubscriber<ClosedViewModel>() {
                    @Override
                    public void onNext(ClosedViewModel closedViewModel) {
                        getView().updateView(closedViewModel);
                    }
                }));
    }

    @Override
    public void onViewPaused() {
        // clear() unsubscribes the current work but keeps mSubscription usable, so the next
        // onViewReady can add to it again.
        mSubscription.clear();
    }

    @Override
    public void sendPositiveFeedback() {
        // A thumbs up carries no message and ends with the short thanks rather than the success
        // dialog.
        sendFeedback(FeedbackBody.create(FeedbackBody.THUMB_UP, null), false);
    }

    /**
     * A thumbs down needs a message saying what went wrong.
     */
    @Override
    public void sendNegativeFeedback(String message) {
        // Input made only of spaces counts as empty: "  " shows the invalid-message prompt and
        // nothing is sent.
        if (message == null || message.trim().isEmpty()) {
            getView().showUserMessageIsInvalid();
            return;
        }
        // The trimmed text is sent, so " slow " goes out as "slow".
        sendFeedback(FeedbackBody.create(FeedbackBody.THUMB_DOWN, message.trim()), true);
    }

    @Override
    public void finishBarTabs() {
        // onNext does nothing with the deleted flag.
        mBarTabsInteractor.deleteCashTab().subscribe(new GalvibexSafeSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean deleted) {
            }
        });
    }

    private void sendFeedback(FeedbackBody feedbackBody, boolean withMessage) {
        // The progress dialog is shown before the request, and both the error and the success path
        // hide it.
        getView().showFeedbackProgressDialog();
        mBarTabsInteractor.sendFeedback(feedbackBody).subscribe(new GalvibexSubscriber<EmptyResponseBody>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                getView().hideFeedbackProgressDialog();
                // Uses the generic bar-tab title with the server's display string when one was
                // sent, otherwise the generic message.
                Pair<String, String> error = new BarTabsErrorStringUtil().getError(throwable);
                getView().showErrorMsg(error.first, error.second);
            }

            @Override
            public void onNext(EmptyResponseBody emptyResponseBody) {
                getView().hideFeedbackProgressDialog();
                // The thumbs are hidden only after the server accepts the feedback; after an error
                // they stay and the user can try again.
                getView().hideThumbs();
                getView().changeRecommendTxt();
                if (withMessage) {
                    getView().showFeedbackSuccessfulDialog();
                } else {
                    getView().showThanksForFeedback();
                }
            }
        });
    }
}
