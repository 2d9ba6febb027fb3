/*
 * Lists content states and maps each to one of three coarse publish states, from which the draft,
 * scheduled and published checks are answered. The group checks (A/B, RSS, blog email, automated)
 * instead test the constant itself against fixed sets. Two static blocks build name lists from
 * values() when the class loads, and findByName parses a string leniently, returning an empty
 * Optional for blank or unknown input.
 */
package com.hubspot.content.model;

import com.google.common.collect.Lists;
import com.google.seventeen.common.base.Enums;
import com.google.seventeen.common.collect.ImmutableList;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public enum State {
  /**
   * Each argument is the coarse publish state: PRE_PROCESSING and PROCESSING count as published,
   * ERROR and LOSER_AB_VARIANT as draft, and only SCHEDULED and SCHEDULED_AB as scheduled.
   */
  AUTOMATED(PublishState.PUBLISHED),
  AUTOMATED_SENDING(PublishState.PUBLISHED),
  AUTOMATED_DRAFT(PublishState.DRAFT),
  AUTOMATED_FOR_FORM(PublishState.PUBLISHED),
  AUTOMATED_FOR_FORM_DRAFT(PublishState.DRAFT),
  AUTOMATED_FOR_FORM_LEGACY(PublishState.PUBLISHED),
  AUTOMATED_FOR_FORM_BUFFER(PublishState.DRAFT),
  BLOG_EMAIL_DRAFT(PublishState.DRAFT),
  BLOG_EMAIL_PUBLISHED(PublishState.PUBLISHED),
  DRAFT(PublishState.DRAFT),
  DRAFT_AB(PublishState.DRAFT),
  DRAFT_AB_VARIANT(PublishState.DRAFT),
  ERROR(PublishState.DRAFT),
  LOSER_AB_VARIANT(PublishState.DRAFT),
  PAGE_STUB(PublishState.DRAFT),
  PRE_PROCESSING(PublishState.PUBLISHED),
  PROCESSING(PublishState.PUBLISHED),
  PUBLISHED(PublishState.PUBLISHED),
  PUBLISHED_AB(PublishState.PUBLISHED),
  PUBLISHED_AB_VARIANT(PublishState.PUBLISHED),
  PUBLISHED_OR_SCHEDULED(PublishState.PUBLISHED),
  RSS_TO_EMAIL_DRAFT(PublishState.DRAFT),
  RSS_TO_EMAIL_PUBLISHED(PublishState.PUBLISHED),
  SCHEDULED(PublishState.SCHEDULED),
  SCHEDULED_AB(PublishState.SCHEDULED),
  SCHEDULED_OR_PUBLISHED(PublishState.PUBLISHED);

  /**
   * Set once by the constructor; isDraft, isPublished and isScheduled compare against it, so
   * exactly one of the three is true for each state.
   */
  private PublishState publishState;

  /**
   * Holds, in declaration order, the names of states whose publish state is PUBLISHED;
   * SCHEDULED_OR_PUBLISHED is included but SCHEDULED and SCHEDULED_AB are not.
   */
  public static final ImmutableList<String> PUBLISHED_NAMES;
  static {
    List<String> temp = Lists.newArrayList();
    // Enum constants are built before these static blocks run, so values() and each publishState
    // are ready here.
    for(State state : State.values()) {
      if (state.isPublished()) {
        temp.add(state.toString());
      }
    }
    PUBLISHED_NAMES = ImmutableList.copyOf(temp);
  }

  /**
   * Names of every state, in declaration order.
   */
  public static final ImmutableList<String> VALID_STATE_NAMES;
  static {
    List<String> names = Lists.newArrayList();
    for (State state : State.values()) {
      names.add(state.name());
    }
    VALID_STATE_NAMES = ImmutableList.copyOf(names);
  }

  public static enum PublishState {
    /**
     * The numeric values order the states draft 0, scheduled 1, published 2.
     */
    DRAFT(0),
    SCHEDULED(1),
    PUBLISHED(2);
    int value;

    PublishState(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    /**
     * Blank or null names give empty without a lookup; otherwise the match is case-sensitive on
     * the constant name, so "draft" gives empty while "DRAFT" finds DRAFT.
     */
    public static Optional<PublishState> findByName(String name){
      if (StringUtils.isNotBlank(name)) {
        return Optional.ofNullable(Enums.getIfPresent(PublishState.class, name).orNull());
      }
      return Optional.empty();
    }
  }

  private State(PublishState publishState) {
    this.publishState = publishState;
  }

  public boolean isDraft() {
    return publishState == PublishState.DRAFT;
  }

  public boolean isPublished() {
    return publishState == PublishState.PUBLISHED;
  }

  public boolean isScheduled() {
    return publishState == PublishState.SCHEDULED;
  }

  /**
   * Unlike isAb, leaves out LOSER_AB_VARIANT and SCHEDULED_AB.
   */
  public boolean isActiveAb() {
    return this == DRAFT_AB || this == PUBLISHED_AB || this == DRAFT_AB_VARIANT || this == PUBLISHED_AB_VARIANT;
  }

  public boolean isAb() {
    return this == DRAFT_AB || this == PUBLISHED_AB || this == DRAFT_AB_VARIANT
        || this == PUBLISHED_AB_VARIANT || this == LOSER_AB_VARIANT || this == SCHEDULED_AB;
  }

  /**
   * Only the two master states; the variant states answer false.
   */
  public boolean isAbMaster() {
    return this == DRAFT_AB || this == PUBLISHED_AB;
  }

  /**
   * Also counts the BLOG_EMAIL states as part of the RSS_TO_EMAIL group.
   *
   * @see #isStrictlyRssToEmail
   */
  public boolean isRssToEmail() {
    return this == RSS_TO_EMAIL_DRAFT || this == RSS_TO_EMAIL_PUBLISHED
        || this == BLOG_EMAIL_DRAFT || this == BLOG_EMAIL_PUBLISHED;
  }

  /**
   * Analogous to {@link #isRssToEmail}, but does not consider BLOG_EMAIL states as RSS_TO_EMAIL.
   */
  public boolean isStrictlyRssToEmail() {
    return this == RSS_TO_EMAIL_DRAFT || this == RSS_TO_EMAIL_PUBLISHED;
  }

  public boolean isBlogEmail() {
    return this == BLOG_EMAIL_DRAFT || this == BLOG_EMAIL_PUBLISHED;
  }

  public boolean isAutomated() {
    return this == AUTOMATED_DRAFT || this == AUTOMATED ||
        this == AUTOMATED_FOR_FORM || this == AUTOMATED_FOR_FORM_LEGACY ||
        this == AUTOMATED_FOR_FORM_BUFFER || this == AUTOMATED_SENDING ||
        this == AUTOMATED_FOR_FORM_DRAFT;
  }

  /**
   * A subset of isAutomated: the four AUTOMATED_FOR_FORM states.
   */
  public boolean isAutomatedForForm() {
    return this == AUTOMATED_FOR_FORM || this == AUTOMATED_FOR_FORM_LEGACY
        || this == AUTOMATED_FOR_FORM_BUFFER || this == AUTOMATED_FOR_FORM_DRAFT;
  }

  public PublishState getPublishState() {
    return this.publishState;
  }

  /**
   * Same lenient lookup as PublishState.findByName, against State constants.
   */
  public static Optional<State> findByName(String name) {
    if (StringUtils.isNotBlank(name)) {
      return Optional.ofNullable(Enums.getIfPresent(State.class, name).orNull());
    }
    return Optional.empty();
  }
}
