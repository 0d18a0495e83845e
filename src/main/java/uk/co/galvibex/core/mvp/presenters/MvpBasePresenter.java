/*
 * Holds the view only through a weak reference, so a presenter that outlives its page does not
 * keep that view in memory. getView returns null before attachView, after detachView, and once the
 * view has been collected. Callers should test isViewAttached before they touch the view.
 */
package uk.co.galvibex.core.mvp.presenters;

import java.lang.ref.WeakReference;

import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * Base presenter: keeps a weak reference to its view.
 */
public abstract class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> mViewRef;

    @Override
    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    /**
     * Attaches the page's view; presenters that set up more on attaching override it.
     */
    public void init(V view) {
        attachView(view);
    }

    @Override
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onViewPaused() {
    }
}
