package stubs.maps;

import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Google Play services map renderer, which can't run here. The maps library keeps
 * the renderer it got from Play services; install() hands it this one: a plain view whose map is
 * ready at once and takes every call, drawing nothing (around London at zoom 12, a fresh id per
 * marker). It keeps the markers put on the map and the map's listeners, so tap() can touch a marker.
 * uninstall() takes it back. It reaches into play-services-maps 19.0.0's internal (obfuscated) field, so
 * it is tied to that version. The tests and host.AppHost install it.
 */
public final class MapsStandIn {

    private static final AtomicInteger IDS = new AtomicInteger();
    private static final Map<Object, MarkerOptions> MARKERS = new LinkedHashMap<>();
    private static final Map<String, Object> LISTENERS = new LinkedHashMap<>();

    private MapsStandIn() {
    }

    public static void install() throws ReflectiveOperationException {
        renderer().set(null, part(Class.forName("com.google.android.gms.maps.internal.zzf")));
    }

    public static void uninstall() throws ReflectiveOperationException {
        renderer().set(null, null);
        synchronized (MARKERS) {
            MARKERS.clear();
            LISTENERS.clear();
        }
    }

    /** The titles of the markers on the map, oldest first. */
    public static List<String> markers() {
        List<String> titles = new ArrayList<>();
        synchronized (MARKERS) {
            for (MarkerOptions options : MARKERS.values()) titles.add(options.getTitle());
        }
        return titles;
    }

    /** A finger on the newest marker with this title: the map's marker click listener hears of it. */
    public static void tap(String title) throws ReflectiveOperationException {
        Object marker = null, listener;
        synchronized (MARKERS) {
            for (Map.Entry<Object, MarkerOptions> entry : MARKERS.entrySet()) if (title.equals(entry.getValue().getTitle())) marker = entry.getKey();
            listener = LISTENERS.get("setOnMarkerClickListener");
        }
        Class<?> markerType = Class.forName("com.google.android.gms.internal.maps.zzah");
        Class.forName("com.google.android.gms.maps.internal.zzav").getMethod("zzb", markerType).invoke(listener, marker);
    }

    private static Field renderer() throws ReflectiveOperationException {
        Field field = Class.forName("com.google.android.gms.maps.internal.zzcc").getDeclaredField("zzc");
        field.setAccessible(true);
        return field;
    }

    /** A renderer part: answers with another part, a plain view, a fresh id, a world-wide view or nothing. */
    private static Object part(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return type.getSimpleName() + " stand-in";
                case "asBinder": return null;
                default: break;
            }
            if (method.getName().startsWith("setOn") && args != null && args.length == 1) {
                synchronized (MARKERS) {
                    LISTENERS.put(method.getName(), args[0]);
                }
            }
            // Asked for the map: it is ready at once.
            for (Object arg : args == null ? new Object[0] : args) {
                for (Method ready : arg == null ? new Method[0] : arg.getClass().getMethods()) {
                    if (ready.getParameterTypes().length == 1 && ready.getParameterTypes()[0] == IGoogleMapDelegate.class) {
                        ready.setAccessible(true);
                        ready.invoke(arg, part(IGoogleMapDelegate.class));
                    }
                }
            }
            Class<?> answer = method.getReturnType();
            LatLng centre = new LatLng(51.5074, -0.1278);
            if (answer == IObjectWrapper.class) return ObjectWrapper.wrap(new View(RuntimeEnvironment.getApplication()));
            if (answer == String.class) return "stand-in-" + IDS.incrementAndGet();
            if (answer == CameraPosition.class) return CameraPosition.fromLatLngZoom(centre, 12);
            if (answer == LatLng.class) return centre;
            if (answer == VisibleRegion.class) {
                LatLng south = new LatLng(-85, -179), north = new LatLng(85, 179);
                return new VisibleRegion(south, new LatLng(-85, 179), new LatLng(85, -179), north, new LatLngBounds(south, north));
            }
            if (method.getName().equals("addMarker")) {
                Object marker = part(answer);
                synchronized (MARKERS) {
                    MARKERS.put(marker, (MarkerOptions) args[0]);
                }
                return marker;
            }
            // A marker is itself alone (the maps library keys its markers by these).
            if (answer == boolean.class) return args != null && args.length == 1 && args[0] == proxy;
            if (answer == int.class) return args == null && type != IGoogleMapDelegate.class ? System.identityHashCode(proxy) : 0;
            if (answer == float.class) return 0f;
            if (answer.isInterface()) return part(answer);
            return null;
        });
    }
}
