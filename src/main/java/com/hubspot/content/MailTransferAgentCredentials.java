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

@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@SuppressFBWarnings(justification = "Generated", value = {"NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE", "PZLA_PREFER_ZERO_LENGTH_ARRAYS", "EI_EXPOSE_REP2"})
@Immutable
public final class MailTransferAgentCredentials extends AbstractMailTransferAgentCredentials {
  private final String username;
  private final String password;
  private final MailTransferAgent mailTransferAgent;

  private MailTransferAgentCredentials(
      String username,
      String password,
      MailTransferAgent mailTransferAgent) {
    this.username = username;
    this.password = password;
    this.mailTransferAgent = mailTransferAgent;
  }

  /**
   * @return The value of the {@code username} attribute
   */
  @Override
  @JsonProperty
  public String getUsername() {
    return username;
  }

  /**
   * @return The value of the {@code password} attribute
   */
  @Override
  @JsonProperty
  public String getPassword() {
    return password;
  }

  /**
   * @return The value of the {@code mailTransferAgent} attribute
   */
  @Override
  @JsonProperty
  public MailTransferAgent getMailTransferAgent() {
    return mailTransferAgent;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractMailTransferAgentCredentials#getUsername() username} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for username
   * @return A modified copy of the {@code this} object
   */
  public final MailTransferAgentCredentials withUsername(String value) {
    if (this.username.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "username");
    return new MailTransferAgentCredentials(newValue, this.password, this.mailTransferAgent);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractMailTransferAgentCredentials#getPassword() password} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for password
   * @return A modified copy of the {@code this} object
   */
  public final MailTransferAgentCredentials withPassword(String value) {
    if (this.password.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "password");
    return new MailTransferAgentCredentials(this.username, newValue, this.mailTransferAgent);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractMailTransferAgentCredentials#getMailTransferAgent() mailTransferAgent} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mailTransferAgent
   * @return A modified copy of the {@code this} object
   */
  public final MailTransferAgentCredentials withMailTransferAgent(MailTransferAgent value) {
    if (this.mailTransferAgent == value) return this;
    MailTransferAgent newValue = Objects.requireNonNull(value, "mailTransferAgent");
    return new MailTransferAgentCredentials(this.username, this.password, newValue);
  }

  /**
   * This instance is equal to all instances of {@code MailTransferAgentCredentials} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof MailTransferAgentCredentials
        && equalTo((MailTransferAgentCredentials) another);
  }

  private boolean equalTo(MailTransferAgentCredentials another) {
    return username.equals(another.username)
        && password.equals(another.password)
        && mailTransferAgent.equals(another.mailTransferAgent);
  }

  /**
   * Computes a hash code from attributes: {@code username}, {@code password}, {@code mailTransferAgent}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + username.hashCode();
    h = h * 17 + password.hashCode();
    h = h * 17 + mailTransferAgent.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MailTransferAgentCredentials} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MailTransferAgentCredentials{"
        + "username=" + username
        + ", password=****"
        + ", mailTransferAgent=" + mailTransferAgent
        + "}";
  }

  /**
   * @deprecated Do not use this type directly
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableCredentials extends AbstractMailTransferAgentCredentials {
    @Nullable String username;
    @Nullable String password;
    @Nullable MailTransferAgent mailTransferAgent;

    MutableCredentials() {}

    @JsonProperty
    public void setUsername(String username) {
      this.username = username;
    }

    @JsonProperty
    public void setPassword(String password) {
      this.password = password;
    }

    @JsonProperty
    public void setMailTransferAgent(MailTransferAgent mailTransferAgent) {
      this.mailTransferAgent = mailTransferAgent;
    }

    @Override
    public String getUsername() { throw new UnsupportedOperationException(); }

    @Override
    public String getPassword() { throw new UnsupportedOperationException(); }

    @Override
    public MailTransferAgent getMailTransferAgent() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this method directly
   */
  @Deprecated
  @JsonCreator
  static MailTransferAgentCredentials fromDeserialized(MutableCredentials substitute) {
    Builder builder = builder();
    if (substitute.username != null) {
      builder.setUsername(substitute.username);
    }
    if (substitute.password != null) {
      builder.setPassword(substitute.password);
    }
    if (substitute.mailTransferAgent != null) {
      builder.setMailTransferAgent(substitute.mailTransferAgent);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AbstractMailTransferAgentCredentials} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MailTransferAgentCredentials instance
   */
  public static MailTransferAgentCredentials from(AbstractMailTransferAgentCredentials instance) {
    if (instance instanceof MailTransferAgentCredentials) {
      return (MailTransferAgentCredentials) instance;
    }
    return MailTransferAgentCredentials.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link MailTransferAgentCredentials MailTransferAgentCredentials}.
   * <pre>
   * MailTransferAgentCredentials.builder()
   *    .setUsername(String) // required {@link AbstractMailTransferAgentCredentials#getUsername() username}
   *    .setPassword(String) // required {@link AbstractMailTransferAgentCredentials#getPassword() password}
   *    .setMailTransferAgent(com.hubspot.content.MailTransferAgent) // required {@link AbstractMailTransferAgentCredentials#getMailTransferAgent() mailTransferAgent}
   *    .build();
   * </pre>
   * @return A new MailTransferAgentCredentials builder
   */
  public static MailTransferAgentCredentials.Builder builder() {
    return new MailTransferAgentCredentials.Builder();
  }

  /**
   * Builds instances of type {@link MailTransferAgentCredentials MailTransferAgentCredentials}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_USERNAME = 0x1L;
    private static final long INIT_BIT_PASSWORD = 0x2L;
    private static final long INIT_BIT_MAILTRANSFERAGENT = 0x4L;
    private long initBits = 0x7L;

    private @Nullable String username;
    private @Nullable String password;
    private @Nullable MailTransferAgent mailTransferAgent;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractMailTransferAgentCredentials} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(AbstractMailTransferAgentCredentials instance) {
      Objects.requireNonNull(instance, "instance");
      setUsername(instance.getUsername());
      setPassword(instance.getPassword());
      setMailTransferAgent(instance.getMailTransferAgent());
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractMailTransferAgentCredentials#getUsername() username} attribute.
     * @param username The value for username 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUsername(String username) {
      this.username = Objects.requireNonNull(username, "username");
      initBits &= ~INIT_BIT_USERNAME;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractMailTransferAgentCredentials#getPassword() password} attribute.
     * @param password The value for password 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPassword(String password) {
      this.password = Objects.requireNonNull(password, "password");
      initBits &= ~INIT_BIT_PASSWORD;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractMailTransferAgentCredentials#getMailTransferAgent() mailTransferAgent} attribute.
     * @param mailTransferAgent The value for mailTransferAgent 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMailTransferAgent(MailTransferAgent mailTransferAgent) {
      this.mailTransferAgent = Objects.requireNonNull(mailTransferAgent, "mailTransferAgent");
      initBits &= ~INIT_BIT_MAILTRANSFERAGENT;
      return this;
    }

    /**
     * Builds a new {@link MailTransferAgentCredentials MailTransferAgentCredentials}.
     * @return An immutable instance of MailTransferAgentCredentials
     * @throws BuildException if any required attributes are missing
     */
    public MailTransferAgentCredentials build() throws BuildException {
      checkRequiredAttributes();
      return new MailTransferAgentCredentials(username, password, mailTransferAgent);
    }

    private boolean isUsernameSet() {
      return (initBits & INIT_BIT_USERNAME) == 0;
    }

    private boolean isPasswordSet() {
      return (initBits & INIT_BIT_PASSWORD) == 0;
    }

    private boolean isMailTransferAgentSet() {
      return (initBits & INIT_BIT_MAILTRANSFERAGENT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    private String buildMissingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isUsernameSet()) attributes.add("username");
      if (!isPasswordSet()) attributes.add("password");
      if (!isMailTransferAgentSet()) attributes.add("mailTransferAgent");
      return "Cannot build MailTransferAgentCredentials, some of required attributes are not set " + attributes;
    }
  }
}
