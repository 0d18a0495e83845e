/*
 * Contract between a page and its presenter: attachView binds the view, detachView releases it,
 * and the two hooks report when the view is ready and when it pauses.
 */
package uk.co.galvibex.core.mvp.presenters;

import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * A presenter: attached to its view when the page is created, told when the view is ready and
 * when it pauses.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

    void onViewReady();

    void onViewPaused();
}
