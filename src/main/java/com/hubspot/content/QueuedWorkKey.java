package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Identifies a particular attempt of a particular ticket.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class QueuedWorkKey implements QueuedWorkKeyAttributes {
  private final Ticket ticket;
  private final int attempt;

  private QueuedWorkKey(Ticket ticket, int attempt) {
    this.ticket = ticket;
    this.attempt = attempt;
  }

  @JsonProperty
  @Override
  public Ticket getTicket() {
    return ticket;
  }

  @JsonProperty
  @Override
  public int getAttempt() {
    return attempt;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link QueuedWorkKeyAttributes#getTicket() ticket} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ticket
   * @return A modified copy of the {@code this} object
   */
  public final QueuedWorkKey withTicket(Ticket value) {
    // Identity check only; an equal but distinct ticket still yields a new copy.
    if (this.ticket == value) return this;
    // Ticket is never null here, so a null value always gets past the shortcut and is rejected.
    Ticket newValue = Objects.requireNonNull(value, "ticket");
    return new QueuedWorkKey(newValue, this.attempt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link QueuedWorkKeyAttributes#getAttempt() attempt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for attempt
   * @return A modified copy of the {@code this} object
   */
  public final QueuedWorkKey withAttempt(int value) {
    if (this.attempt == value) return this;
    return new QueuedWorkKey(this.ticket, value);
  }

  /**
   * This instance is equal to all instances of {@code QueuedWorkKey} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // instanceof is false for null and for JsonDraft, so neither is ever equal.
    return another instanceof QueuedWorkKey
        && equalTo((QueuedWorkKey) another);
  }

  private boolean equalTo(QueuedWorkKey another) {
    // Both fields take part, which lets the key be shared by callers on the same attempt of one
    // ticket.
    return ticket.equals(another.ticket)
        && attempt == another.attempt;
  }

  /**
   * Computes a hash code from attributes: {@code ticket}, {@code attempt}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // h = (31 * 17 + ticket hash) * 17 + attempt, with int overflow wrapping; e.g. ticket hash 0
    // and attempt 2 give 527 * 17 + 2 = 8961.
    int h = 31;
    h = h * 17 + ticket.hashCode();
    h = h * 17 + attempt;
    return h;
  }

  /**
   * Prints the immutable value {@code QueuedWorkKey} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "QueuedWorkKey{"
        + "ticket=" + ticket
        + ", attempt=" + attempt
        + "}";
  }

  /**
   * @deprecated Exists only for Jackson deserialization.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDraft implements QueuedWorkKeyAttributes {
    /**
     * Fields stay unset until Jackson calls the setters; fromDraft passes on only those that were
     * set.
     */
    @Nullable
    Ticket ticket;
    int attempt;
    /**
     * Needed because 0 is a valid attempt, so the value alone cannot show whether the field was
     * present.
     */
    boolean attemptSet;

    @JsonProperty
    public void setTicket(Ticket ticket) {
      this.ticket = ticket;
    }

    @JsonProperty
    public void setAttempt(int attempt) {
      this.attempt = attempt;
      this.attemptSet = true;
    }

    @Override
    public Ticket getTicket() {
      // Only a holder for Jackson; reading it through the interface throws.
      throw new UnsupportedOperationException();
    }

    @Override
    public int getAttempt() {
      throw new UnsupportedOperationException();
    }

  }

  /**
   * @deprecated Do not use this draft class, it exists only for Jackson
   */
  @Deprecated
  @JsonCreator
  static QueuedWorkKey fromDraft(JsonDraft draft) {
    Builder result = QueuedWorkKey.builder();

    // Fields missing from the JSON stay unset, so build() throws BuilderStateException naming
    // them.
    if (draft.ticket != null) result.setTicket(draft.ticket);
    if (draft.attemptSet) result.setAttempt(draft.attempt);

    return result.build();
  }

  /**
   * Creates an immutable copy of a {@link QueuedWorkKeyAttributes} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable QueuedWorkKey instance
   */
  public static QueuedWorkKey copyOf(QueuedWorkKeyAttributes instance) {
    // The instance is immutable already, so it is returned as is.
    if (instance instanceof QueuedWorkKey) {
      return (QueuedWorkKey) instance;
    }
    return QueuedWorkKey.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link QueuedWorkKey QueuedWorkKey}.
   * <pre>
   * QueuedWorkKey.builder()
   *    .setTicket(com.hubspot.content.Ticket) // required {@link QueuedWorkKeyAttributes#getTicket() ticket}
   *    .setAttempt(int) // required {@link QueuedWorkKeyAttributes#getAttempt() attempt}
   *    .build();
   * </pre>
   * @return A new QueuedWorkKey builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link QueuedWorkKey QueuedWorkKey}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute, and a set bit means still missing: initBits starts at 0x3
     * and reaches 0 once both setters have run.
     */
    private static final long TICKET_BIT = 0x1L;
    private static final long ATTEMPT_BIT = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Ticket ticket;
    private int attempt;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code QueuedWorkKeyAttributes} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(QueuedWorkKeyAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      setTicket(instance.getTicket());
      setAttempt(instance.getAttempt());
      return this;
    }

    /**
     * Initializes the value for the {@link QueuedWorkKeyAttributes#getTicket() ticket} attribute.
     * @param ticket The value for ticket 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTicket(Ticket ticket) {
      this.ticket = Objects.requireNonNull(ticket, "ticket");
      // Clearing the bit marks ticket as set; calling the setter again just overwrites the value.
      initBits &= ~TICKET_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link QueuedWorkKeyAttributes#getAttempt() attempt} attribute.
     * @param attempt The value for attempt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAttempt(int attempt) {
      // Any int is accepted, negative values included.
      this.attempt = attempt;
      initBits &= ~ATTEMPT_BIT;
      return this;
    }

    /**
     * Builds a new {@link QueuedWorkKey QueuedWorkKey}.
     * @return An immutable instance of QueuedWorkKey
     * @throws BuilderStateException if any required attributes are missing
     */
    public QueuedWorkKey build() throws BuilderStateException {
      checkRequiredAttributes();
      return new QueuedWorkKey(ticket, attempt);
    }

    private boolean isTicketSet() {
      return (initBits & TICKET_BIT) == 0;
    }

    private boolean isAttemptSet() {
      return (initBits & ATTEMPT_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuilderStateException {
      // Any remaining bit means a required attribute is missing; e.g. 0x2 means only attempt was
      // never set.
      if (initBits != 0) {
        throw new BuilderStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isTicketSet()) attributes.add("ticket");
      if (!isAttemptSet()) attributes.add("attempt");
      // Example: "Cannot build QueuedWorkKey, some of required attributes are not set [attempt]".
      return "Cannot build QueuedWorkKey, some of required attributes are not set " + attributes;
    }
  }
}
