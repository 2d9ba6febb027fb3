/*
 * Describes an id range with paging: start and end ids, cursor, offset and limit, each optional.
 * The negative accessors expose the stored ids negated and are serialized only in the DetailView
 * Jackson view. Their setters store the negation, so the positive and negative forms are two views
 * of one field.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonView;
import com.google.common.base.Optional;

@JsonInclude(JsonInclude.Include.NON_NULL) @JsonIgnoreProperties(ignoreUnknown = true) public interface TimestampFilter extends BuilderSource<TimestampFilter.TimestampFilterBuilder> {

  public Optional<Long> getStartId();

  @JsonView(DetailView.class)
  public Optional<Long> getNegativeStartId();

  public Optional<Long> getEndId();

  @JsonView(DetailView.class)
  public Optional<Long> getNegativeEndId();

  public Optional<Long> getCursor();

  public Optional<Integer> getOffset();

  public Optional<Integer> getLimit();

  /**
   * Marker type used only to select the negative getters in Jackson's JsonView.
   */
  class DetailView {}

  public class TimestampFilterBuilder extends EqualityBuilderBase<TimestampFilter, TimestampFilterBuilder> implements TimestampFilter {

    private Optional<Long> endId = Optional.absent();
    private Optional<Long> startId = Optional.absent();
    private Optional<Long> cursor = Optional.absent();
    private Optional<Integer> limit = Optional.absent();
    private Optional<Integer> offset = Optional.absent();

    @Override
    public Optional<Long> getStartId() {
      return startId;
    }

    public TimestampFilterBuilder setStartId(long value) {
      startId = Optional.of(value);
      return this;
    }

    @Override
    public Optional<Long> getNegativeStartId() {
      // Example: setStartId(100) makes this return -100, and setNegativeStartId(100) stores -100
      // so getStartId returns -100. Negating Long.MIN_VALUE overflows back to itself.
      return startId.isPresent() ? Optional.of(-startId.get()) : Optional.<Long>absent();
    }

    public TimestampFilterBuilder setNegativeStartId(long value) {
      startId = Optional.of(-value);
      return this;
    }

    @Override
    public Optional<Long> getEndId() {
      return endId;
    }

    /**
     * Takes an Optional, unlike setStartId, so passing absent clears the end id.
     */
    public TimestampFilterBuilder setEndId(Optional<Long> endId) {
      this.endId = endId;
      return this;
    }

    @Override
    public Optional<Long> getNegativeEndId() {
      return endId.isPresent() ? Optional.of(-endId.get()) : Optional.<Long>absent();
    }

    public TimestampFilterBuilder setNegativeEndId(Optional<Long> negativeEndId) {
      // Example: Optional.of(5L) stores -5 as the end id, while absent clears it.
      this.endId = negativeEndId.isPresent() ? Optional.of(-negativeEndId.get()) : Optional.<Long>absent();
      return this;
    }

    @Override
    public Optional<Long> getCursor() {
      return cursor;
    }

    public TimestampFilterBuilder setCursor(long value) {
      cursor = Optional.of(value);
      return this;
    }

    @Override
    public Optional<Integer> getOffset() {
      return offset;
    }

    public TimestampFilterBuilder setOffset(int value) {
      offset = Optional.of(value);
      return this;
    }

    @Override
    public Optional<Integer> getLimit() {
      return limit;
    }

    public TimestampFilterBuilder setLimit(int value) {
      limit = Optional.of(value);
      return this;
    }
  }
}
