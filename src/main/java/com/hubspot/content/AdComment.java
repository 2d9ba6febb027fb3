/*
 * Pairs a publication's comment and content with an ad account, and binds the account under the
 * hyphenated JSON name "ad-account" in the constructor, getter and setter alike so reading and
 * writing use the same key.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude( JsonInclude.Include.NON_NULL )
public class AdComment extends Publication {
  private BaseEntity adAccount;
  
  public AdComment() {}
  public AdComment(
          @JsonProperty("ad-account") BaseEntity adAccount,
          @JsonProperty("comment") String comment,
          @JsonProperty("content") WebProfile webProfile
  ) {
    this.adAccount = adAccount;
    this.comment = comment;
    this.content = webProfile;
  }

  /**
   * Wraps the plain account id in a fresh BaseEntity and copies comment and content from the
   * publication by reference; visibility is forced to DARK whatever the source had.
   */
  public AdComment(String account, Publication publication) {
    this.adAccount = new BaseEntity();
    this.adAccount.setId(account);
    this.comment = publication.getComment();
    this.content = publication.getContent();
    this.visibility = Publication.Visibility.DARK;
  }

  @JsonProperty("ad-account")
  public BaseEntity getAdAccount() { return this.adAccount; }
  @JsonProperty("ad-account")
  public void setAdAccount(BaseEntity adAccount) {
    this.adAccount = adAccount;
  }
}
