/*
 * Models a comment left on a piece of content as a read-only interface plus a mutable builder that
 * also implements that interface, so a builder can be read wherever a Comment2 is expected. The
 * builder's setters return the builder for chaining. Several setters normalize input by trimming,
 * cutting to 255 characters or turning line and paragraph separators into newlines, while the
 * "Raw" setters store values exactly as given. Bean Validation annotations on fields and getters
 * declare limits for email, comment text, user name and URL. The display name is derived:
 * getUserName falls back to first and last name, and those fall back through override, raw and
 * user-name fields.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.hubspot.comments.base.State;

import java.util.Map;
import java.util.Optional;

import javax.validation.constraints.Min;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Getters for every stored comment value; the type parameter ties the interface to CommentBuilder
 * through BuilderSource.
 */
public interface Comment2 extends BuilderSource<Comment2.CommentBuilder> {

	long getId();

	int getPortalId();

	long getContentId();

	String getContentTitle();

	String getContentPermalink();

	long getCollectionId();

	long getCreatedAt();

	long getDeletedAt();

	String getUserName();

	String getUserEmail();

	String getFirstName();

	String getLastName();

	String getComment();

	String getUserUrl();

	State getState();

	String getUserIp();

	String getUserReferrer();

	String getUserAgent();

	String getContentAuthorEmail();

	String getContentAuthorName();

	long getContentCreatedAt();

	String getThreadId();

	String getReplyingTo();

	long getParentId();

	long getLegacyId();

	/**
	 * The builder's matching field carries the same annotation with an empty JSON object as its
	 * default value.
	 */
	@JsonDefault
	Map<String, String> getExtraContext();

	/**
	 * The parent is a ReplyCommentImpl, which is itself a full CommentBuilder, so a parent carries
	 * every comment field.
	 */
	ReplyComment.ReplyCommentImpl getParent();

	/**
	 * Each getter reads the current field value directly, so a builder that is still being filled
	 * can be passed and read as a Comment2; most fields start at Java defaults (0 or null).
	 */
	public static class CommentBuilder extends ImmutableBuilderBase<Comment2, CommentBuilder> implements Comment2 {
		long id;
		int portalId;
		/**
		 * Negative ids fail validation, while 0, which is also the unset default, passes.
		 */
		@Min(0L)
		long contentId;
		String contentTitle;
		String contentPermalink;
		@Min(0L)
		long collectionId;
		long createdAt;
		long deletedAt;
		String userName;
		/**
		 * Four name sources feed getFirstName and getLastName: an override beats the raw value,
		 * and for the first name the raw value beats userName.
		 */
		String firstNameOverride;
		String lastNameOverride;
		String rawFirstName;
		String rawLastName;
		/**
		 * Checked on the stored value, which setUserEmail has already trimmed but setUserEmailRaw
		 * has not; the message strings are the codes reported when a check fails.
		 */
		@NotEmpty(message = "email_empty")
		@Length(min = 2, max = 100, message = "email_length")
		String userEmail;
		/**
		 * The 2 to 10000 length applies after setComment has trimmed the text and replaced
		 * separators.
		 */
		@NotEmpty(message = "comment_empty")
		@Length(min = 2, max = 10000, message = "comment_length")
		String comment;
		String userUrl;
		State state;
		String userIp;
		String userReferrer;
		String userAgent;
		String contentAuthorEmail;
		String contentAuthorName;
		long contentCreatedAt;
		String threadId;
		String replyingTo;
		long parentId;
		long legacyId;
		/**
		 * Not set by the constructor, so it stays null on a new builder unless set explicitly.
		 */
		@JsonDefault(defaultValue = "{}")
		Map<String, String> extraContext;
		ReplyComment.ReplyCommentImpl parent;

		/**
		 * A new comment starts in PENDING_AKISMET state with thread id "0001.0000.0000"; set
		 * either value afterwards to override it.
		 */
		public CommentBuilder() {
			state = State.PENDING_AKISMET;
			threadId = "0001.0000.0000";
		}

