/*
 * Collects the settings of a calendar link: member ids, form fields, and an optional description,
 * schedule, redirect URL, minimum and maximum notice, buffer minutes, display info and title.
 * CalendarSettingsBuilder implements the interface itself and is filled through chained setters
 * that each return the builder. Each optional attribute is held as an Optional that starts empty,
 * and its setter takes a plain nullable value and wraps it with Optional.ofNullable, so passing
 * null resets it to empty and those getters never return null.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public interface CalendarSettings extends BuilderSource<CalendarSettings.CalendarSettingsBuilder> {
  List<Long> getMemberIds();
  List<FormField2> getFormFields();
  Optional<String> getDescription();
  Optional<WeekAvailability> getSchedule();
  Optional<String> getRedirectUrl();
  Optional<Integer> getMinimumNotice();
  Optional<Integer> getMaximumNotice();
  Optional<Integer> getBufferMinutes();
  Optional<LinkDisplayInfo> getDisplayInfo();
  Optional<String> getTitle();

  class CalendarSettingsBuilder
    extends EqualityBuilderBase<CalendarSettings, CalendarSettingsBuilder>
    implements CalendarSettings {

    /**
     * Both lists start empty and mutable; setMemberIds and setFormFields store the caller's list
     * reference rather than a copy, so later edits to that list are visible here.
     */
    private List<Long> memberIds = new ArrayList<>();
    private List<FormField2> formFields = new ArrayList<>();
    private Optional<String> description = Optional.empty();
    private Optional<WeekAvailability> schedule = Optional.empty();
    private Optional<String> redirectUrl = Optional.empty();
    private Optional<Integer> minimumNotice = Optional.empty();
    private Optional<Integer> maximumNotice = Optional.empty();
    private Optional<Integer> bufferMinutes = Optional.empty();
    private Optional<LinkDisplayInfo> displayInfo = Optional.empty();
    private Optional<String> title = Optional.empty();

    public List<Long> getMemberIds() {
      return memberIds;
    }

    public CalendarSettings.CalendarSettingsBuilder setMemberIds(List<Long> memberIds) {
      this.memberIds = memberIds;
      return this;
    }

    public List<FormField2> getFormFields() {
      return formFields;
    }

    public CalendarSettings.CalendarSettingsBuilder setFormFields(List<FormField2> formFields) {
      this.formFields = formFields;
      return this;
    }

    public Optional<String> getDescription() {
      return description;
    }

    public CalendarSettings.CalendarSettingsBuilder setDescription(String description) {
      this.description = Optional.ofNullable(description);
      return this;
    }

    public Optional<WeekAvailability> getSchedule() {
      return schedule;
    }

    public CalendarSettings.CalendarSettingsBuilder setSchedule(WeekAvailability schedule) {
      this.schedule = Optional.ofNullable(schedule);
      return this;
    }

    public Optional<String> getRedirectUrl() {
      return redirectUrl;
    }

    public CalendarSettings.CalendarSettingsBuilder setRedirectUrl(String redirectUrl) {
      this.redirectUrl = Optional.ofNullable(redirectUrl);
      return this;
    }

    public Optional<Integer> getMinimumNotice() {
      return minimumNotice;
    }

    /**
     * The Integer is boxed so a null argument can clear the value; no range check is made, so zero
     * or negative numbers are kept as given.
     */
    public CalendarSettings.CalendarSettingsBuilder setMinimumNotice(Integer minimumNotice) {
      this.minimumNotice = Optional.ofNullable(minimumNotice);
      return this;
    }

    public Optional<Integer> getMaximumNotice() {
      return maximumNotice;
    }

    public CalendarSettings.CalendarSettingsBuilder setMaximumNotice(Integer maximumNotice) {
      this.maximumNotice = Optional.ofNullable(maximumNotice);
      return this;
    }

    public Optional<Integer> getBufferMinutes() {
      return bufferMinutes;
    }

    public CalendarSettings.CalendarSettingsBuilder setBufferMinutes(Integer bufferMinutes) {
      this.bufferMinutes = Optional.ofNullable(bufferMinutes);
      return this;
    }

    public Optional<LinkDisplayInfo> getDisplayInfo() {
      return displayInfo;
    }

    /**
     * LinkDisplayInfo has only final fields, and its with-methods return new instances, so the
     * stored reference cannot be changed through another holder of it.
     */
    public CalendarSettings.CalendarSettingsBuilder setDisplayInfo(LinkDisplayInfo displayInfo) {
      this.displayInfo = Optional.ofNullable(displayInfo);
      return this;
    }

    public Optional<String> getTitle() {
      return title;
    }

    public CalendarSettings.CalendarSettingsBuilder setTitle(String title) {
      this.title = Optional.ofNullable(title);
      return this;
    }
  }
}
