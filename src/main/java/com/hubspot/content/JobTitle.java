package com.hubspot.content;

/**
 * A job title on the social network, as its API returns it.
 */
public class JobTitle extends BaseEntity {
  private String title;

  public JobTitle() {}

  public JobTitle(String id, String title) {
    this.id = id;
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
