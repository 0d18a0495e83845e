/*
 * Lists the tab's rounds, one inflated row per round, and leaves when the presenter says so. The
 * rounds presenter supplies the list, and the per-round presenter fills each row's text, looking
 * the round up by its number.
 */
package uk.co.galvibex.bartabsui.rounds.mvp.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;

import uk.co.galvibex.bartabs.models.response.Round;
import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.di.BarTabsUiInjector;
import uk.co.galvibex.bartabsui.rounds.mvp.presenters.BarTabsRoundFragmentPresenter;
import uk.co.galvibex.bartabsui.rounds.mvp.presenters.BarTabsRoundsPresenter;
import uk.co.galvibex.bartabsui.rounds.mvp.views.BarTabsRoundsView;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;

/**
 * The rounds of the tab, newest first, each with its total and each person's share.
 */
public class BarTabsRoundsActivity extends MvpBaseActivity<BarTabsRoundsView, BarTabsRoundsPresenter>
        implements BarTabsRoundsView {

    @Inject public BarTabsRoundsPresenter mPresenter;
    @Inject public BarTabsRoundFragmentPresenter mRoundPresenter;

    private LinearLayout mRounds;

    /**
     * Injection runs in the constructor, so mPresenter is already set when createPresenter returns
     * it.
     */
    public BarTabsRoundsActivity() {
        BarTabsUiInjector.getInstance().getBarTabsUiComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bar_tabs_rounds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.tab_rounds_title));
        mRounds = findViewById(R.id.tab_rounds_list);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing in onStart and clearing in onStop keeps updates flowing only while the page
        // is visible.
        getPresenter().onViewReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onViewPaused();
    }

    @Override
    public void updateRounds(List<Round> rounds) {
        // Rows are rebuilt from scratch on each update, so repeated emissions don't stack
        // duplicate rows.
        mRounds.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Walks the list backwards so the last round appears at the top; rounds 1, 2 and 3 show as
        // 3, 2, 1.
        for (int i = rounds.size() - 1; i >= 0; i--) {
            // Inflated with the parent for its layout params but not attached; addView below
            // attaches it.
            View row = inflater.inflate(R.layout.item_bar_tabs_round, mRounds, false);
            TextView title = row.findViewById(R.id.round_title);
            TextView detail = row.findViewById(R.id.round_detail);
            // Each row's view is a lambda over that row's own TextViews, so text arriving after
            // the loop still lands in the right row.
            mRoundPresenter.bindRound((roundNumber, userCount, total, each) -> {
                title.setText(getString(R.string.tab_rounds_round_title, roundNumber, total.getPriceAsStringCurrency()));
                detail.setText(getString(R.string.tab_rounds_round_detail, userCount, each.getPriceAsStringCurrency()));
            }, rounds.get(i).round());
            mRounds.addView(row);
        }
    }

    @Override
    public void goToBarTabsHome() {
        finish();
    }

    @Override
    public BarTabsRoundsPresenter createPresenter(Bundle savedInstanceState) {
        return mPresenter;
    }

    @Override
    public BarTabsRoundsView getMvpView() {
        return this;
    }
}
