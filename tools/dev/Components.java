/*
 * Prints one "kind name" line for each concrete public activity, service or broadcast receiver
 * class found in compiled class directories. The first argument is a colon-separated classpath,
 * which must hold the Android framework classes, and the second is a colon-separated list of class
 * output roots to scan.
 */
import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.util.*;
public class Components {
  public static void main(String[] a) throws Exception {
    List<URL> urls = new ArrayList<>();
    for (String p : a[0].split(":")) urls.add(new File(p).toURI().toURL());
    // A null parent stops classes being taken from the tool's own classpath, so android.app types
    // resolve from the given entries; loadClass below throws at start if they are absent.
    URLClassLoader l = new URLClassLoader(urls.toArray(new URL[0]), null);
    Class<?> act = l.loadClass("android.app.Activity"), svc = l.loadClass("android.app.Service"), rcv = l.loadClass("android.content.BroadcastReceiver");
    for (String dir : a[1].split(":")) {
      Path root = Paths.get(dir);
      try (var s = Files.walk(root)) {
        for (Path p : (Iterable<Path>) s::iterator) {
          String f = root.relativize(p).toString();
          if (!f.endsWith(".class")) continue;
          // Drops the 6-character ".class" suffix and turns path separators into dots, e.g.
          // com/x/MainActivity.class becomes com.x.MainActivity; this relies on '/' being the
          // separator.
          String n = f.substring(0, f.length() - 6).replace('/', '.');
          if (!n.startsWith("com.evrovo") && !n.startsWith("com.renvatec") && !n.startsWith("com.galveren") && !n.startsWith("com.iflytek") && !n.startsWith("com.velriria") && !n.startsWith("com.valletix") && !n.startsWith("me.nereo") && !n.startsWith("com.lanmerex") && !n.startsWith("com.android") && !n.startsWith("com.ztzb") && !n.startsWith("com.soldevio") && !n.startsWith("com.example") && !n.startsWith("io.github") && !n.startsWith("com.alibaba")) continue;
          // Generated R resource classes are never components.
          if (n.endsWith(".R") || n.contains(".R$")) continue;
          try {
            // Passing false means no static initializers run; any class that fails to load or link
            // falls into the catch below and is skipped.
            Class<?> c = Class.forName(n, false, l);
            // Abstract, non-public and non-static inner classes are skipped, since none of these
            // can be created from a manifest entry.
            if (Modifier.isAbstract(c.getModifiers()) || !Modifier.isPublic(c.getModifiers()) || c.isMemberClass() && !Modifier.isStatic(c.getModifiers())) continue;
            // The checks run in order, so a class is labelled by the first base type it extends:
            // activity, then service, then receiver.
            String kind = act.isAssignableFrom(c) ? "activity" : svc.isAssignableFrom(c) ? "service" : rcv.isAssignableFrom(c) ? "receiver" : null;
            if (kind != null && !c.isAnonymousClass()) System.out.println(kind + " " + c.getName());
          } catch (Throwable t) { }
        }
      }
    }
  }
}
