/*
 * Permission scopes for LinkedIn OAuth, each holding the string sent in requests. toString returns
 * that string, so formatting BasicProfile yields r_basicprofile rather than the constant's name.
 */
package com.hubspot.content;

public enum  LinkedInScope {
    BasicProfile("r_basicprofile"),
    FullProfile("r_fullprofile"),
    EmailAddress("r_emailaddress"),
    Connections("r_network"),
    ContactInfo("r_contactinfo"),
    NetworkUpdates("rw_nus"),
    GroupDiscussions("rw_groups"),
    InvitationsMessages("w_messages"),
    CompanyAdmin("rw_company_admin"),
    ShareContent("w_share"),
    AdCampaigns("rw_ad_campaigns");

    LinkedInScope(String scope) {
        this.scope = scope;
    }

    private String scope;

    public String getScope() {
        return scope;
    }

    @Override
    public String toString() {
        return scope;
    }
}
