/*
 * Carries out a join request for the join page: it sends the location id and typed tab number to
 * BarTabsJoinTabInteractor, then turns each response into one view call. A successful response is
 * routed by the user's state string to a page, a refused one to a closed-tab or cannot-join
 * message, and a failure to an error dialog built by BarTabsErrorStringUtil. setup must run before
 * userWantsToJoinTab, since the location field starts at -1.
 */
package uk.co.galvibex.bartabsui.join.mvp.presenters;

import javax.inject.Inject;

import uk.co.galvibex.bartabs.interactors.BarTabsJoinTabInteractor;
import uk.co.galvibex.bartabs.models.local.GetTabWithSecretResponse;
import uk.co.galvibex.bartabs.models.local.UserState;
import uk.co.galvibex.bartabs.utils.BarTabsErrorStringUtil;
import uk.co.galvibex.bartabsui.join.mvp.views.BarTabsJoinTabView;
import uk.co.galvibex.core.business.exceptions.NoLocationError;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;

public class BarTabsJoinTabPresenterImpl extends MvpBasePresenter<BarTabsJoinTabView> implements BarTabsJoinTabPresenter {
    private BarTabsJoinTabInteractor mInteractor;
    /**
     * Starts at -1 so a presenter that was never set up holds a value setup itself would reject.
     */
    private Integer mLocationId = -1;

    @Inject
    public BarTabsJoinTabPresenterImpl(BarTabsJoinTabInteractor interactor) {
        mInteractor = interactor;
    }

    private void moveToPage(UserState state) {
        // Maps the state string to one navigation call; preauth and inactive share the pre-auth
        // route, and any other string shows the cannot-join message.
        switch (state.userState()) {
            case "active":
                getView().goToBarTabHome();
                break;

            case "settle":
                getView().goToBarTabSettle();
                break;

            case "preauth":
            case "inactive":
                getView().goToBarTabPreAuth(mLocationId);
                break;

            case "pre-settle":
                getView().goToBarTabPreSettle();
                break;

            case "increase":
                getView().goToBarTabIncrease();
                break;

            default:
                getView().showCannotJoinTab();
        }
    }

    @Override
    public void setup(Integer locationId) {
        // Stores the id before checking it, so even a rejected negative id is kept in the field
        // when NoLocationError is thrown.
        mLocationId = locationId;
        if (locationId < 0) {
            throw new NoLocationError();
        }
    }

    @Override
    public void userWantsToJoinTab(String tabNumber) {
        // The dialog opens before the request, and each outcome below hides it before showing
        // anything else.
        getView().showProgressDialog();
        mInteractor.userWantsGetTabWithSecret(mLocationId, tabNumber)
          .subscribe(new GalvibexSubscriber<GetTabWithSecretResponse>() {
              @Override
              public void onThrowableError(GalvibexThrowable throwable) {
                  getView().hideProgressDialog();
                  // Turns the failure into a title and message pair that is shown as an error
                  // dialog.
                  Pair<String, String> errorMsg = new BarTabsErrorStringUtil().getTabWithSecretError(throwable);
                  getView().showErrorMsg(errorMsg.first, errorMsg.second);
              }

              @Override
              public void onNext(GetTabWithSecretResponse card) {
                  getView().hideProgressDialog();

                  // A response that is not successful is split by its error: a closed tab gets its
                  // own message, anything else the general cannot-join one.
                  if (card.isSuccess()) {
                      moveToPage(card.getUserState());
                  } else {
                      if (card.getError().tabIsClosed()) {
                          getView().showTabIsClosed();
                      } else {
                          getView().showCannotJoinTab();
                      }
                  }
              }
          });
    }
}
