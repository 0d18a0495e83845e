/*
 * Caches the first result of a wrapped provider, so every component field using it hands out one
 * instance.
 */
package uk.co.galvibex.core.di;

import javax.inject.Provider;

/**
 * Scoped provider for the hand-written components: asks its delegate once and keeps the instance
 * (the @Singleton scoping a generated component would do).
 */
final class Single<T> implements Provider<T> {

    private final Provider<T> mDelegate;
    /**
     * Volatile so that the unlocked read in get sees an instance stored by another thread.
     */
    private volatile T mInstance;

    private Single(Provider<T> delegate) {
        mDelegate = delegate;
    }

    static <T> Provider<T> of(Provider<T> delegate) {
        return new Single<>(delegate);
    }

    @Override
    public T get() {
        T instance = mInstance;
        if (instance == null) {
            synchronized (this) {
                instance = mInstance;
                if (instance == null) {
                    // A null result is not kept, so the delegate runs again on the next call.
                    instance = mDelegate.get();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }
}
