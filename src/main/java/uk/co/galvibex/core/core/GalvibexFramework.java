package uk.co.galvibex.core.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.business.utils.AvailabilityUtils;
import uk.co.galvibex.core.utils.TimeManager;
import uk.co.galvibex.core.views.UtilFontsHolder;

/**
 * Entry point of the framework for the host app: init sets up the injector and every module the
 * host includes; the statics give the framework's globals.
 */
public class GalvibexFramework {

    public static final String FRAMEWORK_VERSION_ID = "1.0.0";

    private static Application sApplication;
    private static GalvibexFrameworkInterface sFrameworkInterface;

    private GalvibexFramework() {
    }

    public static synchronized void init(Application application, GalvibexFrameworkInterface frameworkInterface) {
        sApplication = application;
        sFrameworkInterface = frameworkInterface;
        Injector.init(application, frameworkInterface);
        DataManager.getInstance().setContext(application);
        UtilFontsHolder.setup(application);
        // menus and venue lists read their opening hours against the server-corrected clock
        AvailabilityUtils.init(TimeManager.getInstance());
        // the modules' pages load their images with Fresco's SimpleDraweeView
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(application);
        }
        // the user data manager follows logins and logouts from its creation on
        Injector.getInstance().getAuthComponent().getUserDataManager();
        if (frameworkInterface.getModuleSetupControllers() != null) {
            for (ModuleSetupController controller : frameworkInterface.getModuleSetupControllers()) {
                controller.init(application);
            }
        }
    }

    public static boolean isInitialised() {
        return sApplication != null;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    public static GalvibexFrameworkInterface getFrameworkInterface() {
        return sFrameworkInterface;
    }

    public static boolean isDebug() {
        return sFrameworkInterface != null && sFrameworkInterface.isDebug();
    }

    public static String getFrameworkVersionId() {
        return FRAMEWORK_VERSION_ID;
    }

    /**
     * @return the width of the screen in pixels
     */
    public static int getScreenSize() {
        DisplayMetrics metrics = sApplication.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Logs the user out and leaves the framework's pages for the host's home page.
     */
    public static void logoutAndExitFramework(Activity activity) {
        DataManager.getInstance().logout();
        RouteControllerManager.getRouteControllerInstance().popAllPages(activity);
    }
}
