package com.hubspot.content;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.reflections.Reflections;
import org.reflections.scanners.ResourcesScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

/**
 * Finds classpath resources whose file name matches a pattern, and returns their paths relative to
 * the classpath root (e.g. "build_info/foo.build.json"), sorted.
 */
public final class ResourceScanner {
  private ResourceScanner() {}

  public static List<String> scan(String fileNameRegex) {
    // The class path is read from java.class.path too, since on newer JVMs the application class
    // loader exposes no URLs.
    Set<URL> urls = new LinkedHashSet<>(ClasspathHelper.forClassLoader());
    urls.addAll(ClasspathHelper.forJavaClassPath());
    Reflections reflections = new Reflections(new ConfigurationBuilder()
        .setUrls(urls)
        .setScanners(new ResourcesScanner()));
    List<String> paths = new ArrayList<>(reflections.getResources(Pattern.compile(fileNameRegex)));
    Collections.sort(paths);
    return paths;
  }
}
