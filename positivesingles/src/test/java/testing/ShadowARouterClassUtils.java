/*
 * Lists a package by asking the test class loader for every class-path root that holds the
 * package's path, then reading each root by URL protocol. A directory root contributes the names
 * of its .class files, and a jar root contributes its entries that sit directly in that path.
 * Names from all roots merge into one set, so a class found in two roots is listed once. The
 * method runs with ARouter's Context and ignores it.
 */
package testing;

import android.content.Context;
import com.alibaba.android.arouter.utils.ClassUtils;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route tables (package com.alibaba.android.arouter.routes) by opening
 * the APK's dex files with dalvik.system.DexFile; under Robolectric there is no dex, so it finds none.
 * This shadow lists that package from the test class path instead. Enabled in robolectric.properties
 * (shadows=..., instrumentedPackages=com.alibaba.android.arouter.utils).
 */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        String dir = packageName.replace('.', '/');
        // getResources returns one URL per root holding the path, such as a classes directory and
        // several jars; with none the loop never runs and the empty set comes back.
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files;
                try {
                    files = new File(url.toURI()).listFiles();
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
                // listFiles gives null when the URL is not a readable directory; that root is
                // skipped and the others are still read.
                if (files == null) continue;
                for (File f : files) {
                    String n = f.getName();
                    // Only the top level is read, and six characters drop ".class": "Foo.class" in
                    // package "a.b" gives "a.b.Foo".
                    if (n.endsWith(".class")) classNames.add(packageName + "." + n.substring(0, n.length() - 6));
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                // Without caching, the connection hands back a JarFile of its own, so closing it
                // below leaves no shared cached copy closed.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        // The '/' test keeps only direct children: for dir "a/b", "a/b/C.class"
                        // passes, but "a/b/c/D.class" fails because a '/' follows index 4.
                        if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            // "a/b/C.class" loses ".class" and its slashes become dots, giving
                            // "a.b.C".
                            classNames.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        // A URL with any other protocol adds nothing; the result can be empty but is never null.
        return classNames;
    }
}
