/*
 * Serves hosted files and on-the-fly resized images for a portal. A request is resolved by file ID
 * or by path into stored file metadata, and the answer is a resized image, a 301 redirect, or an
 * nginx internal proxy response. Public entry points strip resize settings out of the path with
 * applyResizeParams, find metadata through findFileMetadata or findById, and try resizedResponse
 * first, falling back to a redirect when resizing yields nothing. Resizing fetches the image at
 * most once through CachingImageFetcher, sizes it with computeDimension and stops when configured
 * byte, area or dimension limits are exceeded.
 */
package com.hubspot.content.data.files;

import com.google.api.client.util.Joiner;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.base.Throwables;
import com.google.inject.Singleton;
import com.google.inject.guava.shaded.base.Strings;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.Environment2;
import com.hubspot.content.HttpException;
import com.hubspot.content.IntegerDuration;
import com.hubspot.content.TableNotFoundException2;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.ThumbnailOptions;
import com.hubspot.content.ImageFormat;
import com.hubspot.content.ImageUtils;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.LocalDomainCache;
import com.hubspot.content.data.folders.FolderMetadataDAO;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Dimension;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.FileMetadata;
import com.hubspot.content.model.ResizeParams;
import com.hubspot.content.model.utils.URIHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Named;
import javax.ws.rs.core.Response;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.tika.Tika;
import org.apache.tika.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One shared instance; all fields are final and set in the constructor, and each resize creates
 * its own fetcher.
 */
@Singleton
public class HostedFileLookupService {

  /**
   * Exclusive upper bound for a requested width, height or length: validDimension maps 4096 or
   * more to 0, meaning not requested, while computeDimension only falls back to the original size
   * when a computed side is above 4096.
   */
  public static final int MAX_DIMENSION = 4096;
  /**
   * Difference in ratio between original and target at or above which a finished resize is logged
   * as a warning; it never stops the resize.
   */
  private static final float DISPROPORTIONATE_RATIO = 0.1f;
  private static final String S3_HOST = "s3.amazonaws.com";
  /**
   * Generic type that Tika reports when it cannot tell; resizeImage treats it like no answer and
   * retries detection from the URL.
   */
  public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
  /**
   * 1000 * 1024 = 1,024,000 bytes; downloaded images smaller than this are scaled with
   * HIGH_QUALITY, larger ones with AUTOMATIC.
   */
  public static final int HIGH_QUALITY_BYTES_LIMIT = 1000 * 1024;


  private final LocalDomainCache domainCache;
  private final com.hubspot.content.data.files.FileMetadataDAO fileMetadataDAO;
  private final com.hubspot.content.data.folders.FolderMetadataDAO folderMetadataDAO;
  private final ImageUtils imageUtils;
  private final Tika tika;

  /**
   * Group 1 takes the digits after the last "file-" that is followed by a digit, with an optional
   * lowercase suffix after them; for "images/file-123-logo.png" it is 123.
   */
  private static final Pattern FILE_ID_PATTERN = Pattern.compile(".*file-(\\d+)(-[a-z]+)?.*");

  private final Environment2 environment;
  /**
   * Host that marks a direct stored-file URL: toCdnUrl only rewrites URLs on it, toFriendlyUrl
   * only rewrites URLs not on it, and large files are redirected onto it.
   */
  private final Value2<String> s3UrlHost;
  /**
   * Host used for the s3Url of records synthesized for simplified-scheme paths that have no stored
   * row.
   */
  private final Value2<String> s3WebsiteUrlHost;
  private final Value2<String> s3Bucket;
  /**
   * Byte size above which buildRedirectResponse sends a 301 instead of proxying through nginx.
   */
  private final Value2<Long> maxDomainHostedSize;
  /**
   * Pixel area above which resizeImage refuses to scale an image of known size.
   */
  private final Value2<Long> maxResizeArea;
  /**
   * Byte limit checked twice in resizeImage: against the stored size before download and against
   * the downloaded bytes.
   */
  private final Value2<Long> maxResizeBytes;
  private final Value2<Integer> jpegQuality;
  /**
   * Seconds added to the current time for the Expires header of resized responses.
   */
  private final IntegerDuration cacheSeconds;
  private static final Logger LOG = LoggerFactory.getLogger(HostedFileLookupService.class);

