// Part of the stand-in host: the class path's roots (directories and jars, following jar manifests' Class-Path)
// and the files they hold, for the mixin agent and the loader.
package host;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;

final class ClassPath {
    private ClassPath() {}

    static List<Path> roots() throws IOException {
        List<Path> roots = new ArrayList<>();
        Deque<Path> todo = new ArrayDeque<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
            if (!entry.isEmpty()) todo.add(Paths.get(entry).toAbsolutePath());
        while (!todo.isEmpty()) {
            Path path = todo.pop();
            if (roots.contains(path) || !Files.exists(path)) continue;
            roots.add(path);
            if (Files.isRegularFile(path)) {
                try (JarFile jar = new JarFile(path.toFile())) {
                    String classPath = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes().getValue("Class-Path");
                    if (classPath != null)
                        for (String url : classPath.trim().split("\\s+")) todo.add(Paths.get(path.toUri().resolve(url)));
                }
            }
        }
        return roots;
    }

    /** The names ("a/b/C.class") of the files in a root. */
    static List<String> files(Path root) throws IOException {
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                return files.filter(Files::isRegularFile).map(f -> root.relativize(f).toString().replace(File.separatorChar, '/')).toList();
            }
        }
        try (JarFile jar = new JarFile(root.toFile())) {
            return jar.stream().filter(e -> !e.isDirectory()).map(e -> e.getName()).toList();
        }
    }

    static byte[] read(Path root, String name) {
        try {
            if (Files.isDirectory(root)) return Files.readAllBytes(root.resolve(name));
            try (JarFile jar = new JarFile(root.toFile())) {
                return jar.getInputStream(jar.getEntry(name)).readAllBytes();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every file in every root whose name ends with the suffix and starts with the prefix, as (root, name) pairs. */
    static List<Map.Entry<Path, String>> find(String prefix, String suffix) throws IOException {
        List<Map.Entry<Path, String>> found = new ArrayList<>();
        for (Path root : roots())
            for (String name : files(root))
                if (name.startsWith(prefix) && name.endsWith(suffix)) found.add(Map.entry(root, name));
        return found;
    }
}
