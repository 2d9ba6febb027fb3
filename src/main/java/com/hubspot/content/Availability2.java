/*
 * Describes an availability window as start and end hours, a timezone, a description and a slot
 * length in minutes. The nested AvailabilityBuilder implements the interface itself, so one object
 * is filled through chained setters that each return the builder and is then read back through the
 * same getters.
 */
package com.hubspot.content;

public interface Availability2 extends BuilderSource<Availability2.AvailabilityBuilder> {

  int getStartHour();
  int getEndHour();
  String getTimezone();
  String getDescription();
  int getSlotMinutes();

  class AvailabilityBuilder extends EqualityBuilderBase<Availability2, Availability2.AvailabilityBuilder> implements Availability2 {

    private int startHour;
    private int endHour;
    /**
     * The timezone starts as the tz ID "US/Eastern" and the description as an empty string, so
     * these getters return non-null values until a setter stores null; the hour and slot fields
     * start at zero.
     */
    private String timezone = "US/Eastern";
    private String description = "";
    private int slotMinutes;

    public int getStartHour() {
      return startHour;
    }

    public Availability2.AvailabilityBuilder setStartHour(int startHour) {
      this.startHour = startHour;
      return this;
    }

    public int getEndHour() {
      return endHour;
    }

    public Availability2.AvailabilityBuilder setEndHour(int endHour) {
      this.endHour = endHour;
      return this;
    }

    public String getTimezone() {
      return timezone;
    }

    public Availability2.AvailabilityBuilder setTimezone(String timezone) {
      this.timezone = timezone;
      return this;
    }

    public String getDescription() {
      return description;
    }

    public Availability2.AvailabilityBuilder setDescription(String description) {
      this.description = description;
      return this;
    }

    @Override
    public int getSlotMinutes() {
      return slotMinutes;
    }

    public Availability2.AvailabilityBuilder setSlotMinutes(int slotMinutes) {
      this.slotMinutes = slotMinutes;
      return this;
    }
  }
}