  /**
   * Only assigns collaborators; no configuration value is read until a request needs it.
   */
  @Inject
  public HostedFileLookupService(
          LocalDomainCache domainCache,
          FileMetadataDAO fileMetadataDAO,
          FolderMetadataDAO folderMetadataDAO,
          ImageUtils imageUtils,
          Environment2 environment,
          @Named( "content.filemanager.s3.url.host" ) Value2<String> s3UrlHost,
          @Named( "content.filemanager.s3.website.url.host" )  Value2<String> s3WebsiteUrlHost,
          @Named( "content.filemanager.s3.bucket" ) Value2<String> s3Bucket,
          @Named( "content.filemanager.max.domain.hosted.size" ) Value2<Long> maxDomainHostedSize,
          @Named( "content.rendering.imageresizing.max.resize.area" ) Value2<Long> maxResizeArea,
          @Named( "content.rendering.imageresizing.max.resize.bytes" ) Value2<Long> maxResizeBytes,
          @Named( "content.rendering.imageresizing.jpeg.quality" ) Value2<Integer> jpegQuality,
          @Named( "content.rendering.imageresizing.cache.seconds" ) IntegerDuration cacheSeconds,
          @com.google.inject.name.Named( "image.utils.default.tika.client" ) Tika tika

  )
  {
    this.domainCache = domainCache;
    this.fileMetadataDAO = fileMetadataDAO;
    this.folderMetadataDAO = folderMetadataDAO;
    this.imageUtils = imageUtils;
    this.environment = environment;
    this.s3UrlHost = s3UrlHost;
    this.s3WebsiteUrlHost = s3WebsiteUrlHost;
    this.s3Bucket = s3Bucket;
    this.maxDomainHostedSize = maxDomainHostedSize;
    this.maxResizeArea = maxResizeArea;
    this.maxResizeBytes = maxResizeBytes;
    this.jpegQuality = jpegQuality;
    this.cacheSeconds = cacheSeconds;
    this.tika = tika;
  }

  public Response buildFileResponse(Integer portalId,
                                     String domain,
                                     Long fileId,
                                     String thumbSize,
                                     boolean secure) {
    // The domain is validated before any file lookup, so an unservable domain fails with
    // TableNotFoundException2 even when the file exists.
    requireServableDomain(domainCache.lookupDomain(domain), portalId, domain, fileId);

    FileMetadata metadata = fileMetadataDAO.findById(portalId, fileId);
    Preconditions2.checkFoundFormatted(metadata, "File Not Found <!--(%s)-(%s)-(%s)-->", domain, portalId, fileId);

    return buildRedirectResponse(thumbSize, secure, metadata);
  }

  private Response buildRedirectResponse(String thumbSize, boolean secure, FileMetadata metadata) {
    // Starts from the original file's URL and switches to a thumbnail only when a size name is
    // given, that size is in the thumbs map and the thumb has a URL of its own.
    String redirectUrl = metadata.getS3Url();
    if (StringUtils.isNotBlank(thumbSize)) {
      // valueOf throws IllegalArgumentException for a name that is not a Thumb.Size constant, so
      // thumbSize must match a constant exactly.
      FileMetadata.Thumb thumb = metadata.getMeta().getThumbs().get(FileMetadata.Thumb.Size.valueOf(thumbSize));
      if (thumb != null) {
        redirectUrl = Objects.firstNonNull(thumb.getS3Url(), redirectUrl);
      }
    }

    // Files above the configured size get a permanent redirect to the storage host; smaller ones
    // are streamed by nginx through nginxProxyRedirect.
    if (metadata.getSize() > maxDomainHostedSize.get()) {
      // A file without a friendly URL keeps its S3 URL.
      String wrappedRedirectUrl = Objects.firstNonNull(metadata.getFriendlyPathUrl(), redirectUrl);

      if (!wrappedRedirectUrl.startsWith("http://" + s3UrlHost.get())) {
        wrappedRedirectUrl = "http://" + s3UrlHost.get() + '/' + StringUtils.substringAfter(StringUtils.substringAfter(wrappedRedirectUrl, "//"), "/");
      }

      wrappedRedirectUrl = StringUtils.replace(wrappedRedirectUrl, "hs-fs/", "");

      if (secure) {
        wrappedRedirectUrl = StringUtils.replace(wrappedRedirectUrl, "http://", "https://");
      }

      return Response.status(Response.Status.MOVED_PERMANENTLY).location(URI.create(wrappedRedirectUrl)).build();
    } else {
      // The storage host becomes "s3.amazonaws.com/" + bucket, a path-style bucket URL, which
      // nginx fetches internally so the client sees no redirect.
      return nginxProxyRedirect(StringUtils.replace(redirectUrl, s3UrlHost.get(), "s3.amazonaws.com/" + s3Bucket.get()));
    }
  }

