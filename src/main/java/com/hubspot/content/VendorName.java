/*
 * Vendors that authenticate with their own key, each carrying the lowercase name that
 * VendorKeyVerifier inserts into its config key formats.
 */
package com.hubspot.content;

/**
 * Vendors that each have their own vendor key.
 */
public enum VendorName
{
    CCS("ccs"),
    CISCO("cisco"),
    /**
     * Name cos-services gives config keys vendorkey.cos-services and
     * vendorkey.cos-services.secondary.
     */
    COS_SERVICES("cos-services"),
    GAE("gae"),
    GAE_GROWTH("gae-growth"),
    HS_CONSULTING("hs-consulting"),
    INBOUND_ORG("inbound-org"),
    LOOKER("looker"),
    NETSUITE("netsuite"),
    NODE("node"),
    PINGDOM("pingdom"),
    PUBNUB("pubnub"),
    SALESFORCE("salesforce"),
    SENDGRID("sendgrid"),
    SPARKPOST("sparkpost"),
    SPINNAKER("spinnaker"),
    SPOTBOT("spotbot"),
    UPWORK("upwork"),
    ZUORA("zuora");

    private final String name;

    VendorName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the lowercase string, unlike Enum.name(), which returns the constant's name, such as
     * GAE_GROWTH.
     */
    public String getName()
    {
        return name;
    }
}
