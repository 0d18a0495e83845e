package uk.co.galvibex.core.mvp.view;

/**
 * Marker of the views the MVP presenters drive.
 */
public interface MvpView {
}