  /**
   * Try to get the metadata by the file ID. If that fails, fallback to lookup by hub folder
   */
  public FileMetadata findFileMetadata(final Integer portalId, final String path, String qaPrefix) {
    // Lookup order: numeric file ID in the path; then, for simplified-scheme paths, metadata by
    // path or a synthesized record; otherwise legacy lookups by path, by cloud key, then by
    // redirect. An ID that parses but finds no record falls through to the path lookups.
    final Optional<Long> fileIdMaybe = parseFileId(path);
    FileMetadata metadata;

    if (fileIdMaybe.isPresent()) {
      metadata = this.fileMetadataDAO.findById(portalId, fileIdMaybe.get());
      if (metadata != null) {
        return metadata;
      }
    }

    final String simplifiedFileUrlPrefix = FileMetadata.FileURLScheme.SIMPLIFIED.getHubFolder() + '/';
    if (path.startsWith(simplifiedFileUrlPrefix)) {
      // Inserts the portal ID after the simplified hub folder: for portal 42, "<hub>/img/a.png"
      // becomes "<hub>/42/img/a.png". replaceFirst reads the folder name as a regex.
      final String cloudKey = path.replaceFirst(simplifiedFileUrlPrefix, simplifiedFileUrlPrefix + portalId.toString() + '/');
      try {
        // Any exception here, including a not-found, leads to the synthesized record below.
        metadata = findMetadataByPath(portalId, path.replaceFirst(simplifiedFileUrlPrefix, ""), qaPrefix);
      } catch (Exception e) {
        final String urlFormt = "http://%s/%s" ;
        URI uri;
        String friendlyUrl;
        // URI.create throws IllegalArgumentException on characters such as spaces; the key is then
        // path-encoded and tried again, and only a failed encoding ends in
        // TableNotFoundException2.
        try {
          uri = URI.create(String.format(urlFormt, this.s3WebsiteUrlHost.get(),cloudKey));
          friendlyUrl = String.format(urlFormt, this.s3UrlHost.get(), cloudKey);
        } catch (IllegalArgumentException iae) {
          try {
            uri = URI.create(String.format(urlFormt, this.s3WebsiteUrlHost.get(),URIUtil.encodePath(cloudKey)));
            friendlyUrl = String.format(urlFormt, this.s3UrlHost.get(), URIUtil.encodePath(cloudKey));
          } catch (URIException e1) {
            throw new TableNotFoundException2(
                     String.format("Can't create URL for portal %d with cloudKey %s",
                                   portalId,
                                   cloudKey));
          }
        }
        // The record is returned without being saved, carrying the cloud key, both URLs and the
        // SIMPLIFIED scheme.
        metadata = new FileMetadata();
        metadata.setCloudKey(cloudKey);
        metadata.setS3Url(uri.toString());
        metadata.setFriendlyUrl(friendlyUrl);
        metadata.getMeta().setURLScheme(FileMetadata.FileURLScheme.SIMPLIFIED);
      }
    } else {

      try {
        metadata = findMetadataByPath(portalId, path, qaPrefix);
      } catch (Exception e) {
        // Exact cloud key "<legacy hub>/<portalId>/<path>" with the path as given, not decoded or
        // normalized as in findMetadataByPath.
        String cloudKey = FileMetadata.FileURLScheme.LEGACY.getHubFolder() + '/' + portalId + '/' + path;

        metadata = this.fileMetadataDAO.findByCloudKey(portalId, cloudKey);
        if (metadata == null) {
          // check redirect URLs
          metadata = findByRedirect(portalId, path);
          Preconditions2.checkFoundFormatted(metadata, "File Not Found <!--%s-->", path);
        }
      }
    }
    // Last not-found check, reporting portal and path, for any branch that ends with null
    // metadata.
    Preconditions2.checkFoundFormatted(metadata, "File Not Found <!--(%s)-(%s)-->", portalId, path);
    return metadata;
  }

  private String toCdnUrl(FileMetadata metadata, boolean secure) {
    String url = metadata.getS3Url();
    if(!url.contains("/" + s3UrlHost.get() + "/")){
      return url;
    }
    url = StringUtils.replace(url, "/" + s3UrlHost.get() + "/", "/" + s3Bucket.get() + "/");
    if (secure) {
      return StringUtils.replace(url, "http://", "https://" + "s3.amazonaws.com/");
    } else {
      return StringUtils.replace(url, "http://", "http://" + "s3.amazonaws.com/");
    }
  }

  public FileMetadata findMetadataByPath(Integer portalId, String path, String qaPrefix) {
    // The key is "[qaPrefix/]<legacy hub>/<portalId>/[dir/]<name>" without extension, lowercased
    // with spaces as underscores, looked up by MD5 hex plus extension. For portal 42 and
    // "images/My Logo.PNG" the key is "<legacy hub>/42/images/my_logo" and the extension "png".
    final List<String> parts = new ArrayList<String>();
    if (StringUtils.isNotBlank(qaPrefix)) {
      parts.add(qaPrefix);
    }
    parts.add(FileMetadata.FileURLScheme.LEGACY.getHubFolder() + '/' + portalId);

    // HTML-escaped ampersands are undone before URL decoding, so "a&amp;b" and "a%26b" both become
    // "a&b"; decoding also turns "+" and "%20" into spaces.
    String decodedPath = StringUtils.replace(path, "&amp;", "&");
    try
    {
      decodedPath = URLDecoder.decode(decodedPath, "UTF-8");
    } catch (UnsupportedEncodingException e)
    {
      // UTF-8 is a charset every Java runtime must support, so this branch is not expected to run.
      throw Throwables.propagate(e);
    }

    final String pathToFile = FilenameUtils.getPathNoEndSeparator(decodedPath);
    final String unsafeFilename = FilenameUtils.getBaseName(decodedPath); // get the full name, no ext
    final String extension = FilenameUtils.getExtension(decodedPath).toLowerCase();
    // Only the base name is cut to 97 characters and then stripped of unsafe characters, so it may
    // end shorter; directories and extension stay as decoded.
    final String filename = stripUnsafeChars(StringUtils.left(unsafeFilename, 97));

    if (Truthiness.truthy(pathToFile)) {
      parts.add(pathToFile);
    }
    parts.add(filename);

    String fileKey = normalizeKey(StringUtils.join(parts, '/'));
    String fileHash = DigestUtils.md5Hex(fileKey);

    FileMetadata metadata = this.fileMetadataDAO.findByAltKeyHash(portalId, fileHash, extension);
    // Second try under the simplified scheme: the first legacy hub folder, together with a leading
    // "qa/" when qaPrefix is "qa", is replaced by the simplified folder and the hash recomputed;
    // the portal ID stays in the key.
    if (metadata == null) {
      final String prefix = qaPrefix != null && qaPrefix.equals("qa") ? qaPrefix + "/" : "";
      fileKey =  fileKey.replaceFirst(prefix + FileMetadata.FileURLScheme.LEGACY.getHubFolder() + '/', FileMetadata.FileURLScheme.SIMPLIFIED.getHubFolder() + '/');
      fileHash = DigestUtils.md5Hex(fileKey);
      metadata = this.fileMetadataDAO.findByAltKeyHash(portalId, fileHash, extension);
    }
    Preconditions2.checkFoundFormatted(metadata, "(%s)-(%s)-(%s)-(%s)", portalId, path, fileKey, fileHash);

    // Attaches the folder record when the file has a folder ID.
    if (metadata.getFolderId() != null) {
      metadata.setFolder(folderMetadataDAO.findById(portalId, metadata.getFolderId()));
    }

    return metadata;
  }

