/*
 * Turns a callback-based SDK query into a blocking call. A subclass overrides onExecute to start
 * the query with the given listener. execute then waits up to TIMEOUT on a latch that onMessage
 * releases, and returns the stored result. On timeout or interruption it returns the current
 * result, which is null if no message arrived. The latch counts down once per instance, so later
 * execute calls on the same instance do not wait.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.message.MessageListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * A generic implementation of a synchronous function executor for SDK queries
 *
 */
public class SyncExecutor<T> {

	/**
	 * Milliseconds, so execute blocks for at most 10 seconds.
	 */
	private static final int TIMEOUT = 10000;
	private final CountDownLatch latch;
	private final PodifiSdk sdk;
	private T result;

	public SyncExecutor(PodifiSdk sdk) {
		this.sdk = sdk;
		latch = new CountDownLatch(1);
	}

	public T execute() {

		MessageListener<T> listener = new MessageListener<T>() {
			@Override
			public void onMessage(T msg) {
				SyncExecutor.this.result = msg;
				latch.countDown();

			}
		};

		onExecute(sdk, listener);

		boolean success = false;
		try {
			success = latch.await(TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			Timber.w("Thread interrupted while watiting for sync executor to finish");
		}

		Timber.d("Success:" + success);

		return result;
	}

	/**
	 * The base version only logs and never calls the listener, so execute waits the full timeout
	 * and returns null.
	 */
	public void onExecute(PodifiSdk sdk, MessageListener<T> listener) {
		Timber.d("Not implemented! Please override!");
	}
}
