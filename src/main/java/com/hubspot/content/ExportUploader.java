/*
 * Pushes a finished export's file to S3 and returns a time-limited signed GET link to it. upload
 * builds the key, assembles the file, picks a single PUT or a multipart upload by size, then signs
 * the URL. The signature uses the same bare bucket and key as the upload. bareBucket gives the
 * request bucket and buildKey folds any prefix into the key, so both read the same bucket string
 * and must agree.
 */
package com.hubspot.content;

import com.github.slugify.Slugify;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.thirteen.common.collect.Lists;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.FastDateFormat;
import org.jets3t.nine.service.S3Service;
import org.jets3t.nine.service.S3ServiceException;
import org.jets3t.nine.service.model.S3Object;
import org.jets3t.nine.service.model.StorageObject;
import org.jets3t.nine.service.utils.MultipartUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uploads a finished export to S3 and returns a signed download link. A bucket value of
 * "name/prefix" is split: the part before the first slash is the bucket, and the rest prefixes
 * every key.
 */
public class ExportUploader {
  private static final Logger LOG = LoggerFactory.getLogger(ExportUploader.class);
  private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd");

  private S3Service s3Service;
  private Environment2.EnvironmentType source;
  private Slugify slugifier;
  private MultipartUtils multipartUtils;

  /**
   * Either a bare bucket name or name/prefix: for "b/p/q" the bucket is "b" and keys start with
   * "p/q/".
   */
  private final String bucket;
  private final int expirationDays;
  private final Value<String> brandName;

  @Inject
  protected ExportUploader(@Named("exports") S3Service s3Service,
                           Environment2.EnvironmentType source,
                           Slugify slugifier,
                           @Named("exports") MultipartUtils multipartUtils,
                           @Named("exports.s3.bucket") String bucket,
                           @Named("exports.s3.signed.url.expiration.days") int expirationDays,
                           @Named("exports.file.name.brand") Value<String> brandName) {
    this.s3Service = s3Service;
    this.source = source;
    this.slugifier = slugifier;
    this.multipartUtils = multipartUtils;
    this.bucket = bucket;
    this.expirationDays = expirationDays;
    this.brandName = brandName;
  }

  public String upload(Export export, ExportSettings settings, Optional<String> pageName, String appName) throws Exception {
    String key = buildKey(export, settings, appName);
    // getExportFile assembles the final file, so it must run before the size check below.
    File file = export.getExportFile();
    String displayName = buildFileName(export, settings, pageName);

    long size = file.length();
    // The threshold is 5 * 1024 * 1024 = 5,242,880 bytes; a file of exactly that size still goes
    // as one PUT.
    if (size > 5 * 1024 * 1024) {
      LOG.info(String.format("Uploading export %s with multipart to %s, size is %d", key, bucket, size));
      uploadMultipart(key, file, displayName, export.getContentType());
    } else {
      LOG.info(String.format("Uploading export %s with singlepart to %s, size is %d", key, bucket, size));
      uploadSinglepart(key, file, displayName, export.getContentType());
    }

    LOG.info(String.format("upload %s complete", key));
    // Expiry is now plus expirationDays; 7 days adds 604,800,000 ms.
    return s3Service.createSignedGetUrl(bareBucket(), key, new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(expirationDays)));
  }

  protected void uploadMultipart(String key, File file, String displayName, String contentType) throws Exception {
    S3Object object = new S3Object(file);
    // The key is set after construction because this constructor takes only the file.
    object.setKey(key);
    object.setContentType(contentType);
    // Content-Disposition makes the download save under displayName rather than the storage key.
    object.setContentDisposition(String.format("attachment;filename=%s", displayName));

    List<StorageObject> objects = Lists.newArrayList();
    objects.add(object);

    // Part size comes from the MultipartUtils bound under "exports".
    multipartUtils.uploadObjects(bareBucket(), s3Service, objects, null);
  }

  private void uploadSinglepart(String key, File file, String displayName, String contentType) throws S3ServiceException {
    S3Object object = new S3Object(key);
    object.setDataInputFile(file);
    object.setContentType(contentType);
    // The length comes from the file so the PUT declares it up front.
    object.setContentLength(file.length());
    object.setContentDisposition(String.format("attachment;filename=%s", displayName));

    s3Service.putObject(bareBucket(), object);
  }

  /**
   * The bucket without its prefix, which buildKey already put into the key.
   */
  private String bareBucket() {
    // Only the first slash splits; with no slash the whole value is the bucket.
    return bucket.contains("/") ? bucket.substring(0, bucket.indexOf("/")) : bucket;
  }

  public String buildKey(Export export, ExportSettings settings, String appName) {
    // Layout is environment/portal/app/export_<appName>.<ext>, with the environment enum name
    // lowercased.
    String key = String.format(
      "%s/%s/%s/export_%s.%s",
      source.name().toLowerCase(),
      settings.getPortalId(),
      settings.getApp().getAppName(),
      appName,
      export.getExtension());

    // If the bucket has a prefix, prepend the prefix to the key.
    if (bucket.contains("/")) {
      // Everything after the first slash, which may itself contain slashes.
      String prefix = bucket.substring(bucket.indexOf("/") + 1);
      key = String.format("%s/%s", prefix, key);
    }

    return key;
  }

  private String buildFileName(Export export, ExportSettings settings, Optional<String> pageName) {
    if (pageName.isPresent()) {
      // The page name is slugified before it goes into the download name.
      String safeName = slugifier.slugify(pageName.get());
      // The date is today in the JVM's default zone, e.g. brand-app-page-yyyy-MM-dd.xlsx.
      return String.format("%s-%s-%s-%s.%s", brandName.get(), settings.getApp().getAppName(), safeName, DATE_FORMAT.format(new Date()), export.getExtension());
    } else {
      return String.format("%s-%s-%s.%s", brandName.get(), settings.getApp().getAppName(), DATE_FORMAT.format(new Date()), export.getExtension());
    }
  }
}