  private String normalizeKey(String s) {
    // Makes lookups ignore case and treat spaces and underscores alike, since both end in the same
    // hashed key.
    return s.replace(' ', '_').toLowerCase();
  }

  private String stripUnsafeChars(String s) {
    // Removes every # ? & ' " ; : * ^ ! $ | \ / % @ wherever it appears; "a&b?c" becomes "abc".
    return s.replaceAll("(#|\\?|&|'|\\\"|;|:|\\*|\\^|!|\\$|\\||\\\\|\\/|%|@)+", "");
  }


  private FileMetadata findByRedirect(Integer portalId, String path) {
    // Candidates are narrowed by title, the base name of the last path segment, and the first
    // whose redirect list holds the exact path wins; "old/Logo.png" searches title "Logo". An
    // empty path gives null.
    String[] parts = StringUtils.split(path, "/");
    if ((parts == null) || (parts.length == 0)) {
      return null;
    }

    String filename = FilenameUtils.getBaseName(parts[(parts.length - 1)]);

    List<FileMetadata> metas = this.fileMetadataDAO.findByTitle(portalId, filename);
    for (FileMetadata meta : metas) {
      if ((meta.getMeta().getRedirects() != null) && (meta.getMeta().getRedirects().contains(path))) {
        return meta;
      }
    }
    return null;
  }

  private static int validDimension(Optional<Integer> optional) {

    // Absent, zero, negative and MAX_DIMENSION-or-larger values all mean not requested and give 0;
    // 300 gives 300, 4096 gives 0.
    if (!optional.isPresent()) {
      return 0;
    }

    int i = optional.get();
    if (i <= 0 || i >= MAX_DIMENSION) {
      return 0;
    }
    return i;
  }

  private Optional<Response> resizedResponse(FileMetadata metadata, ResizeParams params, Optional<String> page) {
    // Resizes only when noresize is off and at least one valid dimension was requested; empty
    // tells the caller to redirect or proxy instead.
    if (!params.getNoresize() &&
            hasAnyDimension(params.getWidth(), params.getHeight(), params.getLength())) {
      // The image is fetched from the http bucket URL whatever the request's scheme.
      Optional<ImageWrapper> result = resizeImage(toCdnUrl(metadata, false), metadata, params, page);

      if (result.isPresent()) {
        // The ETag is the quoted MD5 of the scaled bytes, so identical output gets the same tag.
        return Optional.of(
                Response.ok(result.get().getImage())
                        .type(result.get().getMime())
                        .header("ETag", String.format("\"%s\"", result.get().getHash()))
                        .expires(new Date(Instant.now().plusSeconds(this.cacheSeconds.get()).toEpochMilli()))
                        .build()
        );
      } else {
        return Optional.empty();
      }
    } else {
      return Optional.empty();
    }
  }

  private void requireServableDomain(Domain domainObj, Integer portalId, String domain, Long fileId) {
    // Unknown domains, domains of another portal, and legacy, internal or performable domains are
    // all rejected with the same exception.
    if (domainObj == null || !Objects.equal(domainObj.getPortalId(), portalId)
        || domainObj.getIsLegacyDomain() || domainObj.getIsInternalDomain() || domainObj.isPerformable()) {
      throw new TableNotFoundException2(String.format("Invalid Domain <!--(%s)-(%s)-(%s)-->", domain, portalId, fileId));
    }
  }

  private Domain requireDomain(String domain) {
    // Only checks that the domain exists, unlike requireServableDomain.
    Domain d = this.domainCache.lookupDomain(domain);
    Preconditions2.checkFoundFormatted(d, "Invalid Domain <!--(%s)-->", domain);
    return d;
  }

