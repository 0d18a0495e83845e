package com.vallera.podifi.android.lib.command;

import com.vallera.podifi.android.lib.common.messaging.Listenable;

import java.util.concurrent.Callable;

/**
 * One SDK operation: call() runs it and returns T, and its result is sent as a V message to the
 * listeners added before it ran.
 */
public interface PodifiCommand<T, V> extends Callable<T>, Listenable<V> {
}
