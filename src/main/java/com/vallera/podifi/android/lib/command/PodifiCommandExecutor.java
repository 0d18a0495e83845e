/*
 * The contract for running PodifiCommand objects. Both run methods return a Future for the result
 * of the command's call(), so callers can wait on it or ignore it.
 */
package com.vallera.podifi.android.lib.command;

import java.util.concurrent.Future;

/**
 * Runs commands: execute() in parallel with others, executeSerial() one after another with the
 * commands given the same queue name.
 */
public interface PodifiCommandExecutor {

    <T, V> Future<T> execute(PodifiCommand<T, V> command);

    <T, V> Future<T> executeSerial(PodifiCommand<T, V> command, String queueName);

    void shutdown();
}