  public Optional<Long> parseFileId(String path) {
    Matcher matcher = FILE_ID_PATTERN.matcher(path);
    // matches() needs the whole path to fit, which the pattern's outer .* allow; a path without
    // "file-" and digits gives empty.
    if (matcher.matches()) {
      return Optional.of(Long.parseLong(matcher.group(1)));
    }
    return Optional.empty();
  }

  public Response redirectToResizedFile(Integer portalId, String path, String qaPrefix, boolean secure, ResizeParams params, Optional<String> page ) {
    // The same params object that applyResizeParams fills carries the parsed values on to
    // resizedResponse.
    String modifypath = applyResizeParams(path, params);
    FileMetadata metadata = findFileMetadata(portalId, modifypath, qaPrefix);
    Optional<Response> imageResponse = resizedResponse(metadata, params, page);

    if(imageResponse.isPresent()) {
      return imageResponse.get();
    } else {
      // No resize: permanent redirect to the friendly URL, retried with a path-encoded URL when
      // the raw one is not a valid URI; a failed encoding becomes BadRequestException4.
      String redirectUrl = toFriendlyUrl(metadata, secure, this.environment);
      URI uri;
      try {
        uri = URI.create(redirectUrl);
      } catch (IllegalArgumentException e) {
        try {
          uri = URI.create(URIUtil.encodePath(redirectUrl));
        } catch (URIException e1) {
          throw new BadRequestException4("failed to create URI even from encoded url " + redirectUrl);
        }
      }
      LOG.info("redirecting to {}", uri.toASCIIString());

      return Response.status(Response.Status.MOVED_PERMANENTLY)
              .location(uri)
              .build();
    }
  }

  public static String applyResizeParams(String path, ResizeParams params) {

    // Each known key=value segment is moved into params, which is mutated, and removed; all other
    // segments keep their order. "hub/Width=200/upscale=true/a.png" sets width 200 and upscale
    // true and returns "hub/a.png".
    List<String> newPath = new ArrayList<String>();

    // Keys are letters only and compared lowercased; values need one or more word characters, so
    // "width=" or "a.png" stay in the path.
    Pattern patten = Pattern.compile("(?<key>[a-zA-Z]+)=(?<value>\\w+)");

    for (String p: Splitter.on('/').split(path)) {
      Matcher matcher = patten.matcher(p);
      if(matcher.matches()) {
        String key = matcher.group("key").toLowerCase();
        String value = matcher.group("value");
        switch(key) {
          case "width":
            // A non-numeric or out-of-range value sets an empty width, replacing any earlier one.
            params.setWidth(parseIntOption(value)); break;
          case "height":
            params.setHeight(parseIntOption(value)); break;
          case "length":
            params.setLength(parseIntOption(value)); break;
          case "upsize":
            // parseBoolean yields true only for "true" in any case.
            params.setUpsize(parseBooleanOption(value, false)); break;
          case "upscale":
            params.setUpscale(parseBooleanOption(value, false)); break;
          case "noresize":
            // The regex requires a non-empty value, so any matched noresize segment sets the flag.
            params.setNoresize(!Strings.isNullOrEmpty(value)); break;
          default: {
            // Unknown keys such as "v=2" stay in the path.
            newPath.add(p);
            break;
          }
        }
      } else {
        newPath.add(p);
      }
    }

    // Splitter keeps empty segments, so a leading or doubled slash survives the rejoin.
    return Joiner.on('/').join(newPath);
  }

  public static Optional<Integer> parseIntOption(String str) {
    Optional<Integer> result = Optional.empty();

    try {
      // parseInt throws for letters or values beyond int range, such as "12abc" or "99999999999";
      // the error is logged and empty returned.
      result = Optional.of(Integer.parseInt(str));
    } catch (Exception e){
      LOG.error("'{}' is not a valid integer value", str);
    }
    return result;
  }

  public static boolean parseBooleanOption(String str, boolean defaultValue) {
    try {
      return Boolean.parseBoolean(str);
    } catch (Exception e){
      LOG.error("'{}' is not a valid boolean value", str);
      return defaultValue;
    }
  }

