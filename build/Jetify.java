import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Points old support-library references in unpacked library classes at their androidx classes (what
 * the Android build's Jetifier does): ViewPagerIndicator and FloatingSearchView are built against the
 * support library. Rules are class or package prefixes, the first match wins.
 * Usage: java -cp asm.jar:asm-commons.jar build/Jetify.java <classes dir> <package dir>...
 */
public class Jetify {
    static final Map<String, String> RULES = new LinkedHashMap<>();
    static {
        RULES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        RULES.put("android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter");
        RULES.put("android/support/v4/view/", "androidx/core/view/");
        RULES.put("android/support/v4/content/", "androidx/core/content/");
        RULES.put("android/support/v4/graphics/drawable/", "androidx/core/graphics/drawable/");
        RULES.put("android/support/v4/widget/DrawerLayout", "androidx/drawerlayout/widget/DrawerLayout");
        RULES.put("android/support/annotation/", "androidx/annotation/");
        RULES.put("android/support/v7/graphics/drawable/", "androidx/appcompat/graphics/drawable/");
        RULES.put("android/support/v7/view/", "androidx/appcompat/view/");
        RULES.put("android/support/v7/widget/CardView", "androidx/cardview/widget/CardView");
        RULES.put("android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager");
        RULES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        RULES.put("android/support/v7/widget/", "androidx/appcompat/widget/");
    }

    static final Remapper REMAPPER = new Remapper() {
        @Override
        public String map(String internalName) {
            for (Map.Entry<String, String> rule : RULES.entrySet()) {
                if (internalName.startsWith(rule.getKey())) {
                    return rule.getValue() + internalName.substring(rule.getKey().length());
                }
            }
            return internalName;
        }
    };

    public static void main(String[] args) throws Exception {
        Path root = Path.of(args[0]);
        for (int i = 1; i < args.length; i++) {
            Path dir = root.resolve(args[i]);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    ClassReader reader = new ClassReader(Files.readAllBytes(f));
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, REMAPPER), 0);
                    Files.write(f, writer.toByteArray());
                }
            }
        }
    }
}
