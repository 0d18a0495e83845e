/*
 * Presenter contract for the location list; it adds a pull-to-refresh request to the base MVP
 * presenter.
 */
package uk.co.galvibex.coreui.locations.list;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

public interface LocationListPresenter extends MvpPresenter<LocationListView> {
    void refreshLayout();
}
