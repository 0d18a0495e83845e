/*
 * Static holder of a single RouteController, created lazily under the class lock.
 */
package uk.co.galvibex.core.core;

/**
 * Holds the route controller every page navigates with. Modules register their pages on it from
 * their setup controllers; a host may install a controller of its own.
 */
public class RouteControllerManager {

    private static RouteController sRouteController;

    private RouteControllerManager() {
    }

    public static synchronized RouteController getRouteControllerInstance() {
        if (sRouteController == null) {
            // The default controller gets initTopLevel once, at creation. A controller installed
            // through the setter is used as given, with no initTopLevel call here.
            sRouteController = new FrameworkRouteController();
            sRouteController.initTopLevel();
        }
        return sRouteController;
    }

    public static synchronized void setRouteControllerInstance(RouteController routeController) {
        sRouteController = routeController;
    }

    /**
     * Route controller whose pages all come from the modules' registrations.
     */
    static class FrameworkRouteController extends RouteController {

        /**
         * Empty, as this controller has no pages of its own.
         */
        @Override
        public void initTopLevel() {
        }
    }
}
