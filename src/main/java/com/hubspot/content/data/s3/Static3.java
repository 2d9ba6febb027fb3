/*
 * Checks a static asset path's extension and logs an error for sass, scss and coffee sources, then
 * hands the URL build to S3BundleFetcher, so a disallowed extension still yields a URL. It also
 * pulls a project name out of paths that contain a /static/ segment.
 */
package com.hubspot.content.data.s3;

import com.google.seventeen.common.collect.Sets;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class Static3 {

  private static final Logger LOG = LoggerFactory.getLogger(Static3.class);

  private static final Set<String> disallowedExtensions = Sets.newHashSet("sass", "scss", "coffee");

  private S3BundleFetcher bundleFetcher;

  @Inject
  public Static3(S3BundleFetcher s3BundleFetcher) {
    bundleFetcher = s3BundleFetcher;
  }

  public String getUrl(String project, String path) {
    return getUrl(project, path, false);
  }

  public String getUrl(String project, String path, boolean skipCache) {
    return buildUrl(project, path, skipCache, null);
  }

  public String buildUrl(final String project, final String path, final boolean isLocalBuild, String version) {
    final String extension = getExtension(path);
    if (disallowedExtensions.contains(extension)) {
      final String msg =
        String.format(
            "You cannot use the '%s' extension in this static path: %s.%n " +
            "You must use 'js' or 'css' (It will work locally, but it won't work on QA/prod).",
            extension,
            path);
      LOG.error(msg);
    }
    return bundleFetcher.buildUrl(project, path, isLocalBuild, version);
  }

  private static final Pattern extensionPattern = Pattern.compile("/(css|sass|scss|coffee|js)/", Pattern.CASE_INSENSITIVE);

  /**
   * Takes the text after the last dot, so js/App.COFFEE gives coffee. When there is no dot it
   * falls back to the first css, sass, scss, coffee or js directory segment, so lib/scss/theme
   * gives scss. It returns empty when neither is found.
   */
  private String getExtension(String path) {
    String ext = StringUtils.substringAfterLast(path, ".");
    if (StringUtils.isEmpty(ext)) {
      final Matcher matcher = extensionPattern.matcher(path);
      if (matcher.find()) {
        ext = matcher.group(1);
      }
    }
    return StringUtils.lowerCase(ext);
  }

  private static final Pattern projectPattern = Pattern.compile("(?:\\/|^)([^\\/]+)\\/static\\/");

  /**
   * Returns the segment just before the first /static/, so app/my-project/static/js/a.js gives
   * my-project; returns null when there is none.
   */
  public String getProjectName(String path) {
    final Matcher matcher = projectPattern.matcher(path);
    if (matcher.find()) {
      return matcher.group(1);
    } else {
      return null;
    }
  }
}
