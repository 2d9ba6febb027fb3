/*
 * Groups a meetings user's settings: default week availability, availability options, calendar
 * config and brand settings. The nested Builder collects them and is itself a MeetingsSettings,
 * the type UserConfig holds as its settings.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface MeetingsSettings extends BuilderSource<MeetingsSettings.Builder>
{
  /**
   * Maps this getter to the JSON key default.
   */
  @JsonProperty("default")
  WeekAvailability getDefault();
  Availability2 getOptions();
  CalendarConfig getCalendar();
  BrandSettings getBrand();

  public static class Builder extends EqualityBuilderBase<MeetingsSettings, MeetingsSettings.Builder> implements MeetingsSettings
  {
    /**
     * defaultValue and options start null, while calendar and brand start from their own defaults,
     * a GOOGLE calendar with no domain and brand settings with no values.
     */
    private WeekAvailability defaultValue;
    private Availability2 options;
    private CalendarConfig calendar = new CalendarConfig.Builder().buildCopy();
    private BrandSettings brand = BrandSettings.builder().build();
    
    @Override
    public WeekAvailability getDefault()
    {
      return defaultValue;
    }

    public Builder defaultValue(final WeekAvailability defaultValue)
    {
      this.defaultValue = defaultValue;
      return this;
    }

    @Override
    public Availability2 getOptions()
    {
      return options;
    }

    public Builder options(final Availability2 options)
    {
      this.options = options;
      return this;
    }

    @Override
    public CalendarConfig getCalendar()
    {
      return calendar;
    }

    public Builder calendar(final CalendarConfig calendarConfig)
    {
      this.calendar = calendarConfig;
      return this;
    }

    @Override
    public BrandSettings getBrand()
    {
      return brand;
    }

    public Builder brand(final BrandSettings brand)
    {
      this.brand = brand;
      return this;
    }
  }
}
