/*
 * Asks the injected UpsellsInteractor for an UpsellFacade built from the basket and upsell, then
 * hands each emitted facade to the view's setUi. The interactor is the only shared state, and it
 * is fixed at construction.
 */
package uk.co.galvibex.orderui.menu.mvp.presenters;

import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.order.managers.UpsellsInteractor;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.UpsellFacade;
import uk.co.galvibex.order.models.response.UpsellResponse;
import uk.co.galvibex.orderui.menu.mvp.views.UpsellsDetailView;

/**
 * Resolves an upsell's actions to the menu items the customer can pick.
 */
public class UpsellsDetailsPresenterImpl extends MvpBasePresenter<UpsellsDetailView> implements UpsellsDetailPresenter {

    private final UpsellsInteractor mUpsellsInteractor;

    public UpsellsDetailsPresenterImpl(UpsellsInteractor upsellsInteractor) {
        mUpsellsInteractor = upsellsInteractor;
    }

    @Override
    public void getUpsellFacade(BasketModel basket, UpsellResponse upsell) {
        // Every call starts a new subscription. Only onNext is overridden here, so error and
        // completion handling fall to GalvibexSafeSubscriber itself.
        mUpsellsInteractor.getItemsForUpsell(basket, upsell).subscribe(new GalvibexSafeSubscriber<UpsellFacade>() {
            @Override
            public void onNext(UpsellFacade upsellFacade) {
                // A view must be attached when the facade arrives, because getView() is used
                // directly.
                getView().setUi(upsellFacade);
            }
        });
    }
}
