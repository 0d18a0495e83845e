/*
 * Sends the user's acceptance of the current terms through the user interactor and reports the
 * outcome to the dialog view.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import javax.inject.Inject;

import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.TermsAndConditionsDialogView;

/**
 * Records that the signed-in user accepts the current terms and conditions.
 */
public class TermsAndConditionsDialogPresenterImpl extends MvpBasePresenter<TermsAndConditionsDialogView>
        implements TermsAndConditionsDialogPresenter {

    private final UserInteractor mUserInteractor;

    @Inject
    public TermsAndConditionsDialogPresenterImpl(UserInteractor userInteractor) {
        mUserInteractor = userInteractor;
    }

    @Override
    public void userWantsToUpdateTermsAndConditions() {
        // Success is reported from onCompleted, not onNext, so the view hears of it once the
        // stream ends without error; the emitted User is ignored.
        mUserInteractor.agreeToAppTermsAndConditions().subscribe(new GalvibexSubscriber<User>() {
            @Override
            public void onCompleted() {
                if (getView() != null) getView().userTermsAndConditionsSucceeded();
            }

            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                // Skips the view update when the dialog has detached before the answer came.
                if (getView() == null) return;
                // The error utility turns the failure into the title and message the view shows.
                Pair<String, String> pair = new UserErrorStringUtil().updateUserErrorFromError(throwable);
                getView().userTermsAndConditionsUpdateFailedTitle(pair.first, pair.second);
            }

            @Override
            public void onNext(User user) {
            }
        });
    }
}
