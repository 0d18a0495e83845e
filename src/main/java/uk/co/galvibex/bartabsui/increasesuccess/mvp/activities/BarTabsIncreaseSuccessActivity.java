/*
 * Screen shown after a tab limit increase, acting as the MVP view for its presenter. The
 * constructor injects the presenter, and createPresenter gives it a dialog helper; onStart and
 * onStop make the presenter subscribe and unsubscribe. The presenter pushes view models into
 * updateView, which fills two chip layouts and switches between the "all increased" section and
 * the "waiting" section. Back presses and the back-to-tab and close buttons are forwarded to the
 * presenter, which picks the target through goToHome, goToTabHome or goToApplicationHome.
 */
package uk.co.galvibex.bartabsui.increasesuccess.mvp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import javax.inject.Inject;

import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.di.BarTabsUiInjector;
import uk.co.galvibex.bartabsui.home.helpers.BarTabsHomeDialogHelper;
import uk.co.galvibex.bartabsui.home.helpers.BarTabsHomeDialogHelperImpl;
import uk.co.galvibex.bartabsui.increasesuccess.models.IncreaseSuccessViewModel;
import uk.co.galvibex.bartabsui.increasesuccess.mvp.presenters.BarTabsIncreaseSuccessPresenter;
import uk.co.galvibex.bartabsui.increasesuccess.mvp.views.BarTabsIncreaseSuccessView;
import uk.co.galvibex.bartabsui.ui.VerticalChipStackingLayout;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ViewStyleableButton;
import uk.co.galvibex.core.views.ViewStyleableTextView;

public class BarTabsIncreaseSuccessActivity extends MvpBaseActivity<BarTabsIncreaseSuccessView, BarTabsIncreaseSuccessPresenter> implements BarTabsIncreaseSuccessView {

  /**
   * Created in createPresenter and handed to the presenter through setup; the presenter uses it
   * for progress and error dialogs.
   */
  private BarTabsHomeDialogHelperImpl mDialogHelper;

  public RelativeLayout mIncreaseSuccessfulLayout;
  public RelativeLayout mWaitingForLayout;

  public VerticalChipStackingLayout mWaitingForUsersChipLayout;
  public VerticalChipStackingLayout mIncreaseSuccessfulUsersChipLayout;

  public ViewStyleableButton mBackToTabButton;
  public ViewStyleableButton mCloseTabButton;

  private ViewStyleableTextView mWaitingForIncreaseFooterText;

