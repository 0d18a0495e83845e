/*
 * Runs commands on thread pools. execute submits to one shared cached pool, where commands run in
 * parallel. executeSerial keeps one single-worker executor per queue name, so commands that share
 * a name run one after another in submission order. Both return null if submission throws.
 */
package com.vallera.podifi.android.lib.command;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class PodifiCommandExecutorImpl implements PodifiCommandExecutor {

    private final ExecutorService genericExecutorService = Executors.newCachedThreadPool();

    /**
     * Filled lazily, one executor per queue name, and only read or written inside the synchronized
     * submit methods.
     */
    private final Map<String, ThreadPoolExecutor> serialExecutorMap =
            new HashMap<String, ThreadPoolExecutor>();

    /**
     * This class will instantiate and execute a given class implementing PodifiCommand
     */

    @Override
    public synchronized <T, V> Future<T> execute(PodifiCommand<T, V> command) {
        Future<T> future = null;
        Timber.d("Executing command:" + command.getClass().getName());
        try {

            future = genericExecutorService.submit(command);

        } catch (Exception e) {
            Timber.e(e, "Exception when executing command");
        }

        return future;
    }

    @Override
    public synchronized <T, V> Future<T> executeSerial(PodifiCommand<T, V> command,
                                                       String queueName) {
        Future<T> future = null;

        ThreadPoolExecutor currentExecutor = serialExecutorMap.get(queueName);
        if (currentExecutor == null) {
            // Core size 0, maximum 1 and an unbounded queue: there is at most one worker, and it
            // exits once the queue is empty.
            currentExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>());
            serialExecutorMap.put(queueName, currentExecutor);
        }

        try {
            future = currentExecutor.submit(command);
        } catch (Exception e) {
            Timber.e(e, "Exception when executing command serially");
        }

        return future;

    }

    @Override
    public void shutdown() {
        try {
            // Because the map is cleared, a later executeSerial builds a fresh executor for each
            // name.
            serialExecutorMap.clear();
            genericExecutorService.shutdown();
        } catch (Exception e) {
            Timber.e(e, "Failed shutdown");
        }
    }

}