  public String toFriendlyUrl(FileMetadata metadata, boolean secure, Environment2 environment) {
    // The friendly URL is preferred over the S3 URL; a URL already containing "/" + s3UrlHost +
    // "/" only gets the https switch.
    String wrappedRedirectUrl = metadata.getFriendlyUrl();
    if (wrappedRedirectUrl == null) wrappedRedirectUrl = metadata.getS3Url();

    if (wrappedRedirectUrl != null && !wrappedRedirectUrl.contains("/" + s3UrlHost.get() + "/")) {
      URI uri = URI.create(wrappedRedirectUrl);
      // Outside production the legacy pattern expects "qa/" before the legacy hub folder, and the
      // replacement drops it.
      String qaPrefix = environment.isProd() ? "" : "qa/";
      String[][] legacyReplacements = new String[][]{
              new String[]{ uri.getHost() + FileMetadata.FileURLScheme.LEGACY.getDomainUrlPathPrefix() + "/" + qaPrefix + FileMetadata.FileURLScheme.LEGACY.getHubFolder(), s3UrlHost.get() + "/" + FileMetadata.FileURLScheme.LEGACY.getHubFolder() },
              new String[]{ uri.getHost() + "/" + FileMetadata.FileURLScheme.SIMPLIFIED.getHubFolder() + "/" + metadata.getPortalId(), s3UrlHost.get() + "/" + FileMetadata.FileURLScheme.SIMPLIFIED.getHubFolder() + "/" + metadata.getPortalId() },
              new String[]{ uri.getHost() + "/" + FileMetadata.FileURLScheme.SIMPLIFIED.getHubFolder(), s3UrlHost.get() + "/" + FileMetadata.FileURLScheme.SIMPLIFIED.getHubFolder() + "/" + metadata.getPortalId() }
      };
      // Stops at the first match so only one rewrite applies.
      for (String[] tuple2 : legacyReplacements) {
        if (wrappedRedirectUrl.contains("/" + tuple2[0] + "/")) {
          wrappedRedirectUrl = wrappedRedirectUrl.replace("/" + tuple2[0] + "/", "/" + tuple2[1] + "/");
          break;
        }
      }
    }

    if (wrappedRedirectUrl != null && secure) {
      wrappedRedirectUrl = wrappedRedirectUrl.replace("http://", "https://");
    }

    // Reached only when both friendly and S3 URLs are null.
    if (wrappedRedirectUrl == null) {
      throw new HttpException(String.format("Could not find CDN url for portal %d, path %s",
              metadata.getPortalId(), metadata.getCloudKey()));
    }

    return wrappedRedirectUrl;
  }

  public Response redirectToFileWithResize(Integer portalId, String domain, Long fileId, String thumbSize, boolean secure, ResizeParams params, Optional<String> page ) {
    // The domain must exist, belong to the portal and be servable. The fallback in
    // buildFileResponse checks the portal and domain flags again and fetches the metadata again.
    requireServableDomain(requireDomain(domain), portalId, domain, fileId);

    FileMetadata metadata = this.fileMetadataDAO.findById(portalId, fileId);
    Preconditions2.checkFoundFormatted(metadata, "File Not Found <!--(%s)-(%s)-(%s)-->", domain, portalId, fileId);
    // Without a resize, buildFileResponse produces the thumbnail-aware redirect or proxy response.
    Optional<Response> imageResponse = resizedResponse(metadata, params, page);

    if(imageResponse.isPresent()) {
      return imageResponse.get();
    } else {
      return buildFileResponse(portalId, domain, fileId, thumbSize, secure);
    }
  }


  public Response redirectByPath(String domain, String path, boolean secure, ResizeParams params, Optional<String> page) {
    // The portal comes from the domain record and no qa prefix is passed; the domain need only
    // exist, not be servable.
    String modifiedPath = applyResizeParams(path, params);

    Domain d = requireDomain(domain);

    FileMetadata metadata = findFileMetadata(d.getPortalId(), modifiedPath, null);
    Optional<Response> imageResponse = resizedResponse(metadata, params, page);

    if(imageResponse.isPresent()) {
      return imageResponse.get();
    } else {
      // A null thumbSize skips the thumbnail choice, so the original file is redirected or
      // proxied.
      return buildRedirectResponse(null, secure, metadata);
    }
  }

  public static Response nginxProxyRedirect(String wrappedRedirectUrl) {
    // Returns 200 with no body: X-Accel-Redirect names the internal nginx location
    // "/hs_cms_proxy_s3" and X-Hsfs-Url carries the path-encoded target URL.
    String proxyRedirect = URIHelpers.encodePath(wrappedRedirectUrl);
    LOG.info("nginx proxy redirecting to {}", proxyRedirect);
    return Response.ok().header("X-Accel-Redirect", "/" + "hs_cms_proxy_s3").header("X-Hsfs-Url", proxyRedirect).build();
  }

  @VisibleForTesting
  public static Dimension computeDimension(Optional<Integer> width, Optional<Integer> height, Optional<Integer> length, boolean upscale, Integer origWidth, Integer origHeight) {

    // A valid length takes precedence over width and height when the original size is known.
    int validlength = validDimension(length);

    // Without both original sides no ratio can be kept and all fallbacks to the original are
    // skipped, so the result is just the valid width and height, possibly 0.
    boolean canDoPreservingRatio = origWidth != null && origHeight != null;

    Dimension origDimension = null;
    if(canDoPreservingRatio) {
      origDimension = new Dimension(origWidth, origHeight);
    }

    Dimension result = null;

    // For length 200 on an 800x400 original reported as LANDSCAPE the result is 200 x
    // round(200/800*400) = 200x100; otherwise length sets the height.
    if (validlength > 0 && canDoPreservingRatio) {
      if (origDimension.getOrientation() == Dimension.Orientation.LANDSCAPE) {
        result = new Dimension(validlength, Math.round((float) validlength / origWidth * origHeight));
      } else {
        result = new Dimension(Math.round((float) validlength / origHeight * origWidth), validlength);
      }
    } else {
      // With no usable length, the valid width and height are taken, and the original size
      // replaces them when not both are set and it is known.
      result = new Dimension(validDimension(width), validDimension(height));

      if(!result.hasBothSet() && canDoPreservingRatio) {
        result = new Dimension(origWidth, origHeight);
      }
    }

    // A zero side is filled from the other with the original ratio: width 300 on 600x400 gives
    // height round(300/600*400) = 200.
    if (result.hasBothSet() && canDoPreservingRatio) {
      if (result.getWidth() > 0 && result.getHeight() == 0) {
        result.setHeight(Math.round((float) result.getWidth() / origWidth * origHeight));
      } else if (result.getWidth() == 0 && result.getHeight() > 0) {
        result.setWidth(Math.round((float) result.getHeight() / origHeight * origWidth));
      }
    }

    // Without upscale, a target larger than the original on either side becomes the original size,
    // which resizeImage treats as a pass-through.
    if( canDoPreservingRatio &&
            !upscale &&
            (result.getHeight() > origHeight || result.getWidth() > origWidth)){
      //when not upscale, if the result is larger than the original image then disable the scaling by setting the result to the original dimension.
      result = origDimension;
    }

    // bombing preventer: no resizing larger than 4096 of either dimension
    if(canDoPreservingRatio && (result.getWidth() > MAX_DIMENSION || result.getHeight() > MAX_DIMENSION)) {
      // Exactly 4096 is allowed here, unlike in validDimension.
      result = origDimension;
    }

    return result;
  }

