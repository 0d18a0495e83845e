/*
 * Declares a presenter that takes a basket and an upsell and resolves them into what an
 * UpsellsDetailView displays.
 */
package uk.co.galvibex.orderui.menu.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.response.UpsellResponse;
import uk.co.galvibex.orderui.menu.mvp.views.UpsellsDetailView;

public interface UpsellsDetailPresenter extends MvpPresenter<UpsellsDetailView> {

    void getUpsellFacade(BasketModel basket, UpsellResponse upsell);
}