		@Override
		public int getPortalId() {
			return portalId;
		}

		@Override
		public long getContentId() {
			return contentId;
		}

		@Override
		public String getContentTitle() {
			return contentTitle;
		}

		public CommentBuilder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		@Override
		public String getContentPermalink() {
			return contentPermalink;
		}

		public CommentBuilder setContentPermalink(String contentPermalink) {
			this.contentPermalink = contentPermalink;
			return this;
		}

		@Override
		public long getCollectionId() {
			return collectionId;
		}

		@Override
		public long getCreatedAt() {
			return createdAt;
		}

		@Override
		public long getDeletedAt() {
			return deletedAt;
		}

		/**
		 * Validation runs on the derived name, so a comment with no user name, first name or last
		 * name yields "" and fails the 1 to 100 length check.
		 */
		@Override
		@NotEmpty(message = "username_empty")
		@Length(min = 1, max = 100, message = "username_length")
		public String getUserName() {
			if (!Strings.isNullOrEmpty(userName)) {
				return userName;
			}
			// This fallback cannot recurse: userName is empty here, so getFirstName's own fallback
			// to userName yields "". Example: userName null, rawFirstName "Ann", rawLastName null
			// gives "Ann " trimmed to "Ann".
			return (Strings.nullToEmpty(getFirstName()) + " " + Strings.nullToEmpty(getLastName())).trim();
		}

		@Override
		public String getUserEmail() {
			return userEmail;
		}

		@Override
		public String getComment() {
			return comment;
		}

		@Override
		@Length(max = 200, message = "userurl_length")
		public String getUserUrl() {
			return userUrl;
		}

		@Override
		public long getId() {
			return id;
		}

		@Override
		public State getState() {
			return state;
		}

		@Override
		public String getUserIp() {
			return userIp;
		}

		@Override
		public String getUserReferrer() {
			return userReferrer;
		}

		@Override
		public String getUserAgent() {
			return userAgent;
		}

		public CommentBuilder setId(long id) {
			this.id = id;
			return this;
		}

		public CommentBuilder setPortalId(int portalId) {
			this.portalId = portalId;
			return this;
		}

		public CommentBuilder setContentId(long contentId) {
			this.contentId = contentId;
			return this;
		}

		public CommentBuilder setCollectionId(long collectionId) {
			this.collectionId = collectionId;
			return this;
		}

		public CommentBuilder setCreatedAt(long createdAt) {
			this.createdAt = createdAt;
			return this;
		}

		public CommentBuilder setDeletedAt(long deletedAt) {
			this.deletedAt = deletedAt;
			return this;
		}

		public CommentBuilder setLegacyId(long legacyId) {
			this.legacyId = legacyId;
			return this;
		}

		/**
		 * Trimmed, so an all-blank name becomes "" and getUserName treats it as unset; a null
		 * stays null.
		 */
		public CommentBuilder setUserName(String name) {
			userName = StringUtils.trim(name);
			return this;
		}

		public CommentBuilder setUserEmail(String email) {
			userEmail = StringUtils.trim(email);
			return this;
		}

		/**
		 * Null becomes "", each U+2028 or U+2029 becomes "\n", then the result is trimmed.
		 * Example: "  hi" + U+2028 + "there " becomes "hi\nthere".
		 */
		public CommentBuilder setComment(String text) {
			comment = StringUtils.trim(
					Optional.ofNullable(text)
							.orElse("")
							.replaceAll("\\u2028|\\u2029", "\n"));
			return this;
		}

		public CommentBuilder setUserUrl(String url) {
			userUrl = StringUtils.trim(url);
			return this;
		}

		public CommentBuilder setState(State state) {
			this.state = state;
			return this;
		}

		public CommentBuilder setUserIp(String userIp) {
			this.userIp = userIp;
			return this;
		}

