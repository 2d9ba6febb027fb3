/*
 * Read-only view of one contact record: the raw record, derived maps of current properties,
 * property history and current and past list memberships, and optional fields such as public
 * token, owner and analytics. Optional wraps fields the record may lack. In ContactViewImpl2 many
 * getters are gated by getOptions(). Reading a part the request options did not ask for throws
 * IllegalRequestException instead of returning empty data.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.List;
import java.util.Map;

public interface ContactView2 {
    ContactProtos.ContactRecord2 getContact();

    Optional<String> getPublicToken();

    Optional<ContentModels.ActivityReport> getAnalyticsDetails();

    Map<Integer, ContactProtos.ContactRecord> getListMemberships();

    Map<Integer, ContactProtos.ContactRecord> getPastListMemberships();

    Optional<ContactProtos.ContactEntry> getLastFormSubmission();

    Optional<ContactProtos.ContactEntry> getFirstFormSubmission();

    List<ContactProtos.ContactEntry> getFormSubmissions();

    List<IdentityProfile> getIdentityProfiles();

    Optional<CompanyProtos.CompanyProto> getAssociations();

    Optional<ContactProtos.ContactRecord2.ContactListOwner> getOwner();

    Map<String, PropertyProtos.PropertyValue> getProperties();

    boolean isHistoryEnabled();

    Map<String, List<PropertyProtos.PropertyValue>> getPropertyHistory();

    Optional<Long> getLastModified();

    Optional<Boolean> getDeleted();

    Optional<Boolean> getArchived();

    List<ContactProtos.MergeAudit> getMergeAudits();

    List<ContactProtos.IdentityProfileEvent> getIdentityProfileEvents();

    List<Long> getDeletedVids();

    Optional<ContactProtos.ContactSubscription> getSubscription();

    Optional<Integer> getPortalId();

    Optional<Long> getVid();

    List<Long> getListIds();

    ContactRequestOptions getOptions();

}
