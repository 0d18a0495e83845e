/*
 * Runs the app's launcher under Robolectric and saves what ends up on screen. start finds the
 * launcher activity in the manifest and builds it. For forty rounds of looper time it follows each
 * activity start the app asks for, keeping the newest activity as top. It then draws top's decor
 * view into a PNG and writes an indented tree of its views. launcherActivity, dump and idName are
 * the helpers for the manifest lookup and the tree dump.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: Robolectric plays Android. It starts the stand-in servers of stubs/ on this machine,
 * installs the map renderer's stand-in (stubs/maps-renderer) as the tests do,
 * lets Robolectric create the Application that the manifest names, starts the activity of the manifest's
 * MAIN/LAUNCHER filter, runs the main looper and starts each activity that the app asks for, as Android would.
 * Then it writes the screen as target/start/screen.png and the view tree as target/start/views.txt.
 * Runs only when asked for: mvn test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        // Assume skips the test rather than failing it unless the system property app.start is
        // true.
        Assume.assumeTrue("run with -Pstart", Boolean.getBoolean("app.start"));
        StubServers.startAll();
        // Installed before any activity is built, so the launcher already finds the map renderer
        // in place.
        stubs.maps.MapsStandIn.install();
        String launcher = launcherActivity(new File("src/main/AndroidManifest.xml"));
        Class<? extends Activity> launcherClass;
        try {
            // A launcher class missing from the build ends the test with a message; the test still
            // passes.
            launcherClass = Class.forName(launcher).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + launcher + " is not in the build yet (see build/staging-excludes.txt); nothing to start.");
            return;
        }
        // The same MAIN/LAUNCHER intent that Android sends when the app icon is tapped.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), launcher);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcherClass, launch).setup();
        Activity top = controller.get();
        // Each round advances the main looper clock by 500 ms and sleeps 100 ms of real time for
        // background threads: 40 rounds make 20 s of looper time and about 4 s of wall time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            // Starts requested through the application are checked first, then starts requested by
            // the current top activity.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(top).getNextStartedActivity();
            // Only explicit intents are followed, because the class to build comes from the
            // component name.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The previous activity is taken down only if it is finishing; otherwise its
                // controller is dropped and it stays created.
                if (top.isFinishing()) controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(nextClass, next).setup();
                top = controller.get();
            }
        }
        // Runs whatever work is still queued, so the screen drawn below is current.
        shadowOf(Looper.getMainLooper()).idle();
        File out = new File("target/start");
        out.mkdirs();
        View root = top.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because Bitmap.createBitmap rejects a zero width
        // or height, which a decor view that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            // For PNG the quality argument is ignored, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter views = new PrintWriter(new File(out, "views.txt"))) {
            views.println(top.getClass().getName());
            dump(root, "", views);
        }
        System.out.println("Started " + top.getClass().getName() + "; screen in target/start/screen.png, views in target/start/views.txt");
    }

    /**
     * Returns the first activity that has any category named LAUNCHER; the action is not checked.
     * If none has one, it throws IllegalStateException.
     */
    static String launcherActivity(File manifest) throws Exception {
        NodeList activities = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest)
                .getElementsByTagName("activity");
        String pkg = manifest.exists() ? DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest)
                .getDocumentElement().getAttribute("package") : "";
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name"))) {
                    String name = activity.getAttribute("android:name");
                    // A name that starts with a dot is relative to the manifest package: for
                    // example, ".Main" in package a.b becomes a.b.Main.
                    return name.startsWith(".") ? pkg + name : name;
                }
            }
        }
        throw new IllegalStateException("no MAIN/LAUNCHER activity in " + manifest);
    }

    private static void dump(View view, String indent, PrintWriter out) {
        // Only ids above zero get a name; views without an id show only their class.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? idName(view) : "";
        // TextView subclasses, such as buttons and edit fields, also get their text in quotes.
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        // One line per view; INVISIBLE and GONE are both marked hidden.
        out.println(indent + view.getClass().getSimpleName() + id + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }

    private static String idName(View view) {
        try {
            // getResourceEntryName throws for an id with no resource entry, such as a generated
            // one; the view is then printed without a name.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