		public CommentBuilder setUserReferrer(String referrer) {
			// Keeps at most the first 255 characters; a null referrer stays null.
			userReferrer = StringUtils.substring(referrer, 0, 255);
			return this;
		}

		public CommentBuilder setUserAgent(String agent) {
			// Same 255-character cut as the referrer.
			userAgent = StringUtils.substring(agent, 0, 255);
			return this;
		}

		@Override
		public String getContentAuthorEmail() {
			return contentAuthorEmail;
		}

		public CommentBuilder setContentAuthorEmail(String contentAuthorEmail) {
			this.contentAuthorEmail = contentAuthorEmail;
			return this;
		}

		@Override
		public String getContentAuthorName() {
			return contentAuthorName;
		}

		public CommentBuilder setContentAuthorName(String contentAuthorName) {
			this.contentAuthorName = contentAuthorName;
			return this;
		}

		public CommentBuilder setContentCreatedAt(long contentCreatedAt) {
			this.contentCreatedAt = contentCreatedAt;
			return this;
		}

		@Override
		public String getThreadId() {
			return threadId;
		}

		public CommentBuilder setThreadId(String threadId) {
			this.threadId = threadId;
			return this;
		}

		@Override
		public String getReplyingTo() {
			return replyingTo;
		}

		public CommentBuilder setReplyingTo(String replyingTo) {
			this.replyingTo = replyingTo;
			return this;
		}

		@Override
		public long getParentId() {
			return parentId;
		}

		@Override
		public long getLegacyId() {
			return legacyId;
		}

		public CommentBuilder setParentId(long parentId) {
			this.parentId = parentId;
			return this;
		}

		@Override
		public Map<String, String> getExtraContext() {
			return extraContext;
		}

		public CommentBuilder setExtraContext(Map<String, String> extraContext) {
			this.extraContext = extraContext;
			return this;
		}

		@Override
		public ReplyComment.ReplyCommentImpl getParent() {
			return parent;
		}

		public CommentBuilder setParent(ReplyComment.ReplyCommentImpl parent) {
			this.parent = parent;
			return this;
		}

		@Override
		public long getContentCreatedAt() {
			return contentCreatedAt;
		}

		/**
		 * Stores the email untouched, unlike setUserEmail, which trims it.
		 */
		public CommentBuilder setUserEmailRaw(String userEmail) {
			this.userEmail = userEmail;
			return this;
		}

		public CommentBuilder setRawFirstName(String rawFirstName) {
			this.rawFirstName = rawFirstName;
			return this;
		}

		public CommentBuilder setRawLastName(String rawLastName) {
			this.rawLastName = rawLastName;
			return this;
		}

		public CommentBuilder setFirstNameOverride(String firstNameOverride) {
			this.firstNameOverride = firstNameOverride;
			return this;
		}

		public CommentBuilder setLastNameOverride(String lastNameOverride) {
			this.lastNameOverride = lastNameOverride;
			return this;
		}

		/**
		 * Stores the URL untouched, unlike setUserUrl, which trims it.
		 */
		public CommentBuilder setUserUrlRaw(String userUrl) {
			this.userUrl = userUrl;
			return this;
		}

		/**
		 * Precedence is override, then raw first name, then userName, and the result is never
		 * null. Example: userName "Ann Lee" with no raw or override value returns "Ann Lee".
		 */
		@Override
		public String getFirstName() {
			String firstName = this.userName;
			if (this.rawFirstName != null) {
				firstName = this.rawFirstName;
			}
			if (this.firstNameOverride != null) {
				firstName = this.firstNameOverride;
			}
			return Strings.nullToEmpty(firstName);
		}

		/**
		 * Unlike the first name, there is no fallback to userName: override beats raw, and the
		 * result is never null.
		 */
		@Override
		public String getLastName() {
			String lastName = this.rawLastName;
			if (this.lastNameOverride != null) {
				lastName = this.lastNameOverride;
			}
			return Strings.nullToEmpty(lastName);
		}
	}
}
