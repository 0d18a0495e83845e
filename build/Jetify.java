import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

/**
 * Points old support-library references in unpacked library classes at their androidx classes (what
 * the Android build's Jetifier does), e.g. ViewPagerIndicator's android.support.v4.view.ViewPager.
 * Usage: java -cp asm.jar:asm-commons.jar build/Jetify.java <classes dir> <package dir>...
 */
public class Jetify {
    static final Map<String, String> MAP = Map.of(
        "android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager",
        "android/support/v4/view/ViewPager$OnPageChangeListener", "androidx/viewpager/widget/ViewPager$OnPageChangeListener",
        "android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter",
        "android/support/v4/view/MotionEventCompat", "androidx/core/view/MotionEventCompat",
        "android/support/v4/view/ViewConfigurationCompat", "androidx/core/view/ViewConfigurationCompat");

    public static void main(String[] args) throws Exception {
        Path root = Path.of(args[0]);
        for (int i = 1; i < args.length; i++) {
            Path dir = root.resolve(args[i]);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    ClassReader reader = new ClassReader(Files.readAllBytes(f));
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, new SimpleRemapper(MAP)), 0);
                    Files.write(f, writer.toByteArray());
                }
            }
        }
    }
}
