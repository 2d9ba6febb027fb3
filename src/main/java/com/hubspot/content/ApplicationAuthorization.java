package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ApplicationAuthorizationView2}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ApplicationAuthorization.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ApplicationAuthorization
    implements ApplicationAuthorizationView2 {
  /**
   * All string fields are non-null except iconUrl, and scopeGroups is never null; the builder and
   * with* methods enforce this before the constructor runs.
   */
  private final String clientId;
  private final String name;
  private final String authorEmail;
  private final String authorName;
  private final String shortDescription;
  private final String description;
  private final @Nullable String iconUrl;
  private final List<ScopeGroup> scopeGroups;
  private final boolean authorized;

  /**
   * Stores references as given and does no checks or copying, so every caller must pass non-null
   * required values and an unmodifiable list.
   */
  private ApplicationAuthorization(
      String clientId,
      String name,
      String authorEmail,
      String authorName,
      String shortDescription,
      String description,
      @Nullable String iconUrl,
      List<ScopeGroup> scopeGroups,
      boolean authorized) {
    this.clientId = clientId;
    this.name = name;
    this.authorEmail = authorEmail;
    this.authorName = authorName;
    this.shortDescription = shortDescription;
    this.description = description;
    this.iconUrl = iconUrl;
    this.scopeGroups = scopeGroups;
    this.authorized = authorized;
  }

  /**
   * @return the value of the {@code clientId} attribute
   */
  @JsonProperty("clientId")
  @Override
  public String getClientId() {
    return clientId;
  }

  /**
   * @return the value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return the value of the {@code authorEmail} attribute
   */
  @JsonProperty("authorEmail")
  @Override
  public String getAuthorEmail() {
    return authorEmail;
  }

  /**
   * @return the value of the {@code authorName} attribute
   */
  @JsonProperty("authorName")
  @Override
  public String getAuthorName() {
    return authorName;
  }

  /**
   * @return the value of the {@code shortDescription} attribute
   */
  @JsonProperty("shortDescription")
  @Override
  public String getShortDescription() {
    return shortDescription;
  }

  /**
   * @return the value of the {@code description} attribute
   */
  @JsonProperty("description")
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * @return the value of the {@code iconUrl} attribute
   */
  @JsonProperty("iconUrl")
  @Override
  public Optional<String> getIconUrl() {
    // An absent icon is held as null and only wrapped into an Optional when read.
    return Optional.ofNullable(iconUrl);
  }

  /**
   * @return the value of the {@code scopeGroups} attribute
   */
  @JsonProperty("scopeGroups")
  @Override
  public List<ScopeGroup> getScopeGroups() {
    return scopeGroups;
  }

  /**
   * @return the value of the {@code authorized} attribute
   */
  @JsonProperty("authorized")
  @Override
  public boolean isAuthorized() {
    return authorized;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ApplicationAuthorizationView2#getClientId() clientId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for clientId
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationAuthorization withClientId(String value) {
    // A null value fails this equality test and is then rejected by requireNonNull with the
    // attribute name. The same pattern holds in the other string with* methods.
    if (this.clientId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "clientId");
    return new ApplicationAuthorization(newValue, this.name, this.authorEmail, this.authorName, this.shortDescription, this.description, this.iconUrl, this.scopeGroups, this.authorized);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ApplicationAuthorizationView2#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationAuthorization withName(String value) {
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new ApplicationAuthorization(this.clientId, newValue, this.authorEmail, this.authorName, this.shortDescription, this.description, this.iconUrl, this.scopeGroups, this.authorized);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ApplicationAuthorizationView2#getAuthorEmail() authorEmail} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authorEmail
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationAuthorization withAuthorEmail(String value) {
    if (this.authorEmail.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authorEmail");
    return new ApplicationAuthorization(this.clientId, this.name, newValue, this.authorName, this.shortDescription, this.description, this.iconUrl, this.scopeGroups, this.authorized);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ApplicationAuthorizationView2#getAuthorName() authorName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authorName
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationAuthorization withAuthorName(String value) {
    if (this.authorName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authorName");
    return new ApplicationAuthorization(this.clientId, this.name, this.authorEmail, newValue, this.shortDescription, this.description, this.iconUrl, this.scopeGroups, this.authorized);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ApplicationAuthorizationView2#getShortDescription() shortDescription} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shortDescription
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationAuthorization withShortDescription(String value) {
    if (this.shortDescription.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "shortDescription");
    return new ApplicationAuthorization(this.clientId, this.name, this.authorEmail, this.authorName, newValue, this.description, this.iconUrl, this.scopeGroups, this.authorized);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ApplicationAuthorizationView2#getDescription() description} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationAuthorization withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new ApplicationAuthorization(this.clientId, this.name, this.authorEmail, this.authorName, this.shortDescription, newValue, this.iconUrl, this.scopeGroups, this.authorized);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link ApplicationAuthorizationView2#getIconUrl() iconUrl} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for iconUrl
   * @return A modified copy of {@code this} object
   */
  public final ApplicationAuthorization withIconUrl(@Nullable String value) {
    @Nullable String newValue = value;
    // Passing null clears the icon; an unchanged value returns this instance.
    if (Objects.equals(this.iconUrl, newValue)) return this;
    return new ApplicationAuthorization(this.clientId, this.name, this.authorEmail, this.authorName, this.shortDescription, this.description, newValue, this.scopeGroups, this.authorized);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ApplicationAuthorizationView2#getIconUrl() iconUrl} attribute.
   * @param optional An optional value for iconUrl
   * @return A modified copy of {@code this} object
   */
  public final ApplicationAuthorization withIconUrl(Optional<String> optional) {
    // An empty Optional clears the icon, the same as passing null to the other overload.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.iconUrl, value)) return this;
    return new ApplicationAuthorization(this.clientId, this.name, this.authorEmail, this.authorName, this.shortDescription, this.description, value, this.scopeGroups, this.authorized);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ApplicationAuthorizationView2#getScopeGroups() scopeGroups}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ApplicationAuthorization withScopeGroups(ScopeGroup... elements) {
    // The varargs form has no shortcut and always builds a new instance. A null element throws
    // NullPointerException naming "element", and an empty array gives the shared empty list.
    List<ScopeGroup> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ApplicationAuthorization(this.clientId, this.name, this.authorEmail, this.authorName, this.shortDescription, this.description, this.iconUrl, newValue, this.authorized);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ApplicationAuthorizationView2#getScopeGroups() scopeGroups}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of scopeGroups elements to set
   * @return A modified copy of {@code this} object
   */
  public final ApplicationAuthorization withScopeGroups(Iterable<? extends ScopeGroup> elements) {
    // Only the same list object short-circuits; an equal but distinct iterable is still copied
    // into a new instance.
    if (this.scopeGroups == elements) return this;
    List<ScopeGroup> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ApplicationAuthorization(this.clientId, this.name, this.authorEmail, this.authorName, this.shortDescription, this.description, this.iconUrl, newValue, this.authorized);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ApplicationAuthorizationView2#isAuthorized() authorized} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authorized
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationAuthorization withAuthorized(boolean value) {
    if (this.authorized == value) return this;
    return new ApplicationAuthorization(this.clientId, this.name, this.authorEmail, this.authorName, this.shortDescription, this.description, this.iconUrl, this.scopeGroups, value);
  }

  /**
   * This instance is equal to all instances of {@code ApplicationAuthorization} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ApplicationAuthorization
        && equalTo((ApplicationAuthorization) another);
  }

  /**
   * Scope groups are compared element by element in order, so the same groups in a different order
   * are unequal.
   */
  private boolean equalTo(ApplicationAuthorization another) {
    return clientId.equals(another.clientId)
        && name.equals(another.name)
        && authorEmail.equals(another.authorEmail)
        && authorName.equals(another.authorName)
        && shortDescription.equals(another.shortDescription)
        && description.equals(another.description)
        && Objects.equals(iconUrl, another.iconUrl)
        && scopeGroups.equals(another.scopeGroups)
        && authorized == another.authorized;
  }

  /**
   * Computes a hash code from attributes: {@code clientId}, {@code name}, {@code authorEmail}, {@code authorName}, {@code shortDescription}, {@code description}, {@code iconUrl}, {@code scopeGroups}, {@code authorized}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and folds each field in as h * 17 + hash, letting int overflow wrap. For
    // example, after clientId with hash 5, h is 31 * 17 + 5 = 532. An absent icon adds 0.
    int h = 31;
    h = h * 17 + clientId.hashCode();
    h = h * 17 + name.hashCode();
    h = h * 17 + authorEmail.hashCode();
    h = h * 17 + authorName.hashCode();
    h = h * 17 + shortDescription.hashCode();
    h = h * 17 + description.hashCode();
    h = h * 17 + Objects.hashCode(iconUrl);
    h = h * 17 + scopeGroups.hashCode();
    h = h * 17 + Boolean.hashCode(authorized);
    return h;
  }

  /**
   * Prints the immutable value {@code ApplicationAuthorization} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ApplicationAuthorization{");
    builder.append("clientId=").append(clientId);
    builder.append(", ");
    builder.append("name=").append(name);
    builder.append(", ");
    builder.append("authorEmail=").append(authorEmail);
    builder.append(", ");
    builder.append("authorName=").append(authorName);
    builder.append(", ");
    builder.append("shortDescription=").append(shortDescription);
    builder.append(", ");
    builder.append("description=").append(description);
    // The iconUrl entry is left out entirely when no icon is set.
    if (iconUrl != null) {
      builder.append(", ");
      builder.append("iconUrl=").append(iconUrl);
    }
    builder.append(", ");
    builder.append("scopeGroups=").append(scopeGroups);
    builder.append(", ");
    builder.append("authorized=").append(authorized);
    return builder.append("}").toString();
  }

/**
 * Jackson fills this mutable holder, and fromJson turns it into the immutable value. Its getters
 * exist only to satisfy the interface and always throw.
 */
@Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder
      implements ApplicationAuthorizationView2 {
    @Nullable String clientId;
    @Nullable String name;
    @Nullable String authorEmail;
    @Nullable String authorName;
    @Nullable String shortDescription;
    @Nullable String description;
    /**
     * Defaults let an absent iconUrl or scopeGroups property fall back to empty rather than null.
     */
    Optional<String> iconUrl = Optional.empty();
    List<ScopeGroup> scopeGroups = Collections.emptyList();
    boolean authorized;
    /**
     * Records whether authorized was present, since a primitive false cannot tell "set to false"
     * from "missing".
     */
    boolean authorizedSet;

    @JsonProperty("clientId")
    public void setClientId(String clientId) {
      this.clientId = clientId;
    }

    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }

    @JsonProperty("authorEmail")
    public void setAuthorEmail(String authorEmail) {
      this.authorEmail = authorEmail;
    }

    @JsonProperty("authorName")
    public void setAuthorName(String authorName) {
      this.authorName = authorName;
    }

    @JsonProperty("shortDescription")
    public void setShortDescription(String shortDescription) {
      this.shortDescription = shortDescription;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
      this.description = description;
    }

    @JsonProperty("iconUrl")
    public void setIconUrl(Optional<String> iconUrl) {
      this.iconUrl = iconUrl;
    }

    @JsonProperty("scopeGroups")
    public void setScopeGroups(List<ScopeGroup> scopeGroups) {
      this.scopeGroups = scopeGroups;
    }

    @JsonProperty("authorized")
    public void setAuthorized(boolean authorized) {
      // authorizedSet must be flipped here, or fromJson treats the field as missing and build()
      // fails.
      this.authorized = authorized;
      this.authorizedSet = true;
    }

    @Override
    public String getClientId() { throw new UnsupportedOperationException(); }

    @Override
    public String getName() { throw new UnsupportedOperationException(); }

    @Override
    public String getAuthorEmail() { throw new UnsupportedOperationException(); }

    @Override
    public String getAuthorName() { throw new UnsupportedOperationException(); }

    @Override
    public String getShortDescription() { throw new UnsupportedOperationException(); }

    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getIconUrl() { throw new UnsupportedOperationException(); }

    @Override
    public List<ScopeGroup> getScopeGroups() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isAuthorized() { throw new UnsupportedOperationException(); }
  }

  /**
   * Null or unset properties are skipped rather than passed on, so build() reports every missing
   * required attribute in one IncompleteBuilderException.
   */
  @Deprecated
  @JsonCreator
  static ApplicationAuthorization fromJson(JsonBuilder json) {
    ApplicationAuthorization.Builder builder = ApplicationAuthorization.builder();
    if (json.clientId != null) {
      builder.clientId(json.clientId);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.authorEmail != null) {
      builder.authorEmail(json.authorEmail);
    }
    if (json.authorName != null) {
      builder.authorName(json.authorName);
    }
    if (json.shortDescription != null) {
      builder.shortDescription(json.shortDescription);
    }
    if (json.description != null) {
      builder.description(json.description);
    }
    // Guards against a JSON property that sets the Optional itself to null.
    if (json.iconUrl != null) {
      builder.iconUrl(json.iconUrl);
    }
    if (json.scopeGroups != null) {
      builder.addAllScopeGroups(json.scopeGroups);
    }
    if (json.authorizedSet) {
      builder.authorized(json.authorized);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ApplicationAuthorizationView2} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ApplicationAuthorization instance
   */
  public static ApplicationAuthorization from(ApplicationAuthorizationView2 instance) {
    // An instance of this class is already immutable and is returned unchanged instead of being
    // copied.
    if (instance instanceof ApplicationAuthorization) {
      return (ApplicationAuthorization) instance;
    }
    return ApplicationAuthorization.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ApplicationAuthorization ApplicationAuthorization}.
   * @return A new ApplicationAuthorization builder
   */
  public static ApplicationAuthorization.Builder builder() {
    return new ApplicationAuthorization.Builder();
  }

  /**
   * Builds instances of type {@link ApplicationAuthorization ApplicationAuthorization}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute, seven in all, so 0x7f means none are set yet. Each setter
     * clears its bit, and build() needs zero. iconUrl and scopeGroups have no bit because they are
     * optional.
     */
    private static final long INIT_BIT_CLIENT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_AUTHOR_EMAIL = 0x4L;
    private static final long INIT_BIT_AUTHOR_NAME = 0x8L;
    private static final long INIT_BIT_SHORT_DESCRIPTION = 0x10L;
    private static final long INIT_BIT_DESCRIPTION = 0x20L;
    private static final long INIT_BIT_AUTHORIZED = 0x40L;
    private long initBits = 0x7fL;

    private @Nullable String clientId;
    private @Nullable String name;
    private @Nullable String authorEmail;
    private @Nullable String authorName;
    private @Nullable String shortDescription;
    private @Nullable String description;
    private @Nullable String iconUrl;
    private List<ScopeGroup> scopeGroups = new ArrayList<ScopeGroup>();
    private boolean authorized;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ApplicationAuthorizationView2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ApplicationAuthorizationView2 instance) {
      // Required values and authorized are overwritten, an absent icon keeps any icon already set,
      // and scope groups are appended. Calling from twice therefore duplicates the groups.
      Objects.requireNonNull(instance, "instance");
      clientId(instance.getClientId());
      name(instance.getName());
      authorEmail(instance.getAuthorEmail());
      authorName(instance.getAuthorName());
      shortDescription(instance.getShortDescription());
      description(instance.getDescription());
      Optional<String> iconUrlOptional = instance.getIconUrl();
      if (iconUrlOptional.isPresent()) {
        iconUrl(iconUrlOptional);
      }
      addAllScopeGroups(instance.getScopeGroups());
      authorized(instance.isAuthorized());
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationAuthorizationView2#getClientId() clientId} attribute.
     * @param clientId The value for clientId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder clientId(String clientId) {
      this.clientId = Objects.requireNonNull(clientId, "clientId");
      // Setting the same attribute twice keeps the last value; clearing the bit again is harmless.
      initBits &= ~INIT_BIT_CLIENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationAuthorizationView2#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationAuthorizationView2#getAuthorEmail() authorEmail} attribute.
     * @param authorEmail The value for authorEmail 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder authorEmail(String authorEmail) {
      this.authorEmail = Objects.requireNonNull(authorEmail, "authorEmail");
      initBits &= ~INIT_BIT_AUTHOR_EMAIL;
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationAuthorizationView2#getAuthorName() authorName} attribute.
     * @param authorName The value for authorName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder authorName(String authorName) {
      this.authorName = Objects.requireNonNull(authorName, "authorName");
      initBits &= ~INIT_BIT_AUTHOR_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationAuthorizationView2#getShortDescription() shortDescription} attribute.
     * @param shortDescription The value for shortDescription 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder shortDescription(String shortDescription) {
      this.shortDescription = Objects.requireNonNull(shortDescription, "shortDescription");
      initBits &= ~INIT_BIT_SHORT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationAuthorizationView2#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder description(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the optional value {@link ApplicationAuthorizationView2#getIconUrl() iconUrl} to iconUrl.
     * @param iconUrl The value for iconUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder iconUrl(@Nullable String iconUrl) {
      this.iconUrl = iconUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link ApplicationAuthorizationView2#getIconUrl() iconUrl} to iconUrl.
     * @param iconUrl The value for iconUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder iconUrl(Optional<String> iconUrl) {
      this.iconUrl = iconUrl.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link ApplicationAuthorizationView2#getScopeGroups() scopeGroups} list.
     * @param element A scopeGroups element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addScopeGroup(ScopeGroup element) {
      // Null elements are rejected at once, so the list never holds null by the time build() runs.
      this.scopeGroups.add(Objects.requireNonNull(element, "scopeGroups element"));
      return this;
    }

    /**
     * Adds elements to {@link ApplicationAuthorizationView2#getScopeGroups() scopeGroups} list.
     * @param elements An array of scopeGroups elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addScopeGroups(ScopeGroup... elements) {
      for (ScopeGroup element : elements) {
        this.scopeGroups.add(Objects.requireNonNull(element, "scopeGroups element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ApplicationAuthorizationView2#getScopeGroups() scopeGroups} list.
     * @param elements An iterable of scopeGroups elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder clearAndAddScopeGroups(Iterable<? extends ScopeGroup> elements) {
      // Clears first so the given elements fully replace, rather than extend, what was added
      // before.
      this.scopeGroups.clear();
      return addAllScopeGroups(elements);
    }

    /**
     * Adds elements to {@link ApplicationAuthorizationView2#getScopeGroups() scopeGroups} list.
     * @param elements An iterable of scopeGroups elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllScopeGroups(Iterable<? extends ScopeGroup> elements) {
      for (ScopeGroup element : elements) {
        this.scopeGroups.add(Objects.requireNonNull(element, "scopeGroups element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationAuthorizationView2#isAuthorized() authorized} attribute.
     * @param authorized The value for authorized 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder authorized(boolean authorized) {
      this.authorized = authorized;
      initBits &= ~INIT_BIT_AUTHORIZED;
      return this;
    }

    /**
     * Builds a new {@link ApplicationAuthorization ApplicationAuthorization}.
     * @return An immutable instance of ApplicationAuthorization
     * @throws IncompleteBuilderException if any required attributes are missing
     */
    public ApplicationAuthorization build() throws IncompleteBuilderException {
      // Any remaining bit means a required attribute was never set. The message lists each one in
      // declaration order.
      if (initBits != 0) {
        throw new IncompleteBuilderException(formatRequiredAttributesMessage());
      }
      // The scope list is copied, so later changes to this builder do not reach the built
      // instance.
      return new ApplicationAuthorization(
          clientId,
          name,
          authorEmail,
          authorName,
          shortDescription,
          description,
          iconUrl,
          createUnmodifiableList(true, scopeGroups),
          authorized);
    }

    private boolean clientIdIsSet() {
      return (initBits & INIT_BIT_CLIENT_ID) == 0;
    }

    private boolean nameIsSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private boolean authorEmailIsSet() {
      return (initBits & INIT_BIT_AUTHOR_EMAIL) == 0;
    }

    private boolean authorNameIsSet() {
      return (initBits & INIT_BIT_AUTHOR_NAME) == 0;
    }

    private boolean shortDescriptionIsSet() {
      return (initBits & INIT_BIT_SHORT_DESCRIPTION) == 0;
    }

    private boolean descriptionIsSet() {
      return (initBits & INIT_BIT_DESCRIPTION) == 0;
    }

    private boolean authorizedIsSet() {
      return (initBits & INIT_BIT_AUTHORIZED) == 0;
    }

    /**
     * Lists unset attributes in declaration order, for example "[name, authorized]" when only
     * those two are missing.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!clientIdIsSet()) attributes.add("clientId");
      if (!nameIsSet()) attributes.add("name");
      if (!authorEmailIsSet()) attributes.add("authorEmail");
      if (!authorNameIsSet()) attributes.add("authorName");
      if (!shortDescriptionIsSet()) attributes.add("shortDescription");
      if (!descriptionIsSet()) attributes.add("description");
      if (!authorizedIsSet()) attributes.add("authorized");
      return "Cannot build ApplicationAuthorization, some of required attributes are not set " + attributes;
    }
  }

  /**
   * An empty collection short-circuits to the shared immutable empty list; any other iterable is
   * walked. skipNulls is checked before checkNulls, so it wins when both are true. With checkNulls
   * alone, a null element throws NullPointerException naming "element".
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 become the shared empty list or a singleton, whatever clone says. With clone
   * false the given list is trimmed and wrapped, not copied, so the caller must give up its
   * reference; the with* methods pass a list they just built.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
