/*
 * Presents a Comment2 to templates by delegating its Comment2 getters to a wrapped sourceComment,
 * and adds its own site, spam-check, notification and approval fields plus an optional parent
 * BlogPost. Setters for comment properties do not touch the wrapped object's fields; each one
 * calls toBuilder(), sets one value, calls buildCopy() and reassigns sourceComment to the result.
 * Setters for the added fields write plain primitive fields instead. The parent post, when present
 * with a parent blog, supplies the date format and language that getCreatedDateLocalized passes to
 * FormattedDate.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.Buildable;
import com.hubspot.content.Comment2;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.ReplyComment;
import com.hubspot.jinjava.objects.date.FormattedDate;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Map;

/**
 * Wraps a blog comment so it can be rendered in templates, with additional
 * attributes attached such as the parent blog post.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class RenderComment implements Comment2
{
    /**
     * Filled by every constructor; the no-argument one supplies an empty built comment so the
     * delegating getters have an object to read, and each comment-property setter reassigns it.
     */
    private Comment2 sourceComment;
    /**
     * Serialized under the key "post" rather than the field name.
     */
    @JsonProperty( "post" )
    private BlogPost parentBlogPost;

    /**
     * These added fields are primitives, so unset values read back as 0 or false, never null, even
     * through the boxed getters and setters below.
     */
    private long siteId;
    private long akismetCheckedAt;
    private boolean akismetPassed;
    private long emailNotificationStartedAt;
    private long emailNotificationFinishedAt;
    private boolean jsSpamCheckValid;
    private boolean keypressSpamCheckValid;
    private boolean rateLimited;
    private int approvalStatus;
    private boolean subscribeToFollowUps;



    public RenderComment()
    {
        // Starts from an empty built comment so getters and setters work before any other value is
        // supplied, e.g. when the bean is filled by calling setters one by one.
        sourceComment = new Comment2.CommentBuilder().buildCopy();
    }

    public RenderComment( Comment2 external )
    {
        // Stores the given comment as is; parentBlogPost stays null, so getCreatedDateLocalized
        // passes a null format and language.
        sourceComment = external;
    }

    public RenderComment( Comment2 external, BlogPost parentBlogPost )
    {
        sourceComment = external;
        this.parentBlogPost = parentBlogPost;
    }

    /**
     * Excluded from JSON, so the wrapped comment appears only through the delegated properties.
     */
    @JsonIgnore
    public Comment2 getSourceComment()
    {
        return sourceComment;
    }

    /**
     * Returns the BlogPost field typed as the wider Content.
     */
    public Content getParentBlogPost()
    {
        return parentBlogPost;
    }

    public void setParentBlogPost( BlogPost blogPost )
    {
        parentBlogPost = blogPost;
    }

    @JsonIgnore
    public ZonedDateTime getCreatedDateLocalTime()
    {
        // Despite the name, the zone is fixed to UTC: a createdAt of 0 gives 1970-01-01T00:00Z.
        return ZonedDateTime.ofInstant( Instant.ofEpochMilli( getCreatedAt() ), ZoneOffset.UTC );
    }

    @JsonIgnore
    public FormattedDate getCreatedDateLocalized()
    {
        ZonedDateTime createdDateLocalTime = getCreatedDateLocalTime();
        String publishDateFormat = null;
        String language = null;
        // Both the post and its parent blog must be present; otherwise format and language stay
        // null and FormattedDate receives nulls.
        if (parentBlogPost != null && parentBlogPost.getParentBlog() != null)
        {
            ContentGroup parentBlog = parentBlogPost.getParentBlog();
            publishDateFormat = parentBlog.getPublishDateFormat();
            language = parentBlog.getLanguage();
        }
        return new FormattedDate( publishDateFormat, language, createdDateLocalTime );
    }

    /**
     * Alias of getUserUrl: setUserWebsite and setUserUrl write the same property through
     * setUserUrl, so whichever is called last wins.
     */
    public String getUserWebsite()
    {
        return sourceComment.getUserUrl();
    }

    public void setUserWebsite( String userWebsite )
    {
        sourceComment = sourceComment.toBuilder().setUserUrl( userWebsite ).buildCopy();
    }

    /**
     * Alias of getUserIp; setRemoteIp and setUserIp both write the user IP, so the later call
     * wins.
     */
    public String getRemoteIp()
    {
        return sourceComment.getUserIp();
    }

    public void setRemoteIp( String remoteIp )
    {
        sourceComment = sourceComment.toBuilder().setUserIp( remoteIp ).buildCopy();
    }

    /**
     * Alias of getUserReferrer; setReferrer and setUserReferrer share one property.
     */
    public String getReferrer()
    {
        return sourceComment.getUserReferrer();
    }

    public void setReferrer( String referrer )
    {
        sourceComment = sourceComment.toBuilder().setUserReferrer( referrer ).buildCopy();
    }

    public Long getSiteId()
    {
        // Boxes the primitive field, so a site id that was never set returns 0, not null.
        return siteId;
    }

    public void setSiteId( Long siteId )
    {
        this.siteId = siteId;
    }

    public Long getAkismetCheckedAt()
    {
        return akismetCheckedAt;
    }

    public void setAkismetCheckedAt( Long akismetCheckedAt )
    {
        this.akismetCheckedAt = akismetCheckedAt;
    }

    public Boolean getAkismetPassed()
    {
        return akismetPassed;
    }

    public void setAkismetPassed( Boolean akismetPassed )
    {
        this.akismetPassed = akismetPassed;
    }

    public Long getEmailNotificationStartedAt()
    {
        return emailNotificationStartedAt;
    }

    public void setEmailNotificationStartedAt( Long emailNotificationStartedAt )
    {
        this.emailNotificationStartedAt = emailNotificationStartedAt;
    }

    public Long getEmailNotificationFinishedAt()
    {
        return emailNotificationFinishedAt;
    }

    public void setEmailNotificationFinishedAt( Long emailNotificationFinishedAt )
    {
        this.emailNotificationFinishedAt = emailNotificationFinishedAt;
    }

    public Boolean getJsSpamCheckValid()
    {
        return jsSpamCheckValid;
    }

    public void setJsSpamCheckValid( Boolean jsSpamCheckValid )
    {
        this.jsSpamCheckValid = jsSpamCheckValid;
    }

    /**
     * Unlike the Boolean flags above, this and isRateLimited use primitive boolean with "is"
     * getters.
     */
    public boolean isKeypressSpamCheckValid()
    {
        return keypressSpamCheckValid;
    }

    public void setKeypressSpamCheckValid( boolean keypressSpamCheckValid )
    {
        this.keypressSpamCheckValid = keypressSpamCheckValid;
    }

    public boolean isRateLimited()
    {
        return rateLimited;
    }

    public void setRateLimited( boolean isRateLimited )
    {
        this.rateLimited = isRateLimited;
    }

    public Integer getApprovalStatus()
    {
        return approvalStatus;
    }

    public void setApprovalStatus( Integer approvalStatus )
    {
        this.approvalStatus = approvalStatus;
    }

    public Boolean getSubscribeToFollowUps()
    {
        return subscribeToFollowUps;
    }

    public void setSubscribeToFollowUps( Boolean subscribeToFollowUps )
    {
        this.subscribeToFollowUps = subscribeToFollowUps;
    }

    /**
     * Each Comment2 property from here on follows one pattern: the getter reads from
     * sourceComment, and the setter rebuilds the comment with one field changed and reassigns
     * sourceComment, so later reads see the new value.
     */
    @Override
    public long getId() {
        return sourceComment.getId();
    }

    public void setId( long id ) {
        // For example setId(5) followed by getId() returns 5, read from the rebuilt comment.
        sourceComment = sourceComment.toBuilder().setId( id ).buildCopy();
    }

    @Override
    public int getPortalId() {
        return sourceComment.getPortalId();
    }

    public void setPortalId( int portalId ) {
        sourceComment = sourceComment.toBuilder().setPortalId( portalId ).buildCopy();
    }

    @Override
    public long getContentId() {
        return sourceComment.getContentId();
    }

    public void setContentId( long contentId ) {
        sourceComment = sourceComment.toBuilder().setContentId( contentId ).buildCopy();
    }

    @Override
    public String getContentTitle() {
        return sourceComment.getContentTitle();
    }

    public void setContentTitle( String contentTitle ) {
        sourceComment = sourceComment.toBuilder().setContentTitle( contentTitle ).buildCopy();
    }

    @Override
    public String getContentPermalink() {
        return sourceComment.getContentPermalink();
    }

    public void setContentPermalink( String contentPermalink ) {
        sourceComment = sourceComment.toBuilder().setContentPermalink( contentPermalink ).buildCopy();
    }

    @Override
    public long getCollectionId() {
        return sourceComment.getCollectionId();
    }

    public void setCollectionId( long collectionId ) {
        sourceComment = sourceComment.toBuilder().setCollectionId( collectionId ).buildCopy();
    }

    @Override
    public long getCreatedAt() {
        return sourceComment.getCreatedAt();
    }

    public void setCreatedAt( long createdAt ) {
        sourceComment = sourceComment.toBuilder().setCreatedAt( createdAt ).buildCopy();
    }

    /**
     * A second name for createdAt: getCreated and setCreated read and write the same value as
     * getCreatedAt and setCreatedAt.
     */
    public long getCreated() {
        return sourceComment.getCreatedAt();
    }

    public void setCreated( long created ) {
        sourceComment = sourceComment.toBuilder().setCreatedAt( created ).buildCopy();
    }

    @Override
    public long getDeletedAt() {
        return sourceComment.getDeletedAt();
    }

    public void setDeletedAt( long deletedAt ) {
        sourceComment = sourceComment.toBuilder().setDeletedAt( deletedAt ).buildCopy();
    }

    @Override
    public String getUserName() {
        return sourceComment.getUserName();
    }

    public void setUserName( String userName ) {
        sourceComment = sourceComment.toBuilder().setUserName( userName ).buildCopy();
    }

    @Override
    public String getUserEmail() {
        return sourceComment.getUserEmail();
    }

    public void setUserEmail( String userEmail ) {
        sourceComment = sourceComment.toBuilder().setUserEmail( userEmail ).buildCopy();
    }

    @Override
    public String getFirstName() {
        return sourceComment.getFirstName();
    }

    public void setFirstName( String firstName ) {
        // Writes through the builder's setRawFirstName, not a setter named after getFirstName.
        sourceComment = sourceComment.toBuilder().setRawFirstName( firstName ).buildCopy();
    }

    @Override
    public String getLastName() {
        return sourceComment.getLastName();
    }

    public void setLastName( String lastName ) {
        // Writes through the builder's setRawLastName, not a setter named after getLastName.
        sourceComment = sourceComment.toBuilder().setRawLastName( lastName ).buildCopy();
    }

    @Override
    public String getComment() {
        return sourceComment.getComment();
    }

    public void setComment( String comment ) {
        sourceComment = sourceComment.toBuilder().setComment( comment ).buildCopy();
    }

    @Override
    public String getUserUrl() {
        return sourceComment.getUserUrl();
    }

    public void setUserUrl( String userUrl ) {
        sourceComment = sourceComment.toBuilder().setUserUrl( userUrl ).buildCopy();
    }

    @Override
    public com.hubspot.comments.base.State getState() {
        return sourceComment.getState();
    }

    public void setState( com.hubspot.comments.base.State state ) {
        sourceComment = sourceComment.toBuilder().setState( state ).buildCopy();
    }

    @Override
    public String getUserIp() {
        return sourceComment.getUserIp();
    }

    public void setUserIp( String userIp ) {
        sourceComment = sourceComment.toBuilder().setUserIp( userIp ).buildCopy();
    }

    @Override
    public String getUserReferrer() {
        return sourceComment.getUserReferrer();
    }

    public void setUserReferrer( String userReferrer ) {
        sourceComment = sourceComment.toBuilder().setUserReferrer( userReferrer ).buildCopy();
    }

    @Override
    public String getUserAgent() {
        return sourceComment.getUserAgent();
    }

    public void setUserAgent( String userAgent ) {
        sourceComment = sourceComment.toBuilder().setUserAgent( userAgent ).buildCopy();
    }

    @Override
    public String getContentAuthorEmail() {
        return sourceComment.getContentAuthorEmail();
    }

    public void setContentAuthorEmail( String contentAuthorEmail ) {
        sourceComment = sourceComment.toBuilder().setContentAuthorEmail( contentAuthorEmail ).buildCopy();
    }

    @Override
    public String getContentAuthorName() {
        return sourceComment.getContentAuthorName();
    }

    public void setContentAuthorName( String contentAuthorName ) {
        sourceComment = sourceComment.toBuilder().setContentAuthorName( contentAuthorName ).buildCopy();
    }

    @Override
    public long getContentCreatedAt() {
        return sourceComment.getContentCreatedAt();
    }

    public void setContentCreatedAt( long contentCreatedAt ) {
        sourceComment = sourceComment.toBuilder().setContentCreatedAt( contentCreatedAt ).buildCopy();
    }

    @Override
    public String getThreadId() {
        return sourceComment.getThreadId();
    }

    public void setThreadId( String threadId ) {
        sourceComment = sourceComment.toBuilder().setThreadId( threadId ).buildCopy();
    }

    @Override
    public String getReplyingTo() {
        return sourceComment.getReplyingTo();
    }

    public void setReplyingTo( String replyingTo ) {
        sourceComment = sourceComment.toBuilder().setReplyingTo( replyingTo ).buildCopy();
    }

    @Override
    public long getParentId() {
        return sourceComment.getParentId();
    }

    public void setParentId( long parentId ) {
        // Sets the numeric parent id only; getParent below returns an object read from the wrapped
        // comment, not one built from this id.
        sourceComment = sourceComment.toBuilder().setParentId( parentId ).buildCopy();
    }

    @Override
    public long getLegacyId() {
        return sourceComment.getLegacyId();
    }

    public void setLegacyId( long legacyId ) {
        sourceComment = sourceComment.toBuilder().setLegacyId( legacyId ).buildCopy();
    }

    /**
     * Returns the wrapped comment's builder typed as Comment2.CommentBuilder. toBuilder returns
     * the same builder.
     */
    public Comment2.CommentBuilder toBuilder4() {
        return sourceComment.toBuilder();
    }

    @Override
    @JsonDefault( defaultValue = "{}" )
    public Map<String, String> getExtraContext()
    {
        // The annotation gives this map property a default of "{}", an empty JSON object.
        return sourceComment.getExtraContext();
    }

    @Override
    public ReplyComment.ReplyCommentImpl getParent()
    {
        // Returned as ReplyComment.ReplyCommentImpl, straight from the wrapped comment.
        return sourceComment.getParent();
    }

    @Override
    public Comment2.CommentBuilder toBuilder()
    {
        // Delegates to toBuilder4 so that both names return the same builder; the setters above
        // call sourceComment.toBuilder() directly, not this method.
        return toBuilder4();
    }
}
