/*
 * Describes which calendar provider a meetings user connects and an optional domain; the nested
 * Builder both collects the values and serves as a CalendarConfig itself.
 */
package com.hubspot.content;

import java.util.Optional;

public interface CalendarConfig extends BuilderSource<CalendarConfig.Builder>
{
  CalendarProvider getProvider();

  Optional<String> getDomain();

  enum CalendarProvider
  {
    GOOGLE,
    OFFICE365,
    UNKOWN
  }

  class Builder extends EqualityBuilderBase<CalendarConfig, Builder> implements CalendarConfig
  {
    /**
     * These defaults give a GOOGLE provider with no domain when nothing is set.
     */
    private CalendarProvider provider = CalendarProvider.GOOGLE;
    private Optional<String> domain = Optional.empty();

    @Override
    public CalendarProvider getProvider()
    {
      return provider;
    }

    public Builder provider(final CalendarProvider provider)
    {
      this.provider = provider;
      return this;
    }

    @Override
    public Optional<String> getDomain()
    {
      return domain;
    }

    public Builder domain(final String domain)
    {
      // A null domain becomes an empty Optional rather than being stored as null.
      this.domain = Optional.ofNullable(domain);
      return this;
    }
  }
}
