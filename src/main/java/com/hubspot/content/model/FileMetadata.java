/*
 * Holds the stored record for one uploaded file and derives its public URLs, file names and access
 * mode from those fields. Setting the cloud key or alt key also refreshes the matching MD5 hash
 * field. The access mode is split between the hidden flag here and the anonymous-access flag in
 * the nested Meta. Meta carries thumbnails keyed by Thumb.Size, redirects and the URL scheme, and
 * each Thumb holds one thumbnail's storage key and URLs. The path and alt-URL methods depend on
 * the folder and the alt URL base, and since JSON never fills either one, the caller must set both
 * first.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.Timestamped;
import com.hubspot.content.model.utils.URIHelpers;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@Sharded
@JsonNaming(value = PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class FileMetadata implements Timestamped, PortalEntity {
  /**
   * Used by getThumbnailExt; keys match exactly, so an extension of "SVG" in upper case is not
   * swapped.
   */
  private static final Map<String, String> thumbExtensions = ImmutableMap.of("svg", "png", "tiff", "png");

  private Long id;
  private Integer portalId;
  private String name;
  private boolean deleted;
  /**
   * A new record starts at 1, and nothing in this class increments it.
   */
  private int version = 1;
  private String containingFolderId;
  private int size;
  private Long lastUsed;
  private Integer height;
  private Integer width;
  private String encoding;
  private String type;
  private String extension;

  private String cloudKey;
  private String rsUrl;
  private Long rsUploadedAt;
  private String s3Url;
  private Long s3UploadedAt;
  private String friendlyUrl;
  private String altKey;
  private String altKeyHash;
  private String title;
  private boolean synced;
  @JsonDefault("{}")
  private Meta meta = new Meta();
  /**
   * Both stamps default to the same UTC millisecond at construction, so a fresh record has updated
   * equal to created until a setter changes one of them.
   */
  private Long created = DateTime.now(DateTimeZone.UTC).getMillis();
  private Long updated = created;
  private Long deletedAt;
  private Long folderId;
  private boolean hidden;

  private String cloudKeyHash;
  private boolean archived;
  private boolean isCtaImage;

  @JsonIgnore
  private String altUrlBase;
  @JsonIgnore
  private FolderMetadata folder;

  @JsonIgnore
  private FileAccess fileAccess;

  public FolderMetadata getFolder() {
    return folder;
  }

  public void setFolder(FolderMetadata folder) {
    this.folder = folder;
  }

  @Override
  public Long getId() {
    return this.id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  @Override
  public Integer getPortalId() {
    return this.portalId;
  }

  @Override
  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean getDeleted() {
    return this.deleted;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  public int getVersion() {
    return this.version;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public String getContainingFolderId() {
    return this.containingFolderId;
  }

  public void setContainingFolderId(String containingFolderId) {
    this.containingFolderId = containingFolderId;
  }

  public int getSize() {
    return this.size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  @JsonProperty("last_used")
  public Long getLastUsed() {
    return this.lastUsed;
  }

  public void setLastUsed(Long lastUsed) {
    this.lastUsed = lastUsed;
  }

  public Integer getHeight() {
    return this.height;
  }

  public void setHeight(Integer height) {
    this.height = height;
  }

  public Integer getWidth() {
    return this.width;
  }

  public void setWidth(Integer width) {
    this.width = width;
  }

  public String getEncoding() {
    return this.encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getExtension() {
    return this.extension;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public String getCloudKey() {
    return this.cloudKey;
  }

  public void setCloudKey(String cloudKey) {
    this.cloudKey = cloudKey;
    // The hash is recomputed only for a non-empty key, so setting null or "" keeps the previous
    // cloudKeyHash; a later setCloudKeyHash call overwrites the computed value.
    updateCloudKeyHash();
  }

  public String getRsUrl() {
    return this.rsUrl;
  }

  public void setRsUrl(String rsUrl) {
    this.rsUrl = rsUrl;
  }

  public Long getRsUploadedAt() {
    return this.rsUploadedAt;
  }

  public void setRsUploadedAt(Long rsUploadedAt) {
    this.rsUploadedAt = rsUploadedAt;
  }

  public String getS3Url() {
    return this.s3Url;
  }

  public void setS3Url(String s3Url) {
    this.s3Url = s3Url;
  }

  public Long getS3UploadedAt() {
    return this.s3UploadedAt;
  }

  public void setS3UploadedAt(Long s3UploadedAt) {
    this.s3UploadedAt = s3UploadedAt;
  }

  public String getFriendlyUrl() {
    return this.friendlyUrl;
  }

  public void setFriendlyUrl(String friendlyUrl) {
    this.friendlyUrl = friendlyUrl;
  }

  public String getAltKey() {
    return this.altKey;
  }

  public void setAltKey(String altKey) {
    this.altKey = altKey;
    // As with the cloud key, a null or empty alt key leaves the old altKeyHash untouched.
    updateAltKeyHash();
  }

  public String getAltKeyHash() {
    return this.altKeyHash;
  }

  public void setAltKeyHash(String altKeyHash) {
    this.altKeyHash = altKeyHash;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public boolean getSynced() {
    return this.synced;
  }

  public void setSynced(boolean synced) {
    this.synced = synced;
  }

  public FileAccess getFileAccess() {
    // A null meta counts as no anonymous access. The second flag is true for any file that is not
    // hidden, and for a hidden file only when meta allows anonymous access; hidden=true with the
    // meta flag false gives (true, false).
    boolean allowsAnonymousAccess = meta != null && meta.getAllowsAnonymousAccess();
    return FileAccess.fromFlags(
        hidden,
        !hidden || allowsAnonymousAccess
    );
  }

  public void setFileAccess(FileAccess fileAccess) {
    // Meta is created on demand so the anonymous flag has somewhere to go; a null fileAccess
    // throws NullPointerException on the next line.
    if (meta == null) {
      meta = new Meta();
    }
    this.hidden = fileAccess.isHidden();
    this.meta.allowsAnonymousAccess = fileAccess.isAllowsAnonymousAccess();
  }

  public Meta getMeta() {
    return this.meta;
  }

  public void setMeta(Meta meta) {
    this.meta = meta;
  }

  @JsonIgnore
  public FileURLScheme getURLSchemeSafe() {
    // Falls back to LEGACY when meta or its scheme is null, so this never returns null.
    FileURLScheme scheme = FileURLScheme.LEGACY;
    if (getMeta() != null && getMeta().getUrlScheme() != null) {
      scheme = getMeta().getUrlScheme();
    }

    return scheme;
  }

  @Override
  public Long getCreated() {
    return this.created;
  }

  @Override
  public void setCreated(long created) {
    this.created = created;
  }

  @Override
  public Long getUpdated() {
    return this.updated;
  }

  @Override
  public void setUpdated(long updated) {
    this.updated = updated;
  }

  @Override
  public Long getDeletedAt() {
    return this.deletedAt;
  }

  @Override
  public void setDeletedAt(long deletedAt) {
    this.deletedAt = deletedAt;
  }

  public Long getFolderId() {
    return this.folderId;
  }

  public void setFolderId(Long folderId) {
    this.folderId = folderId;
  }

  public boolean getHidden() {
    return this.hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public String getCloudKeyHash() {
    return this.cloudKeyHash;
  }

  public void setCloudKeyHash(String cloudKeyHash) {
    this.cloudKeyHash = cloudKeyHash;
  }

  public boolean getArchived() {
    return this.archived;
  }

  public void setArchived(boolean archived) {
    this.archived = archived;
  }

  public boolean getIsCtaImage() {
    return this.isCtaImage;
  }

  public void setIsCtaImage(boolean isCtaImage) {
    this.isCtaImage = isCtaImage;
  }

  @JsonIgnore
  public void setAltUrlBase(String altUrlBase) {
    this.altUrlBase = altUrlBase;
  }

  public String getAltUrl() {
    // An empty or null alt key gives "" without touching altUrlBase. Otherwise, with altUrlBase
    // "cdn", alt key "AbC" and extension "png", the result is "cdn/abc.png"; only the key is
    // lower-cased.
    if (StringUtils.isEmpty(getAltKey()))
      return "";
    return Objects.requireNonNull(altUrlBase, "altUrlBase") + "/" + getAltKey().toLowerCase() + "." + getExtension();
  }

  public String getUrl() {
    // Priority is friendlyUrl, then s3Url, then rsUrl. Only null is skipped, so an empty
    // friendlyUrl still wins, and the result is null when all three are null.
    List<String> urls = Arrays.asList(getFriendlyUrl(), getS3Url(), getRsUrl());
    return urls.stream()
        .filter(Objects::nonNull)
        .findFirst()
        .orElse(null);
  }

  /**
   * Jackson's default setter visibility covers private methods, so an incoming url or alt_url
   * property binds to these and is dropped; both values are always derived by their getters.
   */
  private void setUrl(String url) {
    // no-op
  }

  private void setAltUrl(String altUrl) {
    // no-op
  }

  private void updateAltKeyHash() {
    String altKey = getAltKey();
    if (!Strings.isNullOrEmpty(altKey)) {
      // md5Hex yields 32 lowercase hex characters, so the same key always gives the same hash.
      setAltKeyHash(DigestUtils.md5Hex(altKey));
    }
  }

  private void updateCloudKeyHash() {
    String cloudKey = getCloudKey();
    if (!Strings.isNullOrEmpty(cloudKey)) {
      setCloudKeyHash(DigestUtils.md5Hex(cloudKey));
    }
  }

  @JsonIgnore
  public String getThumbnailExt() {
    // svg and tiff map to png, and any other extension passes through unchanged; for example, svg
    // gives png and jpg gives jpg.
    String ext = getExtension();
    String thumbExt = thumbExtensions.get(ext);
    return thumbExt != null ? thumbExt : ext;
  }

  @JsonIgnore
  public String getSizedName(Thumb.Size size) {
    // A null name throws NullPointerException here. Name "logo", size medium and extension "png"
    // give "logo-medium.png"; a null size with an empty extension gives just "logo".
    StringBuilder name = new StringBuilder(this.name);
    if (size != null) {
      name.append('-').append(size.getLabel());
    }
    if (!Strings.isNullOrEmpty(this.extension)) {
      name.append('.').append(this.extension);
    }

    return name.toString();
  }

  @JsonIgnore
  public String getNameAndExtension() {
    return getSizedName(null);
  }

  @JsonNaming(value = PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
  public static class Meta {
    /**
     * Keyed by thumbnail size. setThumbs can replace this with any Map, and the getter's NON_EMPTY
     * rule leaves an empty map out of JSON output.
     */
    private Map<Thumb.Size, Thumb> thumbs = new EnumMap<>(Thumb.Size.class);
    private List<String> redirects;

    @JsonSetter
    public void setURLScheme(String scheme) {
      FileURLScheme.fromName(scheme).ifPresent(s -> this.urlScheme = s);
    }

    public FileURLScheme getUrlScheme() {
      return urlScheme;
    }

    private FileURLScheme urlScheme;
    private boolean allowsAnonymousAccess;

    private String gettyId;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<Thumb.Size, Thumb> getThumbs() {
      return this.thumbs;
    }

    public void setThumbs(Map<Thumb.Size, Thumb> thumbs) {
      this.thumbs = thumbs;
    }

    public List<String> getRedirects() {
      // Created lazily so callers can add to the list in place; this getter never returns null.
      if (redirects == null) {
        redirects = Lists.newArrayList();
      }
      return redirects;
    }

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public void setRedirects(List<String> redirects) {
      this.redirects = redirects;
    }

    @JsonIgnore
    public void setURLScheme(FileURLScheme scheme) {
      this.urlScheme = scheme;
    }

    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public boolean getAllowsAnonymousAccess() {
      return allowsAnonymousAccess;
    }

    public void setAllowsAnonymousAccess(boolean allowsAnonymousAccess) {
      this.allowsAnonymousAccess = allowsAnonymousAccess;
    }

    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public String getGettyId() {
      return gettyId;
    }

    public void setGettyId(String gettyId) {
      this.gettyId = gettyId;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || this.getClass() != o.getClass()) {
        return false;
      }
      Meta meta = (Meta) o;
      // Only redirects, thumbs and the anonymous flag count, so two Meta objects with different
      // URL schemes or getty ids are equal. This also decides the meta check in
      // FileMetadata.contentEquals.
      return Objects.equals(redirects, meta.redirects) && Objects.equals(thumbs, meta.thumbs) &&
              Objects.equals(allowsAnonymousAccess, meta.allowsAnonymousAccess);
    }

    @Override
    public int hashCode() {
      // Uses the same three fields as equals, so equal Meta objects hash alike.
      return Objects.hash(thumbs, redirects, allowsAnonymousAccess);
    }
  }

  /**
   * Each scheme pairs a path prefix placed after the domain with a top-level folder name.
   */
  public enum FileURLScheme {
    LEGACY("/hs-fs", "hub"), SIMPLIFIED("", "hubfs");

    private final String domainUrlPathPrefix;
    private final String hubFolder;

    FileURLScheme(String domainUrlPathPrefix, String hubFolder) {
      this.domainUrlPathPrefix = domainUrlPathPrefix;
      this.hubFolder = hubFolder;
    }

    public static FileURLScheme fromUrlPath(String string) {
      // Only the "hubfs" prefix is checked: "hubfs/a.png" gives SIMPLIFIED, while "hub/a.png" and
      // any other path give LEGACY. A null path throws NullPointerException.
      return string.startsWith(SIMPLIFIED.getHubFolder()) ? SIMPLIFIED : LEGACY;
    }

    public static Optional<FileURLScheme> fromName(String name) {
      // Matches constant names case-insensitively, so "simplified" gives SIMPLIFIED; null, blank
      // or unmatched names give an empty Optional.
      if (StringUtils.isNotBlank(name)) {
        for (FileURLScheme scheme : FileURLScheme.values()) {
          if (scheme.name().equalsIgnoreCase(name)) {
            return Optional.of(scheme);
          }
        }
      }
      return Optional.empty();
    }

    public String getDomainUrlPathPrefix() {
      return domainUrlPathPrefix;
    }

    public String getHubFolder() {
      return hubFolder;
    }
  }

  @JsonNaming(value = PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  public static class Thumb {
    private String cloudKey;
    private String friendlyUrl;
    private String imageName;
    private String s3Url;
    private String rsUrl;

    public String getCloudKey() {
      return this.cloudKey;
    }

    public void setCloudKey(String cloudKey) {
      this.cloudKey = cloudKey;
    }

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String getFriendlyUrl() {
      return this.friendlyUrl;
    }

    public void setFriendlyUrl(String friendlyUrl) {
      this.friendlyUrl = friendlyUrl;
    }

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String getImageName() {
      return this.imageName;
    }

    public void setImageName(String imageName) {
      this.imageName = imageName;
    }

    public String getS3Url() {
      return this.s3Url;
    }

    public void setS3Url(String s3Url) {
      this.s3Url = s3Url;
    }
    public String getRsUrl() {
      return this.rsUrl;
    }
    public void setRsUrl(String rsUrl) {
      this.rsUrl = rsUrl;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || this.getClass() != o.getClass()) {
        return false;
      }
      Thumb thumb = (Thumb) o;
      return Objects.equals(cloudKey, thumb.cloudKey) &&
          Objects.equals(friendlyUrl, thumb.friendlyUrl) &&
          Objects.equals(imageName, thumb.imageName) &&
          Objects.equals(rsUrl, thumb.rsUrl) &&
          Objects.equals(s3Url, thumb.s3Url);
    }

    @Override
    public int hashCode() {
      // Combines the same five fields as equals with the usual 31 multiplier, counting null as 0,
      // so equal thumbs hash alike.
      int result = cloudKey != null ? cloudKey.hashCode() : 0;
      result = 31 * result + (friendlyUrl != null ? friendlyUrl.hashCode() : 0);
      result = 31 * result + (imageName != null ? imageName.hashCode() : 0);
      result = 31 * result + (s3Url != null ? s3Url.hashCode() : 0);
      result = 31 * result + (rsUrl != null ? rsUrl.hashCode() : 0);
      return result;
    }

    public enum Size {
      /**
       * Constants are lower case because getLabel and toString return the constant name, and those
       * labels become file-name suffixes in getSizedName.
       */
      thumb(100), icon(35), medium(600);

      private final int size;

      Size(int size) {
        this.size = size;
      }

      public String getLabel() {
        return this.name();
      }

      public int getSize() {
        return this.size;
      }

      public static Size parseFromPath(String path) {
        // Checks the last two path segments. For "a/b/medium.png" the last segment splits into
        // "medium" and "png", and "medium" matches Size.medium. A path with no slash, or whose
        // file stem matches no constant, gives null.
        if (path == null) return null;
        String[] split = path.split(Pattern.quote("/"));
        if (split == null || split.length < 2) return null;

        String[] split2 = split[split.length - 2].split(Pattern.quote("."));
        if (split2 == null || split2.length < 1) return null;

        String[] split3 = split[split.length - 1].split(Pattern.quote("."));
        if (split3 == null) return null;

        for (Size s : Size.values()) {
          if (s.name().equals(split3[0])) {
            return s;
          }
        }

        return null;
      }

      @JsonCreator
      public static Size fromString(String label) {
        // Lower-cases first, so "MEDIUM" and "Medium" both give medium. An unknown label throws
        // IllegalArgumentException, and a null label throws NullPointerException. Jackson uses
        // this factory to read Size values.
        return Size.valueOf(label.toLowerCase());
      }

      @Override
      public String toString() {
        return getLabel();
      }
    }
  }

  /**
   * Compares every stored field except updated, and ignores the transient altUrlBase, folder and
   * fileAccess. Meta is compared through Meta.equals, and both arguments must be non-null.
   */
  public static boolean contentEquals(FileMetadata o1, FileMetadata o2) {
    return o1.synced == o2.synced
            && o1.hidden == o2.hidden
            && o1.archived == o2.archived
            && o1.isCtaImage == o2.isCtaImage
            && o1.deleted == o2.deleted
            && Objects.equals(o1.id, o2.id)
            && Objects.equals(o1.portalId, o2.portalId)
            && o1.version == o2.version
            && o1.size == o2.size
            && Objects.equals(o1.name, o2.name)
            && Objects.equals(o1.containingFolderId, o2.containingFolderId)
            && Objects.equals(o1.lastUsed, o2.lastUsed)
            && Objects.equals(o1.height, o2.height)
            && Objects.equals(o1.width, o2.width)
            && Objects.equals(o1.encoding, o2.encoding)
            && Objects.equals(o1.type, o2.type)
            && Objects.equals(o1.extension, o2.extension)
            && Objects.equals(o1.cloudKey, o2.cloudKey)
            && Objects.equals(o1.rsUrl, o2.rsUrl)
            && Objects.equals(o1.rsUploadedAt, o2.rsUploadedAt)
            && Objects.equals(o1.s3Url, o2.s3Url)
            && Objects.equals(o1.s3UploadedAt, o2.s3UploadedAt)
            && Objects.equals(o1.friendlyUrl, o2.friendlyUrl)
            && Objects.equals(o1.altKey, o2.altKey)
            && Objects.equals(o1.altKeyHash, o2.altKeyHash)
            && Objects.equals(o1.title, o2.title)
            && Objects.equals(o1.meta, o2.meta)
            && Objects.equals(o1.created, o2.created)
            && Objects.equals(o1.deletedAt, o2.deletedAt)
            && Objects.equals(o1.folderId, o2.folderId)
            && Objects.equals(o1.cloudKeyHash, o2.cloudKeyHash);
  }

  public String getFriendlyPathUrl() {
    // With no friendly URL the result is null.
    String friendlyUrl = getFriendlyUrl();
    if (friendlyUrl == null) {
      return null;
    }
    final String encodedPath = URIHelpers.encodePath(getPathNameAndExt());
    // If the friendly URL already ends with the encoded path, ignoring case, it is only
    // lower-cased. Otherwise the path is appended with one slash, inserted only when neither side
    // has one. Friendly URL "Host/Files" with encoded path "a.png" gives "host/files/a.png".
    if (!StringUtils.endsWithIgnoreCase(getFriendlyUrl(), encodedPath)) {
      if (!StringUtils.endsWith(friendlyUrl, "/") && !StringUtils.startsWith(encodedPath, "/")) {
        friendlyUrl = friendlyUrl + "/";
      }
      friendlyUrl = friendlyUrl + encodedPath;
      friendlyUrl = friendlyUrl.toLowerCase();
    } else {
      friendlyUrl = getFriendlyUrl().toLowerCase();
    }
    return friendlyUrl;
  }

  @JsonIgnore
  public String getPathNameAndExt() {
    // Without a folder this returns just the name and extension. With folder full path "docs" and
    // file "a.png" it gives "docs/a.png"; a full path of "docs/" gives the same result, because no
    // second slash is added.
    String folderPath = "";
    final String nameAndExtension = getNameAndExtension();
    if (getFolder() == null) {
      return nameAndExtension;
    } else {
      folderPath = getFolder().getFullPath();
    }
    if (!StringUtils.endsWith(folderPath, "/") && !StringUtils.startsWith(nameAndExtension, "/")) {
      folderPath = folderPath + "/";
    }

    return folderPath  + nameAndExtension;
  }
}
