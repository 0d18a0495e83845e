/*
 * Gives a page one presenter for its lifetime. The presenter is created and attached in onCreate
 * after the layout is set, and detached in onDestroy.
 */
package uk.co.galvibex.core.mvp;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.core.mvp.view.MvpView;
import uk.co.galvibex.core.pages.BaseActionBarActivity;

/**
 * MVP page: shows the layout, creates the presenter and attaches it to the page's view.
 */
public abstract class MvpBaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActionBarActivity {

    private P mPresenter;

    public abstract int getLayoutId();

    @NonNull
    public abstract P createPresenter(@Nullable Bundle savedInstanceState);

    @NonNull
    public abstract V getMvpView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that createPresenter and getMvpView can already find the layout's views.
        setContentView(getLayoutId());
        mPresenter = createPresenter(savedInstanceState);
        mPresenter.attachView(getMvpView());
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate did not reach the presenter assignment.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * Tells the presenter the page's views are set up.
     */
    public void onViewReady() {
        // Valid only after onCreate has set the presenter; called earlier, it throws
        // NullPointerException.
        mPresenter.onViewReady();
    }

    public Activity getActivity() {
        return this;
    }
}
