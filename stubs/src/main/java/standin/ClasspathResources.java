// Stand-in game support (not part of the mod): finds resources under assets/*/ and data/*/.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ClasspathResources {
    private ClasspathResources() {
    }

    /**
     * Every class path resource named ROOT/NAMESPACE/SUFFIX, where SUFFIX may end in "/" to take
     * every file of that folder (such as "advancement/").
     */
    public static List<URL> find(String root, String suffix) {
        List<URL> found = new ArrayList<>();
        try {
            Enumeration<URL> roots = ClasspathResources.class.getClassLoader().getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    File[] namespaces = new File(url.toURI()).listFiles(File::isDirectory);
                    for (File namespace : namespaces == null ? new File[0] : namespaces) {
                        File target = new File(namespace, suffix);
                        File[] files = suffix.endsWith("/") ? target.listFiles(File::isFile) : new File[] {target};
                        for (File file : files == null ? new File[0] : files) {
                            if (file.isFile()) {
                                found.add(file.toURI().toURL());
                            }
                        }
                    }
                } else if (url.openConnection() instanceof JarURLConnection connection) {
                    {
                        JarFile jar = connection.getJarFile();
                        for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                            String name = entries.nextElement().getName();
                            String[] parts = name.split("/", 3);
                            if (parts.length == 3 && parts[0].equals(root) && !name.endsWith("/")
                                    && (suffix.endsWith("/") ? parts[2].startsWith(suffix) && parts[2].indexOf('/', suffix.length()) < 0
                                    : parts[2].equals(suffix))) {
                                found.add(new URL("jar:" + connection.getJarFileURL() + "!/" + name));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
