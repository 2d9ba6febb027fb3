package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.ProtoMessages.ExtendedLogEventInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * A wrapper around an extended log event
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LogEventWrapper extends TimedEvent {
  /**
   * Fields are final and set only by the private constructor. Copies are made through the
   * with-methods or the Builder, never by mutation.
   */
  private final long time;
  private final String logEventName;
  private final int workflowId;
  private final long vid;
  private final @Nullable ExtendedLogEventInfo extendedLogEventInfo;
  private final @Nullable String contactName;
  private final @Nullable String workflowName;
  /**
   * Nullable Boolean, so null is a third state distinct from false. It is exposed through
   * getSucceeded.
   */
  private final @Nullable Boolean canonicalVid;

  private LogEventWrapper(long time, String logEventName, int workflowId, long vid,
      @Nullable ExtendedLogEventInfo extendedLogEventInfo, @Nullable String contactName,
      @Nullable String workflowName, @Nullable Boolean canonicalVid) {
    this.time = time;
    this.logEventName = logEventName;
    this.workflowId = workflowId;
    this.vid = vid;
    this.extendedLogEventInfo = extendedLogEventInfo;
    this.contactName = contactName;
    this.workflowName = workflowName;
    this.canonicalVid = canonicalVid;
  }

  @Override
  @JsonProperty
  public long getTime() {
    return time;
  }

  @Override
  @JsonProperty
  public String getLabel() {
    return logEventName;
  }

  @Override
  @JsonProperty
  public int getWorkflowId() {
    return workflowId;
  }

  @Override
  @JsonProperty
  public long getVid() {
    return vid;
  }

  /**
   * The getters expose fields under TimedEvent's names: getLabel returns logEventName, getSource
   * returns extendedLogEventInfo, getSourceName returns contactName, getDetail returns
   * workflowName and getSucceeded returns canonicalVid.
   */
  @Override
  @JsonProperty
  public @Nullable ExtendedLogEventInfo getSource() {
    return extendedLogEventInfo;
  }

  @Override
  @JsonProperty
  public @Nullable String getSourceName() {
    return contactName;
  }

  @Override
  @JsonProperty
  public @Nullable String getDetail() {
    return workflowName;
  }

  @Override
  @JsonProperty
  public @Nullable Boolean getSucceeded() {
    return canonicalVid;
  }

  /**
   * Each with-method returns this when the value is unchanged and a new instance otherwise.
   * Callers must not rely on getting a distinct object back.
   */
  public final LogEventWrapper withTime(long time) {
    if (this.time == time) {
      return this;
    }
    return new LogEventWrapper(time, this.logEventName, this.workflowId, this.vid,
        this.extendedLogEventInfo, this.contactName, this.workflowName, this.canonicalVid);
  }

  public final LogEventWrapper withLogEventName(String logEventName) {
    // The equals check runs before the null check. A null argument makes equals false, so
    // requireNonNull then throws NullPointerException; null never reaches the constructor.
    if (this.logEventName.equals(logEventName)) {
      return this;
    }
    String newValue = Objects.requireNonNull(logEventName, "logEventName");
    return new LogEventWrapper(this.time, newValue, this.workflowId, this.vid,
        this.extendedLogEventInfo, this.contactName, this.workflowName, this.canonicalVid);
  }

  public final LogEventWrapper withWorkflowId(int workflowId) {
    if (this.workflowId == workflowId) {
      return this;
    }
    return new LogEventWrapper(this.time, this.logEventName, workflowId, this.vid,
        this.extendedLogEventInfo, this.contactName, this.workflowName, this.canonicalVid);
  }

  public final LogEventWrapper withVid(long vid) {
    if (this.vid == vid) {
      return this;
    }
    return new LogEventWrapper(this.time, this.logEventName, this.workflowId, vid,
        this.extendedLogEventInfo, this.contactName, this.workflowName, this.canonicalVid);
  }

  public final LogEventWrapper withExtendedLogEventInfo(
      @Nullable ExtendedLogEventInfo extendedLogEventInfo) {
    // Compares by reference, not equals. An equal but distinct ExtendedLogEventInfo still produces
    // a new instance.
    if (this.extendedLogEventInfo == extendedLogEventInfo) {
      return this;
    }
    return new LogEventWrapper(this.time, this.logEventName, this.workflowId, this.vid,
        extendedLogEventInfo, this.contactName, this.workflowName, this.canonicalVid);
  }

  public final LogEventWrapper withContactName(@Nullable String contactName) {
    if (Objects.equals(this.contactName, contactName)) {
      return this;
    }
    return new LogEventWrapper(this.time, this.logEventName, this.workflowId, this.vid,
        this.extendedLogEventInfo, contactName, this.workflowName, this.canonicalVid);
  }

  public final LogEventWrapper withWorkflowName(@Nullable String workflowName) {
    if (Objects.equals(this.workflowName, workflowName)) {
      return this;
    }
    return new LogEventWrapper(this.time, this.logEventName, this.workflowId, this.vid,
        this.extendedLogEventInfo, this.contactName, workflowName, this.canonicalVid);
  }

  public final LogEventWrapper withCanonicalVid(@Nullable Boolean canonicalVid) {
    if (Objects.equals(this.canonicalVid, canonicalVid)) {
      return this;
    }
    return new LogEventWrapper(this.time, this.logEventName, this.workflowId, this.vid,
        this.extendedLogEventInfo, this.contactName, this.workflowName, canonicalVid);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof LogEventWrapper
        && equalTo((LogEventWrapper) another);
  }

  /**
   * Compares all eight fields, nullable ones through Objects.equals. Any field added later must be
   * added here and in hashCode to keep the two consistent.
   */
  private boolean equalTo(LogEventWrapper another) {
    return time == another.time
        && logEventName.equals(another.logEventName)
        && workflowId == another.workflowId
        && vid == another.vid
        && Objects.equals(extendedLogEventInfo, another.extendedLogEventInfo)
        && Objects.equals(contactName, another.contactName)
        && Objects.equals(workflowName, another.workflowName)
        && Objects.equals(canonicalVid, another.canonicalVid);
  }

  @Override
  public int hashCode() {
    // Null optional fields contribute 0 through Objects.hashCode. Hashing therefore never throws
    // for a built instance, because logEventName is always non-null.
    int h = 31;
    h = h * 17 + Long.hashCode(time);
    h = h * 17 + logEventName.hashCode();
    h = h * 17 + workflowId;
    h = h * 17 + Long.hashCode(vid);
    h = h * 17 + Objects.hashCode(extendedLogEventInfo);
    h = h * 17 + Objects.hashCode(contactName);
    h = h * 17 + Objects.hashCode(workflowName);
    h = h * 17 + Objects.hashCode(canonicalVid);
    return h;
  }

  @Override
  public String toString() {
    return "LogEventWrapper{"
        + "time=" + time
        + ", logEventName=" + logEventName
        + ", workflowId=" + workflowId
        + ", vid=" + vid
        + ", extendedLogEventInfo=" + extendedLogEventInfo
        + ", contactName=" + contactName
        + ", workflowName=" + workflowName
        + ", isCanonicalVid=" + canonicalVid
        + '}';
  }

  /**
   * Jackson deserialization goes through this mutable holder and then fromJsonBuilder. Field
   * visibility is NONE, so only the annotated setters are bound.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder extends TimedEvent {
    long time;
    /**
     * The Set flags tell a missing primitive apart from an explicit 0. Without them, an absent
     * time, workflowId or vid would build with 0 instead of failing.
     */
    boolean timeSet;
    @Nullable String logEventName;
    int workflowId;
    boolean workflowIdSet;
    long vid;
    boolean vidSet;
    @Nullable ExtendedLogEventInfo extendedLogEventInfo;
    @Nullable String contactName;
    @Nullable String workflowName;
    @Nullable Boolean canonicalVid;

    @JsonProperty
    public void setTime(long time) {
      this.time = time;
      this.timeSet = true;
    }

    @JsonProperty
    public void setLogEventName(String logEventName) {
      this.logEventName = logEventName;
    }

    @JsonProperty
    public void setWorkflowId(int workflowId) {
      this.workflowId = workflowId;
      this.workflowIdSet = true;
    }

    @JsonProperty
    public void setVid(long vid) {
      this.vid = vid;
      this.vidSet = true;
    }

    @JsonProperty
    public void setExtendedLogEventInfo(@Nullable ExtendedLogEventInfo extendedLogEventInfo) {
      this.extendedLogEventInfo = extendedLogEventInfo;
    }

    @JsonProperty
    public void setContactName(@Nullable String contactName) {
      this.contactName = contactName;
    }

    @JsonProperty
    public void setWorkflowName(@Nullable String workflowName) {
      this.workflowName = workflowName;
    }

    @JsonProperty
    public void setCanonicalVid(@Nullable Boolean canonicalVid) {
      this.canonicalVid = canonicalVid;
    }

    /**
     * The holder only collects values. Its TimedEvent getters always throw
     * UnsupportedOperationException, so it must never be passed where a TimedEvent is read.
     */
    @Override
    public long getTime() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getLabel() {
      throw new UnsupportedOperationException();
    }

    @Override
    public int getWorkflowId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public long getVid() {
      throw new UnsupportedOperationException();
    }

    @Override
    public ExtendedLogEventInfo getSource() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getSourceName() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getDetail() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Boolean getSucceeded() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static LogEventWrapper fromJsonBuilder(JsonBuilder jsonBuilder) {
    Builder builder = LogEventWrapper.builder();
    if (jsonBuilder.timeSet) {
      builder.setTime2(jsonBuilder.time);
    }
    if (jsonBuilder.logEventName != null) {
      builder.setLogEventName(jsonBuilder.logEventName);
    }
    if (jsonBuilder.workflowIdSet) {
      builder.setWorkflowId(jsonBuilder.workflowId);
    }
    if (jsonBuilder.vidSet) {
      builder.setVid(jsonBuilder.vid);
    }
    if (jsonBuilder.extendedLogEventInfo != null) {
      builder.setExtendedLogEventInfo(jsonBuilder.extendedLogEventInfo);
    }
    if (jsonBuilder.contactName != null) {
      builder.setContactName(jsonBuilder.contactName);
    }
    if (jsonBuilder.workflowName != null) {
      builder.setWorkflowName(jsonBuilder.workflowName);
    }
    if (jsonBuilder.canonicalVid != null) {
      builder.setCanonicalVid(jsonBuilder.canonicalVid);
    }
    return builder.build();
  }

  /**
   * Returns the same object when it is already a LogEventWrapper. Otherwise it copies the fields,
   * and a null label from the source throws NullPointerException in setLogEventName.
   */
  public static LogEventWrapper fromLogEvent(TimedEvent source) {
    return source instanceof LogEventWrapper ? (LogEventWrapper) source : LogEventWrapper.builder().copyFrom(source).build();
  }

  /**
   * Creates a builder for {@link LogEventWrapper LogEventWrapper}.
   * @return A new LogEventWrapper builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link LogEventWrapper LogEventWrapper}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. The optional attributes have no bit and may stay null.
     */
    private static final long BIT_TIME = 0x1L;
    private static final long BIT_LOG_EVENT_NAME = 0x2L;
    private static final long BIT_WORKFLOW_ID = 0x4L;
    private static final long BIT_VID = 0x8L;

    /**
     * Starts with all four required bits set (0x1|0x2|0x4|0x8 = 0xf). Each required setter clears
     * its bit, and build() succeeds only when the value reaches 0.
     */
    private long unsetBits = 0xfL;

    private long time;
    private @Nullable String logEventName;
    private int workflowId;
    private long vid;
    private @Nullable ExtendedLogEventInfo extendedLogEventInfo;
    private @Nullable String contactName;
    private @Nullable String workflowName;
    private @Nullable Boolean canonicalVid;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.TimedEvent} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(TimedEvent instance) {
      Objects.requireNonNull(instance, "instance");
      setTime2(instance.getTime());
      setLogEventName(instance.getLabel());
      setWorkflowId(instance.getWorkflowId());
      setVid(instance.getVid());
      ExtendedLogEventInfo sourceValue = instance.getSource();
      // Null optional values from the source are skipped, so they never overwrite a value already
      // set on this builder.
      if (sourceValue != null) {
        setExtendedLogEventInfo(sourceValue);
      }
      String sourceNameValue = instance.getSourceName();
      if (sourceNameValue != null) {
        setContactName(sourceNameValue);
      }
      String detailValue = instance.getDetail();
      if (detailValue != null) {
        setWorkflowName(detailValue);
      }
      Boolean succeededValue = instance.getSucceeded();
      if (succeededValue != null) {
        setCanonicalVid(succeededValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TimedEvent#getTime() time} attribute.
     * <p><em>If not set, this attribute must be set before calling {@link #build()}.</em>
     * @param time The value for time
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTime2(long time) {
      this.time = time;
      // Clears only the time bit. For example, after setTime2 and setVid, unsetBits is 0xf & ~0x1
      // & ~0x8 = 0x6, leaving logEventName and workflowId required.
      unsetBits &= ~BIT_TIME;
      return this;
    }

    /**
     * Initializes the value for the {@link TimedEvent#getLabel() logEventName} attribute.
     * <p><em>If not set, this attribute must be set before calling {@link #build()}.</em>
     * @param logEventName The value for logEventName
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLogEventName(String logEventName) {
      // Rejects null at set time, so a null name can never clear the bit. Only a real value counts
      // as set.
      this.logEventName = Objects.requireNonNull(logEventName, "logEventName");
      unsetBits &= ~BIT_LOG_EVENT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link TimedEvent#getWorkflowId() workflowId} attribute.
     * <p><em>If not set, this attribute must be set before calling {@link #build()}.</em>
     * @param workflowId The value for workflowId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setWorkflowId(int workflowId) {
      this.workflowId = workflowId;
      unsetBits &= ~BIT_WORKFLOW_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link TimedEvent#getVid() vid} attribute.
     * <p><em>If not set, this attribute must be set before calling {@link #build()}.</em>
     * @param vid The value for vid
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setVid(long vid) {
      this.vid = vid;
      unsetBits &= ~BIT_VID;
      return this;
    }

    /**
     * Initializes the value for the {@link TimedEvent#getSource() extendedLogEventInfo} attribute.
     * @param extendedLogEventInfo The value for extendedLogEventInfo (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setExtendedLogEventInfo(@Nullable ExtendedLogEventInfo extendedLogEventInfo) {
      this.extendedLogEventInfo = extendedLogEventInfo;
      return this;
    }

    /**
     * Initializes the value for the {@link TimedEvent#getSourceName() contactName} attribute.
     * @param contactName The value for contactName (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setContactName(@Nullable String contactName) {
      this.contactName = contactName;
      return this;
    }

    /**
     * Initializes the value for the {@link TimedEvent#getDetail() workflowName} attribute.
     * @param workflowName The value for workflowName (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setWorkflowName(@Nullable String workflowName) {
      this.workflowName = workflowName;
      return this;
    }

    /**
     * Initializes the value for the {@link TimedEvent#getSucceeded() canonicalVid} attribute.
     * @param canonicalVid The value for canonicalVid (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCanonicalVid(@Nullable Boolean canonicalVid) {
      this.canonicalVid = canonicalVid;
      return this;
    }

    /**
     * Builds a new {@link LogEventWrapper LogEventWrapper}.
     * @return An immutable instance of LogEventWrapper
     * @throws BuildException if some required attributes are not set
     */
    public LogEventWrapper build() throws BuildException {
      // The check must run first; without it, unset primitives would silently build as 0 and
      // logEventName as null.
      checkRequiredAttributes();
      return new LogEventWrapper(this.time, this.logEventName, this.workflowId, this.vid, this.extendedLogEventInfo, this.contactName, this.workflowName, this.canonicalVid);
    }

    private boolean isTimeUnset() {
      return (unsetBits & BIT_TIME) != 0;
    }

    private boolean isLogEventNameUnset() {
      return (unsetBits & BIT_LOG_EVENT_NAME) != 0;
    }

    private boolean isWorkflowIdUnset() {
      return (unsetBits & BIT_WORKFLOW_ID) != 0;
    }

    private boolean isVidUnset() {
      return (unsetBits & BIT_VID) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit fails the build. The message lists the missing attributes, for example
      // 0x6 gives [logEventName, workflowId].
      if (unsetBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    private String buildMissingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isTimeUnset()) attributes.add("time");
      if (isLogEventNameUnset()) attributes.add("logEventName");
      if (isWorkflowIdUnset()) attributes.add("workflowId");
      if (isVidUnset()) attributes.add("vid");
      return "Cannot build LogEventWrapper, some of required attributes are not set " + attributes;
    }
  }
}
