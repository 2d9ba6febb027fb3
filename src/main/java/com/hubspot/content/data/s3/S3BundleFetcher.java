/*
 * Builds CDN URLs for static asset bundles as protocol, domain, project, version and path joined
 * by slashes. buildUrl handles three cases: a local build, a configured domain starting with
 * local, and the remote CDN. Only the remote case looks up a version. It uses the caller's version
 * first, then the configured shared assets version, then a dependencies JSON fetched over HTTP on
 * each such call. Any exception while building is logged and the result becomes null.
 */
package com.hubspot.content.data.s3;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Throwables;
import com.hubspot.content.HttpClient2;
import com.hubspot.content.HttpRequest2;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.Value2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class S3BundleFetcher {

  private static final Logger LOG = LoggerFactory.getLogger(S3BundleFetcher.class);

  private final HttpClient2 httpClient;
  private final Value2<String> cdnDomain;
  private final Value2<String> dependenciesUrl;
  private final Value2<String> sharedAssetsBundleVersion;

  @Inject
  public S3BundleFetcher(@Named("S3BundleFetcher") HttpClient2 httpClient,
                         @Named("content.static.dependencies.url") Value2<String> dependenciesUrl,
                         @Named("content.static.cdn.domain") Value2<String> cdnDomain,
                         @Named("content.static.shared.assets.bundle.version") Value2<String> contentSharedAssetsBundleVersion) {
    this.httpClient = httpClient;
    this.cdnDomain = cdnDomain;
    this.dependenciesUrl = dependenciesUrl;
    this.sharedAssetsBundleVersion = contentSharedAssetsBundleVersion;
  }

  public String getUrl(String project, String path) {
    return getUrl(project, path, false);
  }

  public String getUrl(String project, String path, boolean skipCache) {
    return buildUrl(project, path, false, null);
  }

  public String buildUrl(String project, String path, boolean isLocalBuild, String version) {
    try {
      String url;
      String domain = getDomain();
      String protocol;
      if (isLocalBuild) {
        version = "static";
        protocol = "//";
        domain = "local.qa-cdn.example";
      } else if (getDomain().startsWith("local")) {
        version = "static";
        protocol = "//";
      } else {
        if (version == null) {
          version = getProjectVersion(project);
        }
        // Reached for any project other than content_shared_assets; the fetch below can throw, and
        // the catch turns that into a null URL.
        if (version == null) {
          version = getProjectToVersionMap().get(project);
        }
        protocol = "https://";
      }
      url = protocol + domain + '/' + project + '/' + version + '/' + path;
      return url;
    } catch (Exception e) {
      LOG.error("Error retrieving project build version", e);
      return null;
    }
  }

  public String getDomain() {
    return cdnDomain.getOptional().or("static.cdn.example");
  }

  public String getProjectVersion(String project) {
    if ("content_shared_assets".equals(project)) {
      return sharedAssetsBundleVersion.get();
    }
    LOG.error("getProjectVersion called for unknown project " + project);
    return null;
  }

  private Map<String, String> getProjectToVersionMap() {
    String url = dependenciesUrl.get();
    HttpRequest2 request = HttpRequest2.newBuilder().setUrl(url).build();
    HttpResponse2 response;
    try {
      response = httpClient.execute(request);
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
    if (response.isError()) {
      throw new RuntimeException("Request to '" + url + "' failed, response: " + response.toString(true));
    }
    Map<String, String> projectToVersionMap = new HashMap<>();
    // Expects static_dependencies to be an array of two-element arrays, name then version; a later
    // pair with the same name overwrites an earlier one.
    for (JsonNode projectNode : response.getAsJsonNode().get("static_dependencies")) {
      projectToVersionMap.put(projectNode.get(0).textValue(), projectNode.get(1).textValue());
    }
    return projectToVersionMap;
  }
}
