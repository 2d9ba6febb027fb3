/*
 * Defines immutable email-link options as nested final classes: UtmInformation holds four optional
 * UTM values, UtmRewriteOptions pairs a RewriteOption with one UtmInformation, and
 * ContactProperty2 holds a name with its PropertyValue list. The first two are created only
 * through their builders, whose build call copies the builder's fields into a new instance, so a
 * builder may be reused without touching earlier results. Both compare by value, treating two
 * nulls as equal, while ContactProperty2 and PropertyValue keep identity equality.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Options that filter and rewrite the links of an email: how UTM parameters are rewritten and
 * which values they get, and the registered values of a contact property.
 */
public final class FilterContainerProto {

  /**
   * The private constructor keeps this class a namespace for its nested types; it is never
   * instantiated.
   */
  private FilterContainerProto() {
  }

  /**
   * The UTM parameters to put on a link. Each may be absent (null).
   */
  public static final class UtmInformation {
    private final String utmCampaign;
    private final String utmContent;
    private final String utmMedium;
    private final String utmSource;

    /**
     * Copies each field at build time, so later setter calls on the same builder leave this
     * instance unchanged.
     */
    private UtmInformation(UtmInformationBuilder builder) {
      this.utmCampaign = builder.utmCampaign;
      this.utmContent = builder.utmContent;
      this.utmMedium = builder.utmMedium;
      this.utmSource = builder.utmSource;
    }

    public static UtmInformationBuilder newBuilder() {
      return new UtmInformationBuilder();
    }

    /**
     * A builder that starts with the values of the given information.
     */
    public static UtmInformationBuilder newBuilder(UtmInformation prototype) {
      // A null prototype throws NullPointerException when its fields are read; the returned
      // builder can then override single fields, e.g. setUtmSource alone while keeping the other
      // three.
      return new UtmInformationBuilder()
          .setUtmCampaign(prototype.utmCampaign)
          .setUtmContent(prototype.utmContent)
          .setUtmMedium(prototype.utmMedium)
          .setUtmSource(prototype.utmSource);
    }

    public String getUtmCampaign() {
      return utmCampaign;
    }

    public String getUtmContent() {
      return utmContent;
    }

    public String getUtmMedium() {
      return utmMedium;
    }

    public String getUtmSource() {
      return utmSource;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof UtmInformation)) {
        return false;
      }
      UtmInformation that = (UtmInformation) o;
      // Objects.equal treats two nulls as equal, so two instances with every field unset are
      // equal; since the class is final, the instanceof check keeps equals symmetric.
      return Objects.equal(utmCampaign, that.utmCampaign)
          && Objects.equal(utmContent, that.utmContent)
          && Objects.equal(utmMedium, that.utmMedium)
          && Objects.equal(utmSource, that.utmSource);
    }

    @Override
    public int hashCode() {
      // Hashes the same four fields that equals compares, keeping the two consistent.
      return Objects.hashCode(utmCampaign, utmContent, utmMedium, utmSource);
    }

    @Override
    public String toString() {
      // Prints each field by name, unset ones as null, e.g. UtmInformation{utmCampaign=spring,
      // utmContent=null, ...}.
      return Objects.toStringHelper(this)
          .add("utmCampaign", utmCampaign)
          .add("utmContent", utmContent)
          .add("utmMedium", utmMedium)
          .add("utmSource", utmSource)
          .toString();
    }

    public static final class UtmInformationBuilder {
      private String utmCampaign;
      private String utmContent;
      private String utmMedium;
      private String utmSource;

      /**
       * Only newBuilder can create a builder; every field starts null and stays null unless set.
       */
      private UtmInformationBuilder() {
      }

      public UtmInformationBuilder setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
        return this;
      }

      public UtmInformationBuilder setUtmContent(String utmContent) {
        this.utmContent = utmContent;
        return this;
      }

      public UtmInformationBuilder setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
        return this;
      }

      public UtmInformationBuilder setUtmSource(String utmSource) {
        this.utmSource = utmSource;
        return this;
      }

      /**
       * Builds even with no fields set; nothing is checked here.
       */
      public UtmInformation build() {
        return new UtmInformation(this);
      }
    }
  }

  /**
   * Which links get UTM parameters, and the parameters.
   */
  public static final class UtmRewriteOptions {

    /**
     * NONE leaves links alone, REWRITE_BARE rewrites only links without utm_* parameters and
     * REWRITE_ALL rewrites every link.
     */
    public enum RewriteOption {
      NONE,
      REWRITE_BARE,
      REWRITE_ALL
    }

    private final RewriteOption rewriteOption;
    private final UtmInformation utmInformation;

    private UtmRewriteOptions(UtmRewriteOptionsBuilder builder) {
      // An unset rewrite option stays null, which matches none of the three RewriteOption
      // constants.
      this.rewriteOption = builder.rewriteOption;
      this.utmInformation = builder.utmInformation;
    }

    public static UtmRewriteOptionsBuilder newBuilder() {
      return new UtmRewriteOptionsBuilder();
    }

    public RewriteOption getRewriteOption() {
      return rewriteOption;
    }

    public UtmInformation getUtmInformation() {
      return utmInformation;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof UtmRewriteOptions)) {
        return false;
      }
      UtmRewriteOptions that = (UtmRewriteOptions) o;
      // The enum fields compare with ==, which also handles null; the UTM values compare through
      // UtmInformation.equals.
      return rewriteOption == that.rewriteOption && Objects.equal(utmInformation, that.utmInformation);
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(rewriteOption, utmInformation);
    }

    @Override
    public String toString() {
      return Objects.toStringHelper(this)
          .add("rewriteOption", rewriteOption)
          .add("utmInformation", utmInformation)
          .toString();
    }

    public static final class UtmRewriteOptionsBuilder {
      private RewriteOption rewriteOption;
      private UtmInformation utmInformation;

      private UtmRewriteOptionsBuilder() {
      }

      public UtmRewriteOptionsBuilder setRewriteOption(RewriteOption rewriteOption) {
        this.rewriteOption = rewriteOption;
        return this;
      }

      public UtmRewriteOptionsBuilder setUtmInformation(UtmInformation utmInformation) {
        this.utmInformation = utmInformation;
        return this;
      }

      /**
       * Each call gives a new instance from the builder's current fields, so one builder can make
       * several option sets.
       */
      public UtmRewriteOptions build() {
        return new UtmRewriteOptions(this);
      }
    }
  }

  /**
   * A contact property with the values registered for it.
   */
  public static final class ContactProperty2 {
    private final String name;
    private final List<PropertyValue> values;

    public ContactProperty2(String name, List<PropertyValue> values) {
      this.name = name;
      // ImmutableList.copyOf makes a copy the caller can no longer change and throws
      // NullPointerException on a null list or a null element.
      this.values = ImmutableList.copyOf(values);
    }

    public String getName() {
      return name;
    }

    /**
     * The returned list is immutable; add or remove throws UnsupportedOperationException.
     */
    public List<PropertyValue> getValues() {
      return values;
    }
  }

  /**
   * One registered value of a contact property.
   */
  public static final class PropertyValue {
    /**
     * PropertyValue defines no equals, so two values with the same text compare as different
     * objects.
     */
    private final String value;

    public PropertyValue(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }
}
