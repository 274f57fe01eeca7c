/*
 * Walks the directory tree named by the first argument and rewrites every .class file in place so
 * that type names under one of the PACKAGES prefixes point at the matching new package. ASM reads
 * each class, ClassRemapper sends every name through the Remapper, and the writer's bytes
 * overwrite the file.
 */
import java.nio.file.*;
import java.util.Map;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Rewrites the old support-library names in a pre-AndroidX library's classes to their AndroidX twins. */
public class Jetify {
  static final Map<String, String> PACKAGES = Map.of(
      "android/support/v4/view/", "androidx/core/view/",
      "android/support/v4/widget/", "androidx/core/widget/",
      "android/support/v7/widget/", "androidx/recyclerview/widget/");

  public static void main(String[] args) throws Exception {
    Remapper remapper = new Remapper() {
      @Override public String map(String name) {
        for (Map.Entry<String, String> e : PACKAGES.entrySet())
          if (name.startsWith(e.getKey())) return e.getValue() + name.substring(e.getKey().length());
        return name;
      }
    };
    try (var files = Files.walk(Paths.get(args[0]))) {
      for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
        ClassReader reader = new ClassReader(Files.readAllBytes(p));
        ClassWriter writer = new ClassWriter(0);
        reader.accept(new ClassRemapper(writer, remapper), 0);
        Files.write(p, writer.toByteArray());
      }
    }
  }
}
