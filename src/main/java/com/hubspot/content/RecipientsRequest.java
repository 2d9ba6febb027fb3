/*
 * Carries a portal id, a collection of recipients and a multimap of ids grouped by string key.
 * Each Recipient holds an email address and optional contact and owner ids. Builders are mutable
 * implementations with chainable setters. Jackson omits empty values when writing and ignores
 * unknown properties when reading. Optionals here are java.util.Optional rather than Guava's.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.Optional;

@JsonInclude(JsonInclude.Include.NON_EMPTY) @JsonIgnoreProperties(ignoreUnknown = true) public interface RecipientsRequest extends BuilderSource<RecipientsRequest.RecipientsRequestBuilder>{

  public int getPortalId();

  public Collection<Recipient> getRecipients();

  public Multimap<String, Long> getIdsByKey();

  public static class RecipientsRequestBuilder extends EqualityBuilderBase<RecipientsRequest, RecipientsRequestBuilder> implements RecipientsRequest {

    private int portalId;
    /**
     * Both recipients and idsByKey start null and are stored by reference in their setters, with
     * no copy.
     */
    private Collection<Recipient> recipients;
    private Multimap<String, Long> idsByKey;

    @Override
    public int getPortalId() {
      return portalId;
    }

    public RecipientsRequestBuilder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    @Override
    public Collection<Recipient> getRecipients() {
      return recipients;
    }

    public RecipientsRequestBuilder setRecipients(Collection<Recipient> recipients) {
      this.recipients = recipients;
      return this;
    }

    @Override
    public Multimap<String, Long> getIdsByKey() {
      return idsByKey;
    }

    public RecipientsRequestBuilder setIdsByKey(Multimap<String, Long> idsByKey) {
      this.idsByKey = idsByKey;
      return this;
    }
  }

  @JsonInclude(JsonInclude.Include.NON_EMPTY) @JsonIgnoreProperties(ignoreUnknown = true) public interface Recipient extends BuilderSource<Recipient.RecipientBuilder>{

    public String getEmail();

    public Optional<Long> getContactId();

    public Optional<Long> getOwnerId();

    public static class RecipientBuilder extends EqualityBuilderBase<Recipient, RecipientBuilder> implements Recipient{

      private String email;

      @Override
      public String getEmail() {
        return email;
      }

      public RecipientBuilder setEmail(String email) {
        this.email = email;
        return this;
      }

      @Override
      public Optional<Long> getContactId() {
        return contactId;
      }

      /**
       * Takes a primitive, so it can only make the id present; nothing on this builder clears it
       * once it is set.
       */
      public RecipientBuilder setContactId(long value) {
        this.contactId = Optional.of(value);
        return this;
      }

      @Override
      public Optional<Long> getOwnerId() {
        return ownerId;
      }

      public RecipientBuilder setOwnerId(long value) {
        this.ownerId = Optional.of(value);
        return this;
      }

      /**
       * Unset ids read as empty rather than null, and NON_EMPTY leaves them out of JSON.
       */
      private Optional<Long> contactId = Optional.empty();
      private Optional<Long> ownerId = Optional.empty();
    }
  }
}
