/*
 * Immutable descriptions of a user agent and its operating system, each made through a builder
 * with a private constructor. A Details holds an OsDetails; callers fill a Details.Builder,
 * optionally starting from an existing value with copyOf, and call build once the setters are
 * applied. No field is checked, so any value left unset is null in the result.
 */
package com.hubspot.content;

/**
 * What a parsed user agent string tells: the agent (browser, proxy or app) and its operating
 * system. Values are immutable and made through their builders.
 */
public final class UserAgentDetails {

  /**
   * Only a holder for the nested types; it cannot be instantiated.
   */
  private UserAgentDetails() {
  }

  public static final class Details {
    private final String name;
    private final String family;
    private final String company;
    private final String companyUrl;
    private final String type;
    private final String url;
    private final String browserVersionInfo;
    private final OsDetails os;

    /**
     * Fields are read from the builder once here, so later setter calls on that builder do not
     * change this instance.
     */
    private Details(Builder builder) {
      this.name = builder.name;
      this.family = builder.family;
      this.company = builder.company;
      this.companyUrl = builder.companyUrl;
      this.type = builder.type;
      this.url = builder.url;
      this.browserVersionInfo = builder.browserVersionInfo;
      this.os = builder.os;
    }

    public static Builder builder() {
      return new Builder();
    }

    /**
     * A builder that starts from every value of the given details.
     */
    public static Builder copyOf(Details details) {
      // The OsDetails instance is shared, not rebuilt; its fields are final and it has no setters.
      // A null argument throws NullPointerException when its fields are read.
      return new Builder()
          .setName(details.name)
          .setFamily(details.family)
          .setCompany(details.company)
          .setCompanyUrl(details.companyUrl)
          .setType(details.type)
          .setUrl(details.url)
          .setBrowserVersionInfo(details.browserVersionInfo)
          .setOs(details.os);
    }

    public String getName() {
      return name;
    }

    public String getFamily() {
      return family;
    }

    public String getCompany() {
      return company;
    }

    public String getCompanyUrl() {
      return companyUrl;
    }

    public String getType() {
      return type;
    }

    public String getUrl() {
      return url;
    }

    public String getBrowserVersionInfo() {
      return browserVersionInfo;
    }

    public OsDetails getOs() {
      return os;
    }

    public static final class Builder {
      private String name;
      private String family;
      private String company;
      private String companyUrl;
      private String type;
      private String url;
      private String browserVersionInfo;
      private OsDetails os;

      /**
       * Reachable only through builder() and copyOf.
       */
      private Builder() {
      }

      public Builder setName(String name) {
        this.name = name;
        return this;
      }

      public Builder setFamily(String family) {
        this.family = family;
        return this;
      }

      public Builder setCompany(String company) {
        this.company = company;
        return this;
      }

      public Builder setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
        return this;
      }

      public Builder setType(String type) {
        this.type = type;
        return this;
      }

      public Builder setUrl(String url) {
        this.url = url;
        return this;
      }

      public Builder setBrowserVersionInfo(String browserVersionInfo) {
        this.browserVersionInfo = browserVersionInfo;
        return this;
      }

      public Builder setOs(OsDetails os) {
        this.os = os;
        return this;
      }

      /**
       * The OS builder is built at once, so later changes to it do not reach this builder; a null
       * argument throws NullPointerException.
       */
      public Builder setOs(OsDetails.Builder os) {
        return setOs(os.build());
      }

      /**
       * Each call makes a new Details from the current values, so one builder can produce several
       * variants.
       */
      public Details build() {
        return new Details(this);
      }
    }
  }

  public static final class OsDetails {
    private final String family;
    private final String company;

    /**
     * As with Details, the values are copied here, so the builder can keep changing without
     * affecting this instance.
     */
    private OsDetails(Builder builder) {
      this.family = builder.family;
      this.company = builder.company;
    }

    public static Builder builder() {
      return new Builder();
    }

    public String getFamily() {
      return family;
    }

    public String getCompany() {
      return company;
    }

    public static final class Builder {
      private String family;
      private String company;

      private Builder() {
      }

      public Builder setFamily(String family) {
        this.family = family;
        return this;
      }

      public Builder setCompany(String company) {
        this.company = company;
        return this;
      }

      public OsDetails build() {
        return new OsDetails(this);
      }
    }
  }
}
