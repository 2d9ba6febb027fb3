/*
 * Gives a JSON-facing, mutable copy of a FileRecordProto, plus preview and download URLs supplied
 * apart from the proto. The proto constructor copies each field once; there is no link back to the
 * proto, and nothing in the class converts back to one. Setters return this so calls can be
 * chained. ttl and retryCount treat zero as unset, while deadline relies on the proto's presence
 * check, so zero there stays a real value. NON_EMPTY leaves null and empty values out of the JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.hubspot.content.ContentProtos.FileRecordProto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class FileRecord {

    static final Logger LOG = LoggerFactory.getLogger(FileRecord.class);

    /**
     * Set only by the proto constructor and with no setters; with the no-arg constructor they
     * remain null rather than absent.
     */
    private Optional<String> previewUrl;
    private Optional<String> downloadUrl;

    /**
     * Leaves every field at its Java default, including null for the Optional fields, until
     * setters fill them.
     */
    public FileRecord() {
    }

    public FileRecord(FileRecordProto fileRecord, Optional<String> previewUrl, Optional<String> downloadUrl) {
        this.previewUrl = previewUrl;
        this.downloadUrl = downloadUrl;
        // Proto getters return each field's default when a field is unset, so missing strings
        // arrive as the field's default value and not as null.
        key = fileRecord.getKey();
        portalId = fileRecord.getPortalId();
        status = fileRecord.getStatus();
        createdAt = fileRecord.getCreatedAt();
        updatedAt = fileRecord.getUpdatedAt();
        lastAccessedAt = fileRecord.getLastAccessedAt();
        mimeType = fileRecord.getMimeType();
        parentPath = fileRecord.getParentPath();
        hostPath = fileRecord.getHostPath();
        filename = fileRecord.getFilename();
        width = fileRecord.getWidth();
        height = fileRecord.getHeight();
        legacyGuid = fileRecord.getLegacyGuid();
        thumbnailUrl = fileRecord.getThumbnailUrl();
        contentType = fileRecord.getContentType();
        checksum = fileRecord.getChecksum();
        rotation = fileRecord.getRotation();
        revision = fileRecord.getRevision();
        hidden = fileRecord.getHidden();
        description = fileRecord.getDescription();
        available = fileRecord.getAvailable();
        encrypted = fileRecord.getEncrypted();
        sourceId = fileRecord.getSourceId();
        parentId = fileRecord.getParentId();
        fileSize = fileRecord.getFileSize();
        owner = fileRecord.getOwner();
        published = fileRecord.getPublished();
        featured = fileRecord.getFeatured();
        priority = fileRecord.getPriority();
        category = fileRecord.getCategory();
        expiresAt = fileRecord.getExpiresAt();
        scheduledAt = fileRecord.getScheduledAt();
        metadata = fileRecord.getMetadata();
        // Goes through the setters so zero becomes absent, e.g. a ttl of 0 gives Optional.absent()
        // and 300 gives Optional.of(300L).
        setTtl(fileRecord.getTtl());
        setRetryCount(fileRecord.getRetryCount());
        // Uses hasDeadline, so a deadline explicitly set to 0 stays present, unlike ttl and
        // retryCount.
        deadline = fileRecord.hasDeadline() ? Optional.of(fileRecord.getDeadline()) : Optional.<Long>absent();
    }

    public Optional<String> getPreviewUrl() {
        return previewUrl;
    }

    public Optional<String> getDownloadUrl() {
        return downloadUrl;
    }

    public String getKey() {
        return key;
    }

    /**
     * Each setter returns this, e.g. new FileRecord().setKey(k).setPortalId(p).setStatus(s).
     */
    public FileRecord setKey(String key) {
        this.key = key;
        return this;
    }

    public int getPortalId() {
        return portalId;
    }

    public FileRecord setPortalId(int portalId) {
        this.portalId = portalId;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public FileRecord setStatus(String status) {
        this.status = status;
        return this;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public FileRecord setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public FileRecord setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public long getLastAccessedAt() {
        return lastAccessedAt;
    }

    public FileRecord setLastAccessedAt(long lastAccessedAt) {
        this.lastAccessedAt = lastAccessedAt;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public FileRecord setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public String getParentPath() {
        return parentPath;
    }

    public FileRecord setParentPath(String parentPath) {
        this.parentPath = parentPath;
        return this;
    }

    public String getHostPath() {
        return hostPath;
    }

    public FileRecord setHostPath(String hostPath) {
        this.hostPath = hostPath;
        return this;
    }

    public String getFilename() {
        return filename;
    }

    public FileRecord setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public FileRecord setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public FileRecord setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getLegacyGuid() {
        return legacyGuid;
    }

    public FileRecord setLegacyGuid(String legacyGuid) {
        this.legacyGuid = legacyGuid;
        return this;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public FileRecord setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public FileRecord setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getChecksum() {
        return checksum;
    }

    public FileRecord setChecksum(String checksum) {
        this.checksum = checksum;
        return this;
    }

    public int getRotation() {
        return rotation;
    }

    public FileRecord setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public int getRevision() {
        return revision;
    }

    public FileRecord setRevision(int revision) {
        this.revision = revision;
        return this;
    }

    public boolean isHidden() {
        return hidden;
    }

    public FileRecord setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public FileRecord setDescription(String description) {
        this.description = description;
        return this;
    }

    public boolean isAvailable() {
        return available;
    }

    public FileRecord setAvailable(boolean available) {
        this.available = available;
        return this;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public FileRecord setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public String getSourceId() {
        return sourceId;
    }

    public FileRecord setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public String getParentId() {
        return parentId;
    }

    public FileRecord setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public long getFileSize() {
        return fileSize;
    }

    public FileRecord setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public String getOwner() {
        return owner;
    }

    public FileRecord setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public boolean isPublished() {
        return published;
    }

    public FileRecord setPublished(boolean published) {
        this.published = published;
        return this;
    }

    public boolean isFeatured() {
        return featured;
    }

    public FileRecord setFeatured(boolean featured) {
        this.featured = featured;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public FileRecord setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getCategory() {
        return category;
    }

    public FileRecord setCategory(int category) {
        this.category = category;
        return this;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public FileRecord setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
        return this;
    }

    public long getScheduledAt() {
        return scheduledAt;
    }

    public FileRecord setScheduledAt(long scheduledAt) {
        this.scheduledAt = scheduledAt;
        return this;
    }

    public String getMetadata() {
        return metadata;
    }

    public FileRecord setMetadata(String metadata) {
        this.metadata = metadata;
        return this;
    }

    /**
     * Null when the object came from the no-arg constructor and setTtl was never called.
     */
    public Optional<Long> getTtl() {
        return ttl;
    }

    // a zero value is treated as unset
    public FileRecord setTtl(long ttl) {
        // Only exactly zero is unset; a negative ttl such as -1 becomes Optional.of(-1L).
        if (ttl == 0) {
            this.ttl = Optional.absent();
        } else {
            this.ttl = Optional.of(ttl);
        }
        return this;
    }

    public Optional<Integer> getRetryCount() {
        return retryCount;
    }

    // a zero value is treated as unset
    public FileRecord setRetryCount(int retryCount) {
        // Only exactly zero is unset; any other count, negative included, is kept as present.
        if (retryCount == 0) {
            this.retryCount = Optional.absent();
        } else {
            this.retryCount = Optional.of(retryCount);
        }
        return this;
    }

    public Optional<Long> getDeadline() {
        return deadline;
    }

    /**
     * Stored as given, with no zero check; passing null makes getDeadline return null.
     */
    public FileRecord setDeadline(Optional<Long> deadline) {
        this.deadline = deadline;
        return this;
    }

    /**
     * Each field matches the proto field of the same name that the proto constructor copies.
     */
    private String key;
    private int portalId;
    private String status;
    private long createdAt;
    private long updatedAt;
    private long lastAccessedAt;
    private String mimeType;
    private String parentPath;
    private String hostPath;
    private String filename;
    private int width;
    private int height;
    private String legacyGuid;
    private String thumbnailUrl;
    private String contentType;
    private String checksum;
    private int rotation;
    private int revision;
    private boolean hidden;
    private String description;
    private boolean available;
    private boolean encrypted;
    private String sourceId;
    private String parentId;
    private long fileSize;
    private String owner;
    private boolean published;
    private boolean featured;
    private int priority;
    private int category;
    private long expiresAt;
    private long scheduledAt;
    private String metadata;
    /**
     * Together with ttl and retryCount, the only fields that can express "not set"; the rest
     * always hold a value or its default.
     */
    private Optional<Long> deadline;

    private Optional<Long> ttl;
    private Optional<Integer> retryCount;

}
