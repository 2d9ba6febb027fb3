/*
 * Holds the values SPS needs to create a SAN certificate. Four per-request values arrive through
 * the assisted factory, and the rest are injected as named Value2 settings shared by every
 * request. AkamaiSpsClient reads the getters one by one into request parameters. The same getters,
 * under their JsonProperty keys, shape the JSON form. Config-backed getters call get() on their
 * Value2 each time they are called, not at construction.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;

import java.util.List;

/**
 * NON_EMPTY affects only Jackson serialization. The client builds its parameters from the getters
 * directly, so a null value there is still handed to addParam.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CreateSanCertRequest {
  /**
   * Sent as createType. Being static, getCreateType is not a JSON property.
   */
  private static final String CREATE_TYPE = "san";

  /**
   * Assisted value, sent as cnameHostname and named in the client's failure log.
   */
  private final String cnameHostname;
  private final String csrCommonName;
  private final CertIssuer certIssuer;
  /**
   * Assisted list, kept by reference; each entry becomes one csr.sans parameter.
   */
  private final List<String> sans;
  /**
   * Each setting from here on is injected from a named binding, and its getter calls get() when
   * asked.
   */
  private final Value2<String> csrOrgUnit;
  private final Value2<String> addressLineOne;
  private final Value2<String> organizationName;
  private final Value2<String> region;
  private final Value2<String> postalCode;
  private final Value2<String> city;
  private final Value2<String> country;
  private final Value2<String> orgPhone;
  private final Value2<String> adminFirstName;
  private final Value2<String> adminLastName;
  private final Value2<String> adminPhone;
  private final Value2<String> adminEmail;
  private final Value2<String> ipVersion;
  private final Value2<String> product;
  private final Value2<String> slotDeploymentClass;
  private final Value2<Boolean> subscriptionSniOnly;

  @Inject
  public CreateSanCertRequest(@Assisted("cnameHostname") String cnameHostname,
                              @Assisted("csrCommonName") String csrCommonName,
                              @Assisted List<String> sans,
                              @Assisted() CertIssuer certIssuer,
                              @Named("sslProvisioning.sancert.csr.ou") Value2<String> csrOrgUnit,
                              @Named("sslProvisioning.sancert.orgInfo.name") Value2<String> organizationName,
                              @Named("sslProvisioning.sancert.orgInfo.addressLineOne") Value2<String> addressLineOne,
                              @Named("sslProvisioning.sancert.orgInfo.city") Value2<String> city,
                              @Named("sslProvisioning.sancert.orgInfo.region") Value2<String> region,
                              @Named("sslProvisioning.sancert.orgInfo.postalCode") Value2<String> postalCode,
                              @Named("sslProvisioning.sancert.orgInfo.country") Value2<String> country,
                              @Named("sslProvisioning.sancert.orgInfo.phone") Value2<String> orgPhone,
                              @Named("sslProvisioning.sancert.adminContact.firstName") Value2<String> adminFirstName,
                              @Named("sslProvisioning.sancert.adminContact.lastName") Value2<String> adminLastName,
                              @Named("sslProvisioning.sancert.adminContact.phone") Value2<String> adminPhone,
                              @Named("sslProvisioning.sancert.adminContact.email") Value2<String> adminEmail,
                              @Named("sslProvisioning.sancert.ipVersion") Value2<String> ipVersion,
                              @Named("sslProvisioning.sancert.product.ion") Value2<String> product,
                              @Named("sslProvisioning.sancert.slotDeployment.klass") Value2<String> slotDeploymentClass,
                              @Named("sslProvisioning.sancert.subscriptionSniOnly") Value2<Boolean> subscriptionSniOnly) {
    this.cnameHostname = cnameHostname;
    this.csrCommonName = csrCommonName;
    this.sans = sans;
    this.certIssuer = certIssuer;
    this.csrOrgUnit = csrOrgUnit;
    this.organizationName = organizationName;
    this.addressLineOne = addressLineOne;
    this.city = city;
    this.region = region;
    this.postalCode = postalCode;
    this.country = country;
    this.orgPhone = orgPhone;
    this.adminFirstName = adminFirstName;
    this.adminLastName = adminLastName;
    this.adminPhone = adminPhone;
    this.adminEmail = adminEmail;
    this.ipVersion = ipVersion;
    this.product = product;
    this.slotDeploymentClass = slotDeploymentClass;
    this.subscriptionSniOnly = subscriptionSniOnly;
  }

  public static String getCreateType() {
    return CREATE_TYPE;
  }

  /**
   * Has no JsonProperty, so Jackson names it cnameHostname, the same key the client sends.
   */
  public String getCnameHostname() {
    return cnameHostname;
  }

  /**
   * Jackson writes this under certIssuer as the enum's name by default, while the client sends
   * name() lower-cased.
   */
  public CertIssuer getCertIssuer() {
    return certIssuer;
  }

  @JsonProperty("csr.cn")
  public String getCsrCommonName() {
    return csrCommonName;
  }

  @JsonProperty("csr.ou")
  public String getCsrOrgUnit() {
    return csrOrgUnit.get();
  }

  /**
   * Returns the stored list itself, so changes made through it show up in this request.
   */
  @JsonProperty("csr.sans")
  public List<String> getSans() {
    return sans;
  }

  @JsonProperty("organization-information.organization-name")
  public String getOrganizationName() {
    return organizationName.get();
  }

  @JsonProperty("organization-information.address-line-one")
  public String getAddressLineOne() {
    return addressLineOne.get();
  }

  @JsonProperty("organization-information.city")
  public String getCity() {
    return city.get();
  }

  @JsonProperty("organization-information.region")
  public String getRegion() {
    return region.get();
  }

  @JsonProperty("organization-information.postal-code")
  public String getPostalCode() {
    return postalCode.get();
  }

  @JsonProperty("organization-information.country")
  public String getCountry() {
    return country.get();
  }

  @JsonProperty("organization-information.phone")
  public String getOrgPhone() {
    return orgPhone.get();
  }

  @JsonProperty("admin-contact.first-name")
  public String getAdminFirstName() {
    return adminFirstName.get();
  }

  @JsonProperty("admin-contact.last-name")
  public String getAdminLastName() {
    return adminLastName.get();
  }

  @JsonProperty("admin-contact.phone")
  public String getAdminPhone() {
    return adminPhone.get();
  }

  @JsonProperty("admin-contact.email")
  public String getAdminEmail() {
    return adminEmail.get();
  }

  /**
   * getIpVersion and getProduct carry no JsonProperty, so their JSON keys are ipVersion and
   * product, matching the client's parameter names.
   */
  public String getIpVersion() {
    return ipVersion.get();
  }

  public String getProduct() {
    return product.get();
  }

  @JsonProperty("slot-deployment.klass")
  public String getSlotDeploymentClass() {
    return slotDeploymentClass.get();
  }

  /**
   * String.valueOf turns the Boolean into true or false, or into the text null if the Value2 gives
   * null. Since the getter returns String, JSON carries it as a string, not a boolean.
   */
  @JsonProperty("subscription-sni-only")
  public String getSubscriptionSniOnly() {
    return String.valueOf(subscriptionSniOnly.get());
  }
}
