/*
 * Contract for the table-number presenter: setup takes a location id, then an entered table number
 * joins that location's bill.
 */
package uk.co.galvibex.payattableui.tablenumber.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.payattableui.tablenumber.mvp.views.TableNumberView;

public interface TableNumberPresenter extends MvpPresenter<TableNumberView> {

    void setup(Integer locationId);

    void onTableNumberSelectedEntered(String tableNumber);
}
