/*
 * Check-number view contract; adds nothing, reusing TableNumberView's callbacks.
 */
package uk.co.galvibex.payattableui.tablenumber.mvp.views;

public interface CheckNumberView extends TableNumberView {
}
