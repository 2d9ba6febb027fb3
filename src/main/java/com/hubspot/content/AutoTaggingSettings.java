/*
 * Carries one auto-tagging flag. The nested Builder both stores and exposes that flag, and each
 * factory reads the flag from its source and finishes with buildCopy.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.mcm.Customer;

public interface AutoTaggingSettings
    extends BuilderSource<AutoTaggingSettings.Builder> {

  boolean getEnabled();

  /**
   * Because the Builder implements the interface itself, its value can be read before any copy is
   * built.
   */
  class Builder
      extends ImmutableBuilderBase<AutoTaggingSettings, Builder>
      implements AutoTaggingSettings {
    private boolean enabled;

    @Override
    public boolean getEnabled() {
      return enabled;
    }

    public Builder withEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }
  }

  static AutoTaggingSettings from(AdAccount3 adAccount) {
    return new Builder().withEnabled(adAccount.isAutoTaggingEnabled()).buildCopy();
  }

  static AutoTaggingSettings fromCustomer(Customer customer) {
    return new Builder().withEnabled(customer.getAutoTaggingEnabled()).buildCopy();
  }
}
