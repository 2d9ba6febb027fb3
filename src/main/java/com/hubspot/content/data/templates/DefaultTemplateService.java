/*
 * Loads built-in template and stylesheet files from the classpath for a requested path and caches
 * the result per path. The path is mapped onto a classpath folder by its prefix or extension, then
 * looked up once more through an alias table if the first lookup finds nothing. A missing file or
 * a read error still yields a resource, whose source is an HTML comment describing the problem.
 * The cache is static and shared by all instances.
 */
package com.hubspot.content.data.templates;

import com.google.common.collect.ImmutableMap;
import com.google.seventeen.common.collect.Maps;
import com.hubspot.content.model.ExtensionResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultTemplateService {
  private static final Logger LOG = LoggerFactory.getLogger(DefaultTemplateService.class);
  /**
   * Keyed by the path exactly as the caller passed it, before any resolving; entries are only
   * added, never removed, so each path is read from disk once per class loader.
   */
  private static final Map<String, ExtensionResource> resourceCache =
    Maps.newConcurrentMap();
  private static final String defaultPathPrefix = "hubspot_default/";
  private static final String themesPathPrefix = "contrib/themes/";
  private static final String stylesPathPrefix = "contrib/styles/";
  /**
   * Each entry collapses an older nested folder onto its parent, for example "email/basic/" to
   * "email/".
   */
  private static final Map<String, String> pathAliases = ImmutableMap.<String, String>builder()
    .put("email/base/", "email/")
    .put("email/basic/", "email/")
    .put("email/extended/", "email/")
    .put("landing_page/base/", "landing_page/")
    .build();

  public ExtensionResource loadTemplate(Integer portalId, String path) {
    ExtensionResource cachedEntry = resourceCache.get(path);
    if (cachedEntry != null) {
      return cachedEntry;
    }
    ExtensionResource hydratedTemplate = new ExtensionResource();
    hydratedTemplate.setPath(path);
    // Blank paths are answered immediately and are not cached.
    if (StringUtils.isBlank(path)) {
      hydratedTemplate.setSource("<!-- No path given for template -->");
      hydratedTemplate.setMissing(true);
      return hydratedTemplate;
    }

    try {
      // "templates/" paths keep their prefix, ".html" goes under themes, ".css" under styles, and
      // anything else gets an empty prefix.
      String prefix = "";
      if (path.startsWith("templates/")) {
        prefix = "templates/";
      } else if (path.endsWith(".html")) {
        prefix = themesPathPrefix;
      } else if (path.endsWith(".css")) {
        prefix = stylesPathPrefix;
      }
      // Example: "hubspot_default/email/base/a.html" becomes "contrib/themes/email/base/a.html"; a
      // path without "hubspot_default/" instead fails the check below and gets the prefix
      // prepended.
      String resolvedPath = StringUtils.replace(path, defaultPathPrefix, prefix);
      if (!resolvedPath.startsWith(prefix)) {
        resolvedPath = prefix + resolvedPath;
      }

      InputStream in = this.getClass().getClassLoader().getResourceAsStream(resolvedPath);

      // not found: retry once with the first matching path alias
      if (in == null) {
        boolean needsAliases = false;
        // ImmutableMap keeps insertion order, so the first listed key contained in the path wins,
        // and only one replacement is tried; "contrib/themes/email/base/a.html" retries as
        // "contrib/themes/email/a.html".
        for (Map.Entry<String, String> entry : pathAliases.entrySet()) {
          if (resolvedPath.contains(entry.getKey())) {
            resolvedPath = StringUtils.replace(resolvedPath, entry.getKey(), entry.getValue());
            needsAliases = true;
            break;
          }
        }
        if (needsAliases) {
          in = this.getClass().getClassLoader().getResourceAsStream(resolvedPath);
        }
      }

      if (in == null) {
        LOG.info("Missing template: portalId: {}, path: [{}]", portalId, resolvedPath);

        hydratedTemplate.setSource("<!-- Missing Template at Path: '" +
          StringEscapeUtils.escapeHtml4(resolvedPath) + "' -->");
        hydratedTemplate.setMissing(true);
      } else {
        LOG.info("Loaded local resource file: {}", resolvedPath);
        // Try-with-resources closes the stream even if reading it throws, which then lands in the
        // catch below.
        try (InputStream resource = in) {
          String markup = IOUtils.toString(resource);
          hydratedTemplate.setSource(markup);
        }
      }
    } catch (IOException e) {
      LOG.error("Error loading template at path: '" +
        path + "'", e);

      // Escaped so that an exception message containing "-->" or markup cannot end the HTML
      // comment early; missing is not set on this error path.
      String message = StringEscapeUtils.escapeHtml4(e.getMessage());

      hydratedTemplate.setSource(String.format("<!-- Error Loading Template at Path: '%s': %s -->", path, message));
    }
    // Missing and failed results are cached too, so a later call for the same path returns the
    // same object without retrying.
    resourceCache.put(path, hydratedTemplate);

    return hydratedTemplate;
  }

}
