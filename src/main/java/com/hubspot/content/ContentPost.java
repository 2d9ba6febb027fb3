/*
 * Models a post with its creator, web profile, likes and comments for XML and JSON binding.
 * Creation time is stored as epoch milliseconds and exposed as a Date only through a derived
 * getter that JSON ignores. Most properties are marked to omit default values such as 0, false and
 * null. The like and comment lists start as empty wrappers, so their list views work on a freshly
 * built post.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement( name = "post" )
public class ContentPost extends BaseEntity {
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  protected long createdAtMillis;
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  protected String title;
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  protected String summary;
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  protected String permalink;
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  protected boolean published;
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  protected boolean pinned;
  
  @JsonProperty("creator")
  protected PersonProfile creator;
 
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  protected WebProfile webProfile;
  
  /**
   * Serialized as "likes" while getLikes exposes only its values; both this and commentList must
   * stay non-null, since getLikes, getComments and toString dereference them.
   */
  @JsonProperty("likes")
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  protected ValueList2<Affiliation> likeList = new ValueList2<Affiliation>();
  
  @JsonProperty("comments")
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  protected ValueList2<Comment3> commentList = new ValueList2<Comment3>();

  public ContentPost() {}

  public WebProfile getWebProfile() { return this.webProfile; }
  public void setWebProfile(WebProfile profile) {
    this.webProfile = profile;
  }

  public long getCreatedAtMillis() { return createdAtMillis;}
  public void setCreatedAtMillis(long createdAtMillis) {
    this.createdAtMillis = createdAtMillis;
  }

  public String getTitle() { return title; }
  public void setTitle(String title) { this.title = title; }

  public String getSummary() { return summary; }
  public void setSummary(String summary) { this.summary = summary; }

  public String getPermalink() { return permalink; }
  /**
   * Replaces every occurrence of the API host-and-version segment with the public web host,
   * keeping the rest of the URL; a value without that segment is stored as given, and a null
   * argument throws NullPointerException.
   */
  public void setPermalink(String permalink) {
    this.permalink = permalink.replace("api.linkedin.com/v1", "www.linkedin.com");
  }

  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  public boolean isPublished() { return published; }
  public void setPublished(boolean published) {
    this.published = published;
  }

  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  public boolean isPinned() { return pinned; }
  public void setPinned(boolean pinned) {
    this.pinned = pinned;
  }

  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  public PersonProfile getCreator() { return creator; }
  public void setCreator(PersonProfile creator) {
    this.creator = creator;
  }

  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  public ValueList2<Affiliation> getLikeList() { return this.likeList; }
  public void setLikeList(ValueList2<Affiliation> likeList) {
    this.likeList = likeList;
  }
  @JsonIgnore
  public List<Affiliation> getLikes() { return likeList.getValues(); }

  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  public ValueList2<Comment3> getCommentList() { return this.commentList; }
  public void setCommentList(ValueList2<Comment3> commentList) {
    this.commentList = commentList;
  }
  @JsonIgnore
  public List<Comment3> getComments() { return this.commentList.getValues(); }

  /**
   * Zero means unset and yields null; otherwise 1000 gives a Date one second after the epoch. JSON
   * ignores this getter, so only createdAtMillis is serialized.
   */
  @JsonIgnore
  public Date getCreatedAt() { return createdAtMillis == 0 ? null : new Date(createdAtMillis); }

  /**
   * Reports the derived Date instead of the raw millis, so an unset time prints as null.
   */
  public String toString() {
    return Objects.toStringHelper(this)
                  .add("id", id)
                  .add("title", title)
                  .add("summary", summary)
                  .add("createdAt", getCreatedAt())
                  .add("likes", getLikes())
                  .add("comments", getComments())
                  .toString();
  }
}
