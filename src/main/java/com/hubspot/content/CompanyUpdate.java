package com.hubspot.content;

import java.util.List;

/**
 * A company's shared update with the members who liked it and the comments on it.
 */
public class CompanyUpdate {
  private final Publication share;
  private List<Affiliation> likes;
  private List<NetworkUpdateComment> comments;

  public CompanyUpdate(Publication share) {
    this.share = share;
  }

  public Publication getShare() { return this.share; }

  public List<Affiliation> getLikes() { return this.likes; }

  public void setLikes(List<Affiliation> likes) { this.likes = likes; }

  public List<NetworkUpdateComment> getComments() { return this.comments; }

  public void setComments(List<NetworkUpdateComment> comments) { this.comments = comments; }
}
