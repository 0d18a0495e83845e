/*
 * Receives the resolved UpsellFacade so the upsell detail screen can render it.
 */
package uk.co.galvibex.orderui.menu.mvp.views;

import uk.co.galvibex.core.mvp.view.MvpView;
import uk.co.galvibex.order.models.local.UpsellFacade;

public interface UpsellsDetailView extends MvpView {

    void setUi(UpsellFacade upsellFacade);
}
