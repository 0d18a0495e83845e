/*
 * Turns a touch sequence into either a swipe callback or a click. The down position is stored, and
 * on release the horizontal and then the vertical displacement is compared against MIN_DISTANCE.
 * All four swipe handlers return false, so only a right-to-left swipe reports the event as
 * consumed.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.MotionEvent;
import android.view.View;

import timber.log.Timber;

public class ClickTouchListener implements View.OnTouchListener {
	public static final int MIN_DISTANCE = 100;

	private float downX, downY, upX, upY;

	private boolean onBottomToTopSwipe(View v) {
		return false;
	}

	private boolean onLeftToRightSwipe(View v) {
		return false;
	}

	private boolean onRightToLeftSwipe(View v) {
		return false;
	}

	private boolean onTopToBottomSwipe(View v) {
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();
				// Returning true on down is what lets the view receive the matching up event.
				return true;
			}

			case MotionEvent.ACTION_UP: {
				upX = event.getX();
				upY = event.getY();

				// Positive means the finger moved left or up: down at x=300 and up at x=150 gives
				// 150, which is past 100, so it counts as right-to-left and returns true.
				float deltaX = downX - upX;
				float deltaY = downY - upY;

				// horizontal swipe?
				if (Math.abs(deltaX) > MIN_DISTANCE) {
					if (deltaX < 0) {
						return onLeftToRightSwipe(view);
					}
					else if (deltaX > 0) {
						onRightToLeftSwipe(view);
						return true;
					}
				} else {
					Timber.d("Swipe was only %s long, need at least %s", Math.abs(deltaX), MIN_DISTANCE);
				}

				if(Math.abs(deltaY) > MIN_DISTANCE) {

					// top or down
					if(deltaY < 0) {
						return onTopToBottomSwipe(view);
					} else if(deltaY > 0) {
						return onBottomToTopSwipe(view);
					}
				} else {
					// Reached only when neither displacement exceeds 100, so a tap becomes a click
					// while the event is still reported as unconsumed.
					Timber.d("Swipe was only %s long, need at least %s", Math.abs(deltaX), MIN_DISTANCE);
					// Underlying listener should have detected click.
					view.performClick();
				}
				return false;
			}
		}

		return false;
	}
}
