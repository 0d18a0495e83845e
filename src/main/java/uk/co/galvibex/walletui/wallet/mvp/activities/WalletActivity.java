/*
 * MVP activity that lists the user's saved cards as one text row each and has an add-card button
 * that asks the presenter for the bank's page. The presenter drives the screen through WalletView:
 * progress, login redirects, opening the web view and new card lists. onStart and onStop tell the
 * presenter when the view can take updates. A positive result from the web view tells the
 * presenter to finish adding the card.
 */
package uk.co.galvibex.walletui.wallet.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.walletui.R;
import uk.co.galvibex.walletui.barclays.helper.BarclaysHelper;
import uk.co.galvibex.walletui.barclays.mvp.activities.WebViewBarclaysActivity;
import uk.co.galvibex.walletui.wallet.mvp.presenters.WalletPresenter;
import uk.co.galvibex.walletui.wallet.mvp.presenters.WalletPresenterImpl;
import uk.co.galvibex.walletui.wallet.mvp.views.WalletView;

/**
 * The user's saved cards (route "Wallet"); a card is added on the bank's page.
 */
public class WalletActivity extends MvpBaseActivity<WalletView, WalletPresenter> implements WalletView {

    private ListView mList;
    /**
     * Backing list of the ArrayAdapter; updateCards edits it in place, so the adapter must stay
     * built on this same list object.
     */
    private final List<String> mRows = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = findViewById(R.id.wallet_cards_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRows);
        mList.setAdapter(mAdapter);
        findViewById(R.id.wallet_add_card_btn).setOnClickListener(v -> getPresenter().loadBarclayView());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart so the activity is started before the presenter pushes
        // updates; onStop reverses the order and pauses the presenter before the activity stops.
        getPresenter().onViewReady();
    }

    @Override
    public void onStop() {
        getPresenter().onViewPaused();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper returns a Boolean that may be null; Boolean.TRUE.equals treats null like
        // false, so only a confirmed add reaches the presenter.
        if (Boolean.TRUE.equals(BarclaysHelper.onActivityResult(requestCode, resultCode, data))) {
            getPresenter().finishAddCardBarclays();
        }
    }

    @Override
    public WalletPresenter createPresenter(Bundle savedInstanceState) {
        return new WalletPresenterImpl();
    }

    @Override
    public WalletView getMvpView() {
        return this;
    }

    @Override
    public void hideProgress() {
        findViewById(R.id.wallet_progress).setVisibility(android.view.View.GONE);
    }

    @Override
    public void showProgress() {
        findViewById(R.id.wallet_progress).setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onUserNeedsToLogin() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("SIGN_IN", this);
    }

    @Override
    public void openWebView(String url) {
        // Starts the web view for a result under the helper's request id, so onActivityResult can
        // recognise its answer.
        RouteControllerManager.getRouteControllerInstance().moveToPage("WEBVIEW_BARCLAYS", this,
                BarclaysHelper.REQUEST_ID_WEBVIEW_BARCLAYS, null, WebViewBarclaysActivity.getIntent(url));
    }

    @Override
    public void updateCards(List<CreditCard> creditCards) {
        // Rows are rebuilt from scratch on every call, in the same nickname-then-**** format
        // CvcView uses; an empty list leaves the screen empty, and the list itself must not be
        // null.
        mRows.clear();
        for (CreditCard card : creditCards) {
            mRows.add((card.getNickname() == null ? "" : card.getNickname() + " ") + "**** " + card.getLast4Digits());
        }
        mAdapter.notifyDataSetChanged();
    }
}
