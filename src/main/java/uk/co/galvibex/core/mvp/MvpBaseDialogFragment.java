/*
 * Keeps one presenter per dialog fragment. The presenter is created and attached in onCreate,
 * before onCreateView inflates the layout, and detached in onDestroy.
 */
package uk.co.galvibex.core.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * MVP dialog fragment: inflates the layout, creates the presenter and attaches it to the view.
 */
public abstract class MvpBaseDialogFragment<V extends MvpView, P extends MvpPresenter<V>> extends DialogFragment {

    private P mPresenter;

    public abstract int getLayoutId();

    @NonNull
    public abstract P createPresenter();

    @NonNull
    public abstract V getMvpView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so getMvpView must not depend on the inflated views at this
        // point.
        mPresenter = createPresenter();
        mPresenter.attachView(getMvpView());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false. The fragment adds the returned view itself, and container is used
        // only for layout parameters.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        // Null only if onCreate failed before the presenter was set.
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
        // Needs onCreate to have run first; before that the presenter is null.
        mPresenter.onViewReady();
    }
}