  /**
   * Set by the injector in the constructor, so it is populated before createPresenter returns it.
   */
  @Inject
  public BarTabsIncreaseSuccessPresenter mPresenter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_bar_tabs_increase_success;
  }

  @Override
  public void goToApplicationHome() {
    // Opens the device home screen in a new task without finishing this activity.
    Intent startMain = new Intent(Intent.ACTION_MAIN);
    startMain.addCategory(Intent.CATEGORY_HOME);
    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(startMain);
  }

  @Override
  public void goToHome() {
    // Pops the route stack back to the page registered as "HOME"; the string must match a route
    // known to the route controller.
    RouteControllerManager.getRouteControllerInstance().popToPage(this, "HOME", null);
  }

  @Override
  public void goToTabHome() {
    RouteControllerManager.getRouteControllerInstance().popToPage(this, "BAR_TABS_HOME", null);
  }

  /**
   * Injection runs in the constructor so mPresenter exists before any lifecycle callback runs.
   */
  public BarTabsIncreaseSuccessActivity() {
    BarTabsUiInjector.getInstance().getBarTabsUiComponent().inject(this);
  }

  @Override
  public void onBackPressed() {
    getPresenter().onBackButtonClicked();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.increase_successful_title));

    mIncreaseSuccessfulUsersChipLayout = (VerticalChipStackingLayout) findViewById(R.id.increase_success_chips);
    mWaitingForUsersChipLayout = (VerticalChipStackingLayout) findViewById(R.id.waiting_for_increase_chips);
    mWaitingForLayout = (RelativeLayout) findViewById(R.id.users_waiting_for_holder);
    mIncreaseSuccessfulLayout = (RelativeLayout) findViewById(R.id.tab_increase_successful_holder);
    mBackToTabButton = (ViewStyleableButton) findViewById(R.id.back_to_tab_button);
    mWaitingForIncreaseFooterText = (ViewStyleableTextView) findViewById(R.id.waiting_for_others_footer_text);
    mWaitingForUsersChipLayout.setMaxNumberOfRows(-1);
    mCloseTabButton = (ViewStyleableButton) findViewById(R.id.close_tab_button);

    mWaitingForUsersChipLayout.setOnChipClickListener(null);

    // The presenter navigates only once its latest view model reports that every user has
    // increased, so early taps do nothing.
    mBackToTabButton.setOnClickListener((view) -> getPresenter().userWantsToGoTabHome());
    mCloseTabButton.setOnClickListener((view -> showCloseDialog()));
  }

  private void showCloseDialog() {

    // Only the positive button closes the tab; any button dismisses the dialog.
    UtilDialogs.showMessageWithListener(this,
        getString(R.string.fp_bartabsui_success_close_dialog_h),
        getString(R.string.fp_bartabsui_success_close_dialog_m),
        getString(R.string.fp_bartabsui_success_close_dialog_positive_btn),
        getString(R.string.fp_bartabsui_cancel_button), null, (dialog, which) -> {
          if (which == DialogInterface.BUTTON_POSITIVE) {
            getPresenter().closeTab();
          }
          dialog.dismiss();
        });
  }

  @Override
  public void onStart() {
    super.onStart();
    // Paired with onStop: the presenter subscribes each time the screen becomes visible and clears
    // its subscriptions when it stops, so returning to the screen subscribes again.
    getPresenter().onViewReady();
  }

  @Override
  public void onStop() {
    super.onStop();
    getPresenter().onViewPaused();
  }

  @Override
  public void showOnBackPressWarning() {
    Toast.makeText(this, getString(R.string.tab_home_on_back_pressed_msg), Toast.LENGTH_SHORT).show();

  }

  @Override
  public void updateView(IncreaseSuccessViewModel availableUsers) {
    // Both chip lists are refreshed on every update, even the one that is about to be hidden.
    mIncreaseSuccessfulUsersChipLayout.updateStatckedChipAdapter(availableUsers.activeUsers());
    mWaitingForUsersChipLayout.updateStatckedChipAdapter(availableUsers.increaseUsers());

    // For example, when allIncreased is true the success section shows and the waiting section,
    // footer and close button are hidden; when it is false, each of these visibilities is
    // reversed.
    if (availableUsers.allIncreased()) {
      mIncreaseSuccessfulLayout.setVisibility(View.VISIBLE);
      mWaitingForLayout.setVisibility(View.GONE);
      mWaitingForIncreaseFooterText.setVisibility(View.GONE);
      mCloseTabButton.setVisibility(View.GONE);
    } else {
      mIncreaseSuccessfulLayout.setVisibility(View.GONE);
      mWaitingForLayout.setVisibility(View.VISIBLE);
      mWaitingForIncreaseFooterText.setVisibility(View.VISIBLE);
      mCloseTabButton.setVisibility(View.VISIBLE);

    }
  }

  @Override
  public BarTabsIncreaseSuccessPresenter createPresenter(Bundle bundle) {
    // Every callback method is empty, so dialog-helper events are ignored on this screen.
    mDialogHelper = new BarTabsHomeDialogHelperImpl(this);
    mDialogHelper.setCallback(new BarTabsHomeDialogHelper.Callback() {
      @Override
      public void onUserAgreedTrustTabIncrease() {

      }

      @Override
      public void userWantsToAddATip(AddTipBody addTipBody) {

      }

      @Override
      public void userWantsToBeVerified(Intent intent) {

      }

      @Override
      public void userWantsToCloseTab() {

      }

      @Override
      public void userWantsToFinishWithBarTabs() {

      }

      @Override
      public void userWantsToIncreaseLimit() {

      }
    });
    mPresenter.setup(mDialogHelper);
    return mPresenter;
  }

  @Override
  public BarTabsIncreaseSuccessView getMvpView() {
    // The activity is its own MVP view.
    return this;
  }
}
