/*
 * Holds a version's author name and authored time in millis, as read from a snapshot row.
 */
package com.hubspot.content;

public class AuthorInfo {
  private String author;
  private long authoredAt;

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public long getAuthoredAt() {
    return authoredAt;
  }

  public void setAuthoredAt(long authoredAt) {
    this.authoredAt = authoredAt;
  }
}