  private static boolean hasAnyDimension(Optional<Integer> width, Optional<Integer> height, Optional<Integer> length) {
    // Invalid values count as 0, so one value in 1..4095 is enough.
    return validDimension(length) + validDimension(width) + validDimension(height) > 0;
  }

  private Optional<ImageWrapper> resizeImage(String url, FileMetadata metadata, ResizeParams params, Optional<String> page) {

    // bombing prevention: skip huge images, checking the metadata size first and the downloaded bytes later
    if( metadata != null && metadata.getSize() > maxResizeBytes.get()){
      LOG.warn("Bailing on resizing huge {} byte image from {}", metadata.getSize(), url);
      return Optional.empty();
    }

    URL image;
    // Tries the raw string, then a path-encoded copy; if both fail, resizing is skipped.
    try {
      image = URI.create(url).toURL();
    } catch (Exception e){
      try {
        image = URI.create(URIUtil.encodePath(url)).toURL();
      } catch (Exception e1){
        LOG.warn("Couldn't even create a URL from encoded s3Url {}", url, e1);
        return Optional.empty();
      }
    }


    if (image == null) {
      return Optional.empty();
    }

    // we need the input stream in two places, but the first requester should pay the cost of reading the file
    CachingImageFetcher fetcher = new CachingImageFetcher(image);

    // figure out original dimension either from the metadata or else by reading the stream
    Dimension origDimension = null;
    // Stored dimensions spare a download when the pass-through or area checks below end the
    // resize.
    if( metadata != null && metadata.getWidth() != null && metadata.getHeight() != null){
      origDimension = new com.hubspot.content.model.Dimension(metadata.getWidth(), metadata.getHeight());
    } else{
      Optional<InputStream> stream = fetcher.getCachedStream();
      if(stream.isPresent()){
        Optional<java.awt.Dimension> dimension = OptionalConverter.toJavaOptional(imageUtils.readDimensions(stream.get()));
        // Rewinds the cached stream so the full read below starts at the first byte; a failed
        // rewind is ignored.
        try { stream.get().reset(); } catch (IOException e) { }
        if(dimension.isPresent()){
          origDimension = new com.hubspot.content.model.Dimension(dimension.get());
        }
      }
    }

    // compute what size we want to scale to
    Integer origWidth = origDimension == null ? null : Math.round(origDimension.getWidth());
    Integer origHeight = origDimension == null ? null : Math.round(origDimension.getHeight());
    Dimension targetDimension = computeDimension(
            params.getWidth(),
            params.getHeight(),
            params.getLength(),
            params.getUpscale(),
            origWidth,
            origHeight
    );

    // if we've essentially ended up doing a pass-through, don't attempt the scaling, return empty and the caller will fall through to not attempting scaling
    if(origDimension !=null && targetDimension.equals(origDimension)){
      return Optional.empty();
    }

    // bombing prevention: skip images whose area is too large
    if(   origDimension !=null && origDimension.getArea() > maxResizeArea.get()
    ){
      LOG.warn("Bailing on resizing huge {} image from {}", origDimension.toShortString() , image);
      return Optional.empty();
    }

    // at this point we fetch the stream and resize
    Optional<InputStream> stream = fetcher.getCachedStream();
    // Same cached stream as above, or a first download when the dimensions came from metadata.
    if(!stream.isPresent()){
      LOG.warn("Could not download file from {}", image);
      return Optional.empty();
    }

    byte[] imageBytes;
    try {
      imageBytes = IOUtils.toByteArray(stream.get());
    } catch (Exception e4) {
      LOG.warn("Could not convert {} to byte array", image);
      return Optional.empty();
    }

    LOG.info("Fetched {} byte image from {}", imageBytes.length, image);
    // Repeats the byte limit on the real download, which covers records whose stored size was
    // within the limit.
    if( imageBytes.length > maxResizeBytes.get()){
      LOG.warn("Bailing on resizing huge {} byte image from {}", imageBytes.length, image);
      return Optional.empty();
    }

    // ensure we get a valid mime type, detecting from the bytes first and falling back to the url
    Optional<String> mime = Optional.ofNullable(Strings.emptyToNull(tika.detect(imageBytes)));
    if (!mime.isPresent() || mime.get().equals(APPLICATION_OCTET_STREAM)) {
      mime = Optional.of(tika.detect(url));
    }
    if (!mime.isPresent()) {
      LOG.warn("No mime type found from {}", url);
      return Optional.empty();
    }
    // Only MIME types that ImageFormat recognizes are resized, and the format sets the output
    // encoding.
    Optional<ImageFormat> imageType = OptionalConverter.toJavaOptional(ImageFormat.fromMimeString(mime.get()));
    if (!imageType.isPresent()) {
      LOG.warn("No image type found from {}", url);
      return Optional.empty();
    }

    String originalDimensionString = origDimension == null ? "?x?" : origDimension.toShortString();
    float originalSize = (float)imageBytes.length;

    // smaller images get high quality scaling
    ThumbnailOptions.ScalingMethod scalingMethod =
            originalSize < HIGH_QUALITY_BYTES_LIMIT ? ThumbnailOptions.ScalingMethod.HIGH_QUALITY :
                    ThumbnailOptions.ScalingMethod.AUTOMATIC;

    // Configured quality is a percentage: 85 becomes 0.85.
    ThumbnailOptions thumbnailOptions = new ThumbnailOptions.ThumbnailOptionsBuilder()
                                                            .setFormat(imageType.get())
                                                            .setQuality((float)jpegQuality.get() / 100)
                                                            .setScalingMethod(scalingMethod)
                                                            .buildCopy();

    final String beforeScaleLogMessage = String.format("resize of image %s from page %s from %s (%d bytes, %s pixels) to %dx%d using method %s",
            image,
            page.orElse("?"),
            originalDimensionString,
            Math.round(originalSize),
            origDimension == null ? "?" : origDimension.getArea(),
            Math.round(targetDimension.getWidth()),
            Math.round(targetDimension.getHeight()),
            scalingMethod);

    LOG.info("Attempting " + beforeScaleLogMessage);

    Optional<byte[]> scaledImageBytes;
    try {
      // An exception or empty result from resize abandons resizing, so the caller serves the
      // original.
      scaledImageBytes = OptionalConverter.toJavaOptional(
              imageUtils.resize(
                      imageBytes,
                      Math.round(targetDimension.getWidth()),
                      Math.round(targetDimension.getHeight()),
                      thumbnailOptions));
    } catch (Exception e) {
      return Optional.empty();
    }
    if (!scaledImageBytes.isPresent()) {
      return Optional.empty();
    }

    String hash = DigestUtils.md5Hex(scaledImageBytes.get());

    float scaledSize = scaledImageBytes.get().length;

    // drop the scaled image when it is not smaller than the original and upsizing is not allowed;
    // the caller then falls back to the original file.
    String afterScaleLogMessage = beforeScaleLogMessage + String.format(" (%d bytes), saving %d bytes or %.2f%%", Math.round(scaledSize), Math.round(originalSize-scaledSize), (1-scaledSize/originalSize)*100);
    if ( scaledSize >= originalSize && !params.getUpsize()) {
      LOG.info(afterScaleLogMessage + ", ignoring");
      return Optional.empty();
    }

    // The ratio check only picks the log level; the scaled image is returned either way.
    if (origDimension != null && Math.abs (origDimension.getRatio() - targetDimension.getRatio()) >= DISPROPORTIONATE_RATIO){ // aspect ratio changed by 0.1 or more
      LOG.warn("DISPROPORTIONATE " + afterScaleLogMessage);
    } else {
      LOG.info(afterScaleLogMessage);
    }

    return Optional.of(new ImageWrapper(scaledImageBytes.get(), mime.get(), hash));
  }

  /**
   * Carries a resize result to resizedResponse: bytes for the body, MIME type for the content type
   * and MD5 hex for the ETag.
   */
  class ImageWrapper {

    public ImageWrapper(byte[] image, String mime, String hash) {
      this.image = image;
      this.mime = mime;
      this.hash = hash;
    }

    private byte[] image;
    private String mime;
    private String hash;

    public byte[] getImage() {
      return image;
    }

    public String getMime() {
      return mime;
    }

    public String getHash() {
      return hash;
    }
  }

  /**
   * Fetches the image at most once per instance: a null field means not fetched yet, and the first
   * result, an empty Optional after a failed fetch included, is returned to every later call.
   * Callers share the same stream object, so its position carries over.
   */
  class CachingImageFetcher {
    private final URL url;
    private Optional<InputStream> cachedStream;
    public CachingImageFetcher(URL url) {
      this.url = url;
    }

    public Optional<InputStream> getCachedStream() {
      if(this.cachedStream == null){
        cachedStream = OptionalConverter.toJavaOptional(imageUtils.fetchStream(this.url));
      }
      return cachedStream;
    }
  }
}
