/*
 * Events the order-completed view reports: its lifecycle, the map becoming ready, and taps on the
 * venue's address and phone, each with the activity used to start apps.
 */
package uk.co.galvibex.orderui.completed.mvp.presenters;

import android.app.Activity;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.orderui.completed.mvp.views.OrderCompletedView;

public interface OrderCompletedPresenter extends MvpPresenter<OrderCompletedView> {

    void onViewReady();

    void onViewPaused();

    void onMapReady();

    void onLocationAddressClicked(Activity activity);

    void onLocationPhoneClicked(Activity activity);
}
