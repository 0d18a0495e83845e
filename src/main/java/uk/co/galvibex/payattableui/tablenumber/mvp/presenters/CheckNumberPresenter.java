/*
 * Contract for the check-number presenter: setup takes a location id, then an entered check number
 * joins that location's bill.
 */
package uk.co.galvibex.payattableui.tablenumber.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.payattableui.tablenumber.mvp.views.CheckNumberView;

public interface CheckNumberPresenter extends MvpPresenter<CheckNumberView> {

    void setup(Integer locationId);

    void onCheckNumberSelectedEntered(String checkNumber);
}
