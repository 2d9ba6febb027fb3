/*
 * Stores template and module assets in S3 as public-read objects and returns their CDN URLs.
 * setCdnUrls uploads an extension resource's source twice, once as is and once minified under a
 * .min. path, and records both URLs on the resource. Each upload key is built from the base path,
 * the portal id, the hub_generated segment, the asset folder, the current time in milliseconds and
 * the relative path. Failures in minifying or storing are logged and become empty results rather
 * than exceptions.
 */
package com.hubspot.content.data.templates;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.CharMatcher;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.Value;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.ExtensionResource;

import java.util.Optional;

import javax.activation.MimetypesFileTypeMap;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.jets3t.nine.service.S3Service;
import org.jets3t.nine.service.acl.AccessControlList;
import org.jets3t.nine.service.model.S3Bucket;
import org.jets3t.nine.service.model.S3Object;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CDNUploadService {

  private static final Logger LOG = LoggerFactory.getLogger(CDNUploadService.class);
  /**
   * Shared content-type table; the static block adds js with a UTF-8 charset and adds css.
   */
  private static final MimetypesFileTypeMap MIME_TYPES;
  private static final String GENERATED_PATH_SEGMENT = "/hub_generated/";

  static {
    MIME_TYPES = new MimetypesFileTypeMap();
    MIME_TYPES.addMimeTypes("text/javascript;charset=UTF-8 js");
    MIME_TYPES.addMimeTypes("text/css css");
  }

  private final Value<String> basePath;
  private final Value<String> s3BucketName;
  private final Value<String> cdnBaseUrl;
  private final S3Service s3Service;
  private final CssMinifierService cssMinifierService;
  private final JavaScriptMinifierService jsMinifierService;

  @Inject
  public CDNUploadService(CssMinifierService cssMinifierService,
                          JavaScriptMinifierService jsMinifierService,
                          S3Service s3Service,
                          @Named("content.jobs.s3.bucket") Value<String> s3Bucket,
                          @Named("cloud.base.path") Value<String> basePath,
                          @Named("content.filemanager.s3.url.host") Value<String> cdnBaseUrl) {
    this.cssMinifierService = cssMinifierService;
    this.jsMinifierService = jsMinifierService;
    this.s3Service = s3Service;
    this.s3BucketName = s3Bucket;
    this.basePath = basePath;
    this.cdnBaseUrl = cdnBaseUrl;
  }

  public void setCdnUrls(ExtensionResource er, String source) {
    if (!Truthiness.truthy(source)) {
      return;
    }

    // A failed upload yields an empty Optional, which becomes a null CDN URL on the resource.
    Optional<String> cdnUrl = this.uploadAsset(AssetType.TEMPLATE_ASSETS, er.getPath(), Optional.ofNullable(source), er.getPortalId().intValue());
    er.setCdnUrl(cdnUrl.orElse(null));

    // The String overload uploads a minified copy under a ".min." path.
    Optional<String> cdnMinifiedUrl = this.uploadAsset(AssetType.TEMPLATE_ASSETS, er.getPath(), source, er.getPortalId().intValue());
    er.setCdnMinifiedUrl(cdnMinifiedUrl.orElse(null));
  }

  public Optional<String> uploadAsset(AssetType type, String path, String source, int portalId) {
    // For "/css/main.css", minifiedPath is "css/main" and ext is "css", so the minified copy goes
    // to "css/main.min.css".
    String minifiedPath = FilenameUtils.getPath(path) + FilenameUtils.getBaseName(path);
    String ext = FilenameUtils.getExtension(path);
    // Only css and js get minified contents. Other extensions give empty, so nothing is stored.
    return uploadAsset(type, minifiedPath + ".min." + ext, minify(source, ext), portalId);
  }

  public Optional<String> uploadAsset(AssetType type, String path, Optional<String> contents, int portalId) {
    String key = buildPath(portalId, type, path);
    return storeObject(contents, key);
  }

  @VisibleForTesting
  public Optional<String> storeObject(Optional<String> source, String key) {
    // Unless Truthiness accepts the source, nothing is uploaded and the caller gets an empty
    // result.
    if (!Truthiness.truthy(source)) {
      return Optional.empty();
    }

    try {
      S3Bucket bucket = s3Service.getBucket(this.s3BucketName.get());

      S3Object object = new S3Object(key, source.get());
      object.setContentType(contentTypeOf(key));
      object.setAcl(AccessControlList.REST_CANNED_PUBLIC_READ);
      s3Service.putObject(bucket, object);

      // The URL is the CDN host plus the key, cut at the first "?" if the key contains one.
      return Optional.of(StringUtils.substringBefore("https://" + this.cdnBaseUrl.get() + "/" + key, "?"));
    } catch (Exception e) {
      LOG.error("Error storing object with path '" + key + "' in s3", e);
      return Optional.empty();
    }
  }

  /**
   * Catches Throwable, so even errors thrown by a minifier only skip the minified upload.
   */
  private Optional<String> minify(String source, String ext) {
    Optional<String> minified;
    try {
      if ("css".equals(ext)) {
        minified = Optional.ofNullable(this.cssMinifierService.minify(source));
      } else if ("js".equals(ext)) {
        minified = Optional.ofNullable(this.jsMinifierService.minify(source));
      } else {
        minified = Optional.empty();
      }
    } catch (Throwable e) {
      LOG.warn("Error minifying source", e);
      minified = Optional.empty();
    }

    return minified;
  }

  private String buildPath(int portalId, AssetType type, String path) {
    // Portal 5, folder template_assets, base path b, time 1000 and path "/css/main.css" give
    // "b/5/hub_generated/template_assets/1000/css/main.css". The clock is read on each call, so
    // the plain and minified copies may land under different timestamps.
    return this.basePath.get() + "/" + portalId + GENERATED_PATH_SEGMENT + type.getFolderName() + "/" + System.currentTimeMillis() + "/" + CharMatcher.is('/').trimLeadingFrom(path);
  }

  private String contentTypeOf(String path) {
    // Falls back to application/octet-stream when the table lookup is not truthy.
    return Truthiness.truthyOr(MIME_TYPES.getContentType(path), "application/octet-stream");
  }
}
