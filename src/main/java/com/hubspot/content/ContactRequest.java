/*
 * Describes a request about one contact in one portal: a vid, a force flag and an optional email
 * address. The builder implements the read interface itself, and each setter returns the builder
 * for chaining.
 */
package com.hubspot.content;

public interface ContactRequest extends BuilderSource<ContactRequest.ContactRequestBuilder> {
  int getPortalId();
  long getVid();
  boolean getForce();
  String getEmailAddress();

  public class ContactRequestBuilder extends ImmutableBuilderBase<ContactRequest, ContactRequestBuilder> implements ContactRequest {
    private int portalId;
    private long vid;
    /**
     * Unless they are set, force is false, emailAddress is null, and portalId and vid are zero.
     */
    private boolean force = false;
    private String emailAddress = null;

    @Override
    public int getPortalId() {
      return portalId;
    }

    public ContactRequestBuilder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    @Override
    public long getVid() {
      return vid;
    }

    public ContactRequestBuilder setVid(long vid) {
      this.vid = vid;
      return this;
    }

    @Override
    public boolean getForce() {
      return force;
    }

    public ContactRequestBuilder setForce(boolean force) {
      this.force = force;
      return this;
    }

    @Override
    public String getEmailAddress() {
      return emailAddress;
    }

    public ContactRequestBuilder setEmailAddress(String emailAddress) {
      this.emailAddress = emailAddress;
      return this;
    }
  }
}
