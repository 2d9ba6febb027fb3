/*
 * Defines a portal message whose builder class doubles as the value: PortalMessageBuilder
 * implements PortalMessage, so its getters read the same fields that its fluent setters write.
 * Each builder starts with a random UUID guid and a creation time taken when the builder is
 * constructed. Every setter overwrites one field and returns the builder for chaining. getKey and
 * getKind are derived from portalId, appId, suspended and isoPool on each call and are left out of
 * JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Objects;

import java.util.UUID;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@Deprecated
public interface PortalMessage extends Buildable<PortalMessage.PortalMessageBuilder>
{
  String getGuid();

  int getPortalId();

  Integer getAppId();

  Boolean isSuspended();

  Boolean isIsoPool();

  Long getEmailCampaignId();

  String getMessage();

  long getCreatedAt();

  boolean isRead();

  String getSubject();

  String getBody();

  Float getMinScore();

  Float getMaxScore();

  Integer getPriority();

  @JsonIgnore
  PortalKey getKey();

  @JsonIgnore
  MessageKind getKind();

  public static enum MessageKind
  {
    NOTIFICATION,
    ISOPOOL,
    SUSPENSION
  }

  public static class PortalMessageBuilder extends AbstractBuilder<PortalMessage, PortalMessageBuilder> implements
      PortalMessage
  {
    /**
     * Defaults to a fresh random UUID string per builder, so two builders differ in guid unless
     * setGuid gives them the same one.
     */
    private String guid = UUID.randomUUID().toString();
    /**
     * Wall-clock milliseconds at builder construction, not at any later setter call; setCreatedAt
     * overrides it.
     */
    private long createdAt = System.currentTimeMillis();

    /**
     * The constraint requires at least 1, but the field defaults to 0, so a builder with no
     * setPortalId call fails a Bean Validation check.
     */
    @Min(1)
    private int portalId;

    /**
     * Null means the message targets the whole portal rather than one app; see getKey.
     */
    private Integer appId;

    @NotNull
    private boolean suspended;

    @NotNull
    private boolean isoPool;

    private Long emailCampaignId;
    private String message;
    private boolean read;
    private String subject;
    private String body;
    private Float minScore;
    private Float maxScore;
    private Integer priority;

    @Override
    public String getGuid()
    {
      return guid;
    }

    @Override
    public int getPortalId()
    {
      return portalId;
    }

    @Override
    public Integer getAppId()
    {
      return appId;
    }

    @Override
    public Boolean isSuspended()
    {
      // Boxes the primitive, so the result is never null.
      return suspended;
    }

    @Override
    public Boolean isIsoPool()
    {
      return isoPool;
    }

    @Override
    public Long getEmailCampaignId()
    {
      return emailCampaignId;
    }

    @Override
    public String getMessage()
    {
      return message;
    }

    @Override
    public long getCreatedAt()
    {
      return createdAt;
    }

    @Override
    public boolean isRead()
    {
      return read;
    }

    @Override
    public String getSubject()
    {
      return subject;
    }

    @Override
    public String getBody()
    {
      return body;
    }

    @Override
    public Float getMinScore()
    {
      return minScore;
    }

    @Override
    public Float getMaxScore()
    {
      return maxScore;
    }

    @Override
    public Integer getPriority()
    {
      return priority;
    }

    public PortalMessageBuilder setGuid(String guid)
    {
      this.guid = guid;
      return this;
    }

    public PortalMessageBuilder setPortalId(int portalId)
    {
      this.portalId = portalId;
      return this;
    }

    /**
     * Takes a primitive, so this setter can set appId but cannot clear it back to null.
     */
    public PortalMessageBuilder setAppId(int appId)
    {
      this.appId = appId;
      return this;
    }

    public PortalMessageBuilder setSuspended(Boolean suspended)
    {
      // Unboxing a null argument throws NullPointerException.
      this.suspended = suspended;
      return this;
    }

    public PortalMessageBuilder setIsoPool(Boolean isoPool)
    {
      this.isoPool = isoPool;
      return this;
    }

    public PortalMessageBuilder setEmailCampaignId(Long emailCampaignId)
    {
      this.emailCampaignId = emailCampaignId;
      return this;
    }

    public PortalMessageBuilder setMessage(String message)
    {
      this.message = message;
      return this;
    }

    public PortalMessageBuilder setCreatedAt(long createdAt)
    {
      this.createdAt = createdAt;
      return this;
    }

    public PortalMessageBuilder setRead(boolean read)
    {
      this.read = read;
      return this;
    }

    public PortalMessageBuilder setSubject(String subject)
    {
      this.subject = subject;
      return this;
    }

    public PortalMessageBuilder setBody(String body)
    {
      this.body = body;
      return this;
    }

    public PortalMessageBuilder setMinScore(Float minScore)
    {
      this.minScore = minScore;
      return this;
    }

    public PortalMessageBuilder setMaxScore(Float maxScore)
    {
      this.maxScore = maxScore;
      return this;
    }

    public PortalMessageBuilder setPriority(Integer priority)
    {
      this.priority = priority;
      return this;
    }


    /**
     * Alias of setPortalId with the same effect.
     */
    public PortalMessageBuilder withPortalId(int portalId) {
      return setPortalId(portalId);
    }

    @Override
    public PortalKey getKey()
    {
      // Example: portalId 5 with appId null gives PortalKey.ofPortal(5); with appId 7 it gives
      // PortalKey.ofApp(5, 7).
      if (appId == null) {
        return PortalKey.ofPortal(portalId);
      } else {
        return PortalKey.ofApp(portalId, appId);
      }
    }

    @Override
    public MessageKind getKind()
    {
      // Suspension outranks iso pool, so with both flags true the kind is SUSPENSION; NOTIFICATION
      // results only when both are false.
      if (suspended) {
        return MessageKind.SUSPENSION;
      }
      if (isoPool) {
        return MessageKind.ISOPOOL;
      }

      return MessageKind.NOTIFICATION;
    }

    @Override
    public int hashCode()
    {
      // Hashes five of the fields that equals compares; because equals checks all of them, equal
      // builders still get equal hashes.
      return Objects.hashCode(guid, portalId, appId, emailCampaignId, createdAt);
    }

    @Override
    public boolean equals(Object obj)
    {
      if (obj == this) {
        return true;
      }
      // Requires an exact class match, so a subclass instance never equals a plain
      // PortalMessageBuilder.
      if (obj == null || obj.getClass() != getClass()) {
        return false;
      }

      PortalMessageBuilder that = (PortalMessageBuilder) obj;

      // Compares every stored field, including message, read, scores and priority, so two builders
      // with the same guid still differ if any other field differs.
      return Objects.equal(this.guid, that.guid) &&
             Objects.equal(this.portalId, that.portalId) &&
             Objects.equal(this.appId, that.appId) &&
             Objects.equal(this.suspended, that.suspended) &&
             Objects.equal(this.emailCampaignId, that.emailCampaignId) &&
             Objects.equal(this.message, that.message) &&
             Objects.equal(this.createdAt, that.createdAt) &&
             Objects.equal(this.read, that.read) &&
             Objects.equal(this.subject, that.subject) &&
             Objects.equal(this.body, that.body) &&
             Objects.equal(this.minScore, that.minScore) &&
             Objects.equal(this.maxScore, that.maxScore) &&
             Objects.equal(this.priority, that.priority) &&
             Objects.equal(this.isoPool, that.isoPool);
    }

  }

}
