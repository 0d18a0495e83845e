/*
 * A process-wide singleton set by init and read through getInstance; each dependency component is
 * built on its first request and then kept.
 */
package uk.co.galvibex.core;

import android.app.Application;

import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.di.AuthComponent;
import uk.co.galvibex.core.di.CoreComponent;
import uk.co.galvibex.core.di.DaggerAuthComponent;
import uk.co.galvibex.core.di.DaggerCoreComponent;

/**
 * Core service locator: holds the application, the host's framework interface and the core and
 * auth components built from them. It has to be initialised before any self-injecting class
 * (interactors, managers) is created.
 */
public class Injector {

    private static Injector sInstance;

    private final Application mApplication;
    private final GalvibexFrameworkInterface mFrameworkInterface;
    private CoreComponent mCoreComponent;
    private AuthComponent mAuthComponent;

    private Injector(Application application, GalvibexFrameworkInterface frameworkInterface) {
        mApplication = application;
        mFrameworkInterface = frameworkInterface;
    }

    /**
     * Each call replaces the instance, so components built by an earlier instance are no longer
     * returned and new ones are built on the next request.
     */
    public static synchronized Injector init(Application application, GalvibexFrameworkInterface frameworkInterface) {
        sInstance = new Injector(application, frameworkInterface);
        return sInstance;
    }

    public static synchronized boolean isInitialised() {
        return sInstance != null;
    }

    /**
     * Throws instead of returning null, so a missing init fails at the first lookup with a clear
     * message.
     */
    public static synchronized Injector getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Injector.init(Application, GalvibexFrameworkInterface) must be called first");
        }
        return sInstance;
    }

    public Application getApplication() {
        return mApplication;
    }

    public GalvibexFrameworkInterface getFrameworkInterface() {
        return mFrameworkInterface;
    }

    /**
     * Synchronized so two threads asking at once get one component, built from the stored
     * application and framework interface.
     */
    public synchronized CoreComponent getCoreComponent() {
        if (mCoreComponent == null) {
            mCoreComponent = DaggerCoreComponent.create(mApplication, mFrameworkInterface);
        }
        return mCoreComponent;
    }

    /**
     * Built on top of the core component, which is created first if needed; both live as long as
     * this instance.
     */
    public synchronized AuthComponent getAuthComponent() {
        if (mAuthComponent == null) {
            // the component only wires providers, nothing is built until it is asked for, so the
            // classes that inject themselves from their constructors find it already assigned
            mAuthComponent = DaggerAuthComponent.create((DaggerCoreComponent) getCoreComponent());
        }
        return mAuthComponent;
    }
}
