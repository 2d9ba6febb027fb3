/*
 * Converts AdWords feed item schedules to and from views that hold a weekday and start and end
 * times as "HH:mm" strings. parseSchedules passes each FeedItemSchedule through a fresh builder's
 * fromFeedItemSchedule and then buildCopy. toFeedItemScheduling maps views back through
 * toFeedItemSchedule. Minutes go through MinuteOfHourMapping in both directions. The builder also
 * implements the view, holding the times as Joda DateTime values.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.FeedItemSchedule;
import com.google.api.ads.adwords.axis.v201607.cm.FeedItemScheduling;
import com.google.api.ads.adwords.axis.v201607.cm.MinuteOfHour;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public interface FeedItemScheduleView extends BuilderSource<FeedItemScheduleView.FeedItemScheduleBuilder> {

  /**
   * Uses a 24-hour pattern; setters parse with it and getters print with it, so the strings
   * round-trip.
   */
  DateTimeFormatter TIME_FORMAT = DateTimeFormat.forPattern("HH:mm");

  static class FeedItemScheduleBuilder extends
          ImmutableBuilderBase<FeedItemScheduleView, FeedItemScheduleBuilder> implements FeedItemScheduleView {

    WeekDay dayOfWeek;
    DateTime startTime;
    DateTime endTime;

    @Override
    public WeekDay getDayOfWeek() {
      return dayOfWeek;
    }
    @Override
    public String getStartTime() {
      return TIME_FORMAT.print(startTime);
    }
    @Override
    public String getEndTime() {
      return TIME_FORMAT.print(endTime);
    }
    public FeedItemScheduleBuilder setDayOfWeek(WeekDay dayOfWeek) {
      this.dayOfWeek = dayOfWeek;
      return this;
    }
    /**
     * Validates while setting: a string whose minute is not a supported value fails here, not
     * later in toFeedItemSchedule.
     */
    public FeedItemScheduleBuilder setStartTime(String startTime) {
      this.startTime = parseTime(startTime);
      return this;
    }
    public FeedItemScheduleBuilder setEndTime(String endTime) {
      this.endTime = parseTime(endTime);
      return this;
    }

    @Override
    public FeedItemSchedule toFeedItemSchedule() {
      final FeedItemSchedule feedItemSchedule = new FeedItemSchedule();
      feedItemSchedule.setDayOfWeek(getDayOfWeek().toDayOfWeek());
      // Example: a start of 09:30 gives start hour 9 and a start minute obtained from
      // MinuteOfHourMapping for 30.
      feedItemSchedule.setStartHour(startTime.getHourOfDay());
      feedItemSchedule.setStartMinute(FeedItemScheduleView.toMinuteOfHour(startTime));
      // An end of 00:00 stands for hour 24, the end of the day; it can never be an end otherwise.
      feedItemSchedule.setEndHour(endTime.getHourOfDay() == 0 && endTime.getMinuteOfHour() == 0
              ? 24 : endTime.getHourOfDay());
      // When the end is 00:00 and becomes hour 24, the minute comes from that same 00:00 time.
      feedItemSchedule.setEndMinute(FeedItemScheduleView.toMinuteOfHour(endTime));
      return feedItemSchedule;
    }

    /**
     * new DateTime() supplies today's date in the default zone, and only hour and minute are
     * replaced; an end hour of 24 becomes 00:00. Leftover seconds never reach output, because
     * TIME_FORMAT and toFeedItemSchedule read only hour and minute.
     */
    public FeedItemScheduleBuilder fromFeedItemSchedule(FeedItemSchedule feedItemSchedule) {
      this.dayOfWeek = WeekDay.fromDayOfWeek(feedItemSchedule.getDayOfWeek());
      this.startTime = new DateTime()
              .withHourOfDay(feedItemSchedule.getStartHour())
              .withMinuteOfHour(FeedItemScheduleView.toMinuteValue(feedItemSchedule.getStartMinute()));
      this.endTime = new DateTime()
              .withHourOfDay(feedItemSchedule.getEndHour() % 24)
              .withMinuteOfHour(FeedItemScheduleView.toMinuteValue(feedItemSchedule.getEndMinute()));
      return this;
    }

    private DateTime parseTime(String time) {
      final DateTime parsed = TIME_FORMAT.parseDateTime(time);
      Preconditions2.checkArgument(parsed.getHourOfDay() >= 0 && parsed.getHourOfDay() < 24, "Hour must be between 0 and 24");
      // A minute outside MinuteOfHourMapping's supported set fails this check, and the message
      // lists the allowed set.
      Preconditions2.checkArgument(MinuteOfHourMapping.isSupportedMinute(parsed.getMinuteOfHour()),
              "Minutes must be in the set " + Arrays.toString(MinuteOfHourMapping.getSupportedMinutes().toArray()));
      return parsed;
    }
  }


  WeekDay getDayOfWeek();
  String getStartTime();
  String getEndTime();
  FeedItemSchedule toFeedItemSchedule();

  static Optional<List<FeedItemScheduleView>> parseSchedules(Optional<FeedItemScheduling> scheduling) {
    // An absent scheduling stays absent rather than becoming an empty list, so toExtensionFeedItem
    // then leaves the item's scheduling unset.
    if (!scheduling.isPresent()) {
      return Optional.empty();
    }
    return Optional.of(Arrays.stream(scheduling.get().getFeedItemSchedules())
            .map(schedule -> new FeedItemScheduleBuilder().fromFeedItemSchedule(schedule).buildCopy())
            .collect(Collectors.toList()));
  }

  static FeedItemScheduling toFeedItemScheduling(List<FeedItemScheduleView> schedules) {
    final FeedItemScheduling scheduling = new FeedItemScheduling();
    // Keeps list order; an empty list yields a scheduling with an empty schedules array.
    scheduling.setFeedItemSchedules(schedules.stream()
            .map(value -> value.toFeedItemSchedule())
            .toArray(FeedItemSchedule[]::new));
    return scheduling;
  }

  static MinuteOfHour toMinuteOfHour(DateTime feedItemTime) {
    return MinuteOfHourMapping.fromDateTime(feedItemTime);
  }

  static int toMinuteValue(MinuteOfHour feedItemMinuteOfHour) {
    return MinuteOfHourMapping.toMinute(feedItemMinuteOfHour);
  }
}
