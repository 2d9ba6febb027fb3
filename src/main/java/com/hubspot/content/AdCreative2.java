package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link AdCreativeInfo}.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class AdCreative2 extends AdCreativeInfo {


    /**
     * All ten fields are nullable and final. A null field comes back from its accessor as an empty
     * Optional, never as a null Optional. Nothing in this class checks content, so empty strings
     * are stored as given.
     */
    @Nullable
    private final Long id;
    @Nullable
    private final String body;
    @Nullable
    private final String title;
    @Nullable
    private final String subtitle;
    @Nullable
    private final String description;
    @Nullable
    private final String name;
    @Nullable
    private final ObjectStorySpec source;
    @Nullable
    private final String imageUrl;
    @Nullable
    private final String buttonText;
    @Nullable
    private final String footer;

    /**
     * Private: instances come only from the builder, the with-copies and fromJson. Every path
     * hands values straight to this constructor, unchecked.
     */
    private AdCreative2(
            @Nullable Long id,
            @Nullable String body,
            @Nullable String title,
            @Nullable String subtitle,
            @Nullable String description,
            @Nullable String name,
            @Nullable ObjectStorySpec source,
            @Nullable String imageUrl,
            @Nullable String buttonText,
            @Nullable String footer) {
        // Stored as given. The ObjectStorySpec is kept by reference and is shared with any copy
        // made from this instance.
        this.id = id;
        this.body = body;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.name = name;
        this.source = source;
        this.imageUrl = imageUrl;
        this.buttonText = buttonText;
        this.footer = footer;
    }

    /**
     * @return The value of the {@code id} attribute
     */
    @JsonProperty
    @Override
    public Optional<Long> getId3() {
        // Served through getId3 from Identifiable3. A null id yields Optional.empty().
        return Optional.ofNullable(id);
    }

    /**
     * @return The value of the {@code body} attribute
     */
    @JsonProperty
    @Override
    public Optional<String> getBody() {
        return Optional.ofNullable(body);
    }

    /**
     * @return The value of the {@code title} attribute
     */
    @JsonProperty
    @Override
    public Optional<String> getRunStatus() {
        // The title field is published under getRunStatus. withTitle, setTitle and from() all rely
        // on this pairing.
        return Optional.ofNullable(title);
    }

    /**
     * @return The value of the {@code subtitle} attribute
     */
    @JsonProperty
    @Override
    public Optional<String> getCallToActionType() {
        // The subtitle field is published under getCallToActionType.
        return Optional.ofNullable(subtitle);
    }

    /**
     * @return The value of the {@code description} attribute
     */
    @JsonProperty
    @Override
    public Optional<String> getUrlTags() {
        // The description field is published under getUrlTags.
        return Optional.ofNullable(description);
    }

    /**
     * @return The value of the {@code name} attribute
     */
    @JsonProperty
    @Override
    public Optional<String> getName() {
        return Optional.ofNullable(name);
    }

    /**
     * @return The value of the {@code source} attribute
     */
    @JsonProperty
    @Override
    public Optional<ObjectStorySpec> getObjectStorySpec() {
        // The source field is published under getObjectStorySpec.
        return Optional.ofNullable(source);
    }

    /**
     * @return The value of the {@code imageUrl} attribute
     */
    @JsonProperty
    @Override
    public Optional<String> getImageHash() {
        // getImageHash returns the imageUrl field as stored. No hash is computed here.
        return Optional.ofNullable(imageUrl);
    }

    /**
     * @return The value of the {@code buttonText} attribute
     */
    @JsonProperty
    @Override
    public Optional<String> getImageUrl() {
        // getImageUrl returns buttonText, not the imageUrl field, which is behind getImageHash.
        // from() copies along the same pairing.
        return Optional.ofNullable(buttonText);
    }

    /**
     * @return The value of the {@code footer} attribute
     */
    @JsonProperty
    @Override
    public Optional<String> getThumbnailUrl() {
        // The footer field is published under getThumbnailUrl.
        return Optional.ofNullable(footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Identifiable3#getId3() id} attribute (can be {@code null}).
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for id (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withId(@Nullable Long value) {
        Long newValue = value;
        // An equal value returns this, so callers can use == to see that nothing changed. For
        // example, withId(null) on an instance without an id returns the same object.
        if (Objects.equals(this.id, newValue)) {
            return this;
        }
        // Only id changes. The other nine fields are carried over by reference.
        return new AdCreative2(
                newValue,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getId3() id} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for id
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withId(Optional<Long> optional) {
        // A null Optional argument throws NullPointerException here. An empty one clears id rather
        // than keeping the current value.
        Long value = optional.orElse(null);
        if (Objects.equals(this.id, value)) {
            return this;
        }
        return new AdCreative2(
                value,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getBody() body} attribute (can be {@code null}).
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for body (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withBody(@Nullable String value) {
        String newValue = value;
        // Objects.equals makes null-to-null a no-op that returns this.
        if (Objects.equals(this.body, newValue)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                newValue,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getBody() body} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for body
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withBody(Optional<String> optional) {
        // An empty Optional clears body. It does not keep the old value.
        String value = optional.orElse(null);
        if (Objects.equals(this.body, value)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                value,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getRunStatus() title} attribute (can be {@code null}).
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for title (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withTitle(@Nullable String value) {
        String newValue = value;
        // title is the value read back through getRunStatus.
        if (Objects.equals(this.title, newValue)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                newValue,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getRunStatus() title} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for title
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withTitle(Optional<String> optional) {
        // An empty Optional clears title. A null Optional throws NullPointerException.
        String value = optional.orElse(null);
        if (Objects.equals(this.title, value)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                value,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getCallToActionType() subtitle} attribute (can be {@code null}).
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for subtitle (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withSubtitle(@Nullable String value) {
        String newValue = value;
        if (Objects.equals(this.subtitle, newValue)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                newValue,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getCallToActionType() subtitle} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for subtitle
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withSubtitle(Optional<String> optional) {
        // An empty Optional clears subtitle, the value behind getCallToActionType.
        String value = optional.orElse(null);
        if (Objects.equals(this.subtitle, value)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                value,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getUrlTags() description} attribute (can be {@code null}).
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for description (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withDescription(@Nullable String value) {
        String newValue = value;
        if (Objects.equals(this.description, newValue)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                newValue,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getUrlTags() description} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for description
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withDescription(Optional<String> optional) {
        // An empty Optional clears description, the value behind getUrlTags.
        String value = optional.orElse(null);
        if (Objects.equals(this.description, value)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                value,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getName() name} attribute (can be {@code null}).
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for name (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withName(@Nullable String value) {
        String newValue = value;
        if (Objects.equals(this.name, newValue)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                newValue,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getName() name} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for name
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withName(Optional<String> optional) {
        // An empty Optional clears name.
        String value = optional.orElse(null);
        if (Objects.equals(this.name, value)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                value,
                this.source,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getObjectStorySpec() source} attribute (can be {@code null}).
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for source (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withSource(@Nullable ObjectStorySpec value) {
        ObjectStorySpec newValue = value;
        // Reference comparison only. A distinct ObjectStorySpec that equals the current one still
        // yields a new copy, and that copy compares equal to this instance because equals uses
        // Objects.equals on source.
        if (this.source == newValue) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                newValue,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getObjectStorySpec() source} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for source
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withSource(Optional<ObjectStorySpec> optional) {
        ObjectStorySpec value = optional.orElse(null);
        // Same reference test as the nullable overload. An empty Optional clears source unless it
        // was already null, in which case this is returned.
        if (this.source == value) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                value,
                this.imageUrl,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getImageHash() imageUrl} attribute (can be {@code null}).
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for imageUrl (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withImageUrl(@Nullable String value) {
        String newValue = value;
        // imageUrl is the value read back through getImageHash, not getImageUrl.
        if (Objects.equals(this.imageUrl, newValue)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                newValue,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getImageHash() imageUrl} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for imageUrl
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withImageUrl(Optional<String> optional) {
        String value = optional.orElse(null);
        if (Objects.equals(this.imageUrl, value)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                value,
                this.buttonText,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getImageUrl() buttonText} attribute (can be {@code null}).
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for buttonText (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withButtonText(@Nullable String value) {
        String newValue = value;
        // buttonText is the value read back through getImageUrl.
        if (Objects.equals(this.buttonText, newValue)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                newValue,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getImageUrl() buttonText} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for buttonText
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withButtonText(Optional<String> optional) {
        String value = optional.orElse(null);
        if (Objects.equals(this.buttonText, value)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                value,
                this.footer);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getThumbnailUrl() footer} attribute (can be {@code null}).
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for footer (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withFooter(@Nullable String value) {
        String newValue = value;
        // footer is the value read back through getThumbnailUrl.
        if (Objects.equals(this.footer, newValue)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                newValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AdCreative2#getThumbnailUrl() footer} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for footer
     * @return A modified copy of the {@code this} object
     */
    public final AdCreative2 withFooter(Optional<String> optional) {
        String value = optional.orElse(null);
        if (Objects.equals(this.footer, value)) {
            return this;
        }
        return new AdCreative2(
                this.id,
                this.body,
                this.title,
                this.subtitle,
                this.description,
                this.name,
                this.source,
                this.imageUrl,
                this.buttonText,
                value);
    }

    /**
     * This instance is equal to all instances of {@code AdCreative2} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // Shortcut for the identical instance, which is also what a with-call that changed nothing
        // returns.
        if (this == another) {
            return true;
        }
        // Only AdCreative2 can match. An AdCreativeJson or another AdCreativeInfo holding the same
        // values is never equal, and null fails instanceof and gives false.
        return another instanceof AdCreative2
                && matchesFields((AdCreative2) another);
    }

    /**
     * Compares field values of this instance and another instance of {@code AdCreative2}.
     *
     * @param that the other instance to compare fields to
     * @return {@code true} if fields values are equal
     */
    private boolean matchesFields(AdCreative2 that) {
        // Null-safe comparison of all ten fields. This list and hashCode must change together when
        // a field is added or removed.
        return Objects.equals(this.id, that.id)
                && Objects.equals(this.body, that.body)
                && Objects.equals(this.title, that.title)
                && Objects.equals(this.subtitle, that.subtitle)
                && Objects.equals(this.description, that.description)
                && Objects.equals(this.name, that.name)
                && Objects.equals(this.source, that.source)
                && Objects.equals(this.imageUrl, that.imageUrl)
                && Objects.equals(this.buttonText, that.buttonText)
                && Objects.equals(this.footer, that.footer);
    }

    /**
     * Computes a hash code from the attribute values.
     */
    @Override
    public int hashCode() {
        // Seed 31 and multiplier 17, applied to the fields in declaration order. int overflow
        // wraps silently, which does not harm hashing. Example: with id = 5L, the first step gives
        // 31 * 17 + 5 = 532. Each following null field multiplies by 17 and adds 0.
        int h = 31;
        h = h * 17 + Objects.hashCode(this.id);
        h = h * 17 + Objects.hashCode(this.body);
        h = h * 17 + Objects.hashCode(this.title);
        h = h * 17 + Objects.hashCode(this.subtitle);
        h = h * 17 + Objects.hashCode(this.description);
        h = h * 17 + Objects.hashCode(this.name);
        h = h * 17 + Objects.hashCode(this.source);
        h = h * 17 + Objects.hashCode(this.imageUrl);
        h = h * 17 + Objects.hashCode(this.buttonText);
        h = h * 17 + Objects.hashCode(this.footer);
        return h;
    }


    /**
     * Used to deserialize immutable object.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
    static final class AdCreativeJson extends AdCreativeInfo {

        /**
         * Binding holder for fromJson. Each field starts as an empty Optional, so an omitted JSON
         * property stays absent. If a setter is handed null, the field holds null, and fromJson
         * skips it.
         */
        Optional<Long> id = Optional.empty();
        Optional<String> body = Optional.empty();
        Optional<String> title = Optional.empty();
        Optional<String> subtitle = Optional.empty();
        Optional<String> description = Optional.empty();
        Optional<String> name = Optional.empty();
        Optional<ObjectStorySpec> source = Optional.empty();
        Optional<String> imageUrl = Optional.empty();
        Optional<String> buttonText = Optional.empty();
        Optional<String> footer = Optional.empty();

        /**
         * Field and getter auto-detection are switched off on this class, so Jackson binds only
         * through these annotated setters. Property names follow the accessor names of AdCreative2 that write
         * them (id3, runStatus, callToActionType, urlTags, objectStorySpec, imageHash, imageUrl and
         * thumbnailUrl), not the setter names.
         */
        @JsonProperty("id3")
        public void setId(Optional<Long> id) {
            this.id = id;
        }

        @JsonProperty
        public void setBody(Optional<String> body) {
            this.body = body;
        }

        @JsonProperty("runStatus")
        public void setTitle(Optional<String> title) {
            this.title = title;
        }

        @JsonProperty("callToActionType")
        public void setSubtitle(Optional<String> subtitle) {
            this.subtitle = subtitle;
        }

        @JsonProperty("urlTags")
        public void setDescription(Optional<String> description) {
            this.description = description;
        }

        @JsonProperty
        public void setName(Optional<String> name) {
            this.name = name;
        }

        @JsonProperty("objectStorySpec")
        public void setSource(Optional<ObjectStorySpec> source) {
            this.source = source;
        }

        @JsonProperty("imageHash")
        public void setImageUrl(Optional<String> imageUrl) {
            this.imageUrl = imageUrl;
        }

        @JsonProperty("imageUrl")
        public void setButtonText(Optional<String> buttonText) {
            this.buttonText = buttonText;
        }

        @JsonProperty("thumbnailUrl")
        public void setFooter(Optional<String> footer) {
            this.footer = footer;
        }

        /**
         * Every accessor throws UnsupportedOperationException. fromJson reads the fields directly
         * instead. Passing this holder to copyOf or fromAttributes throws on the first accessor
         * call.
         */
        @Override
        public Optional<Long> getId3() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getBody() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getRunStatus() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getCallToActionType() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getUrlTags() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<ObjectStorySpec> getObjectStorySpec() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getImageHash() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getImageUrl() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getThumbnailUrl() {
            throw new UnsupportedOperationException();
        }

    }

    /**
     * Construct a new immutable {@code AdCreative2} instance.
     *
     * @param json JSON-bind attributes
     * @return An immutable AdCreative2 instance
     */
    @Deprecated
    @JsonCreator
    static AdCreative2 fromJson(AdCreativeJson json) {
        // Each field goes through the Optional overload of the builder setter, so an empty
        // Optional leaves that builder field null.
        AdCreativeBuilder builder = AdCreative2.newBuilder();
        // Skipping a null Optional and setting an empty one both end with the builder field null.
        // Absent and null therefore build the same instance.
        if (json.id != null) {
            builder.setId(json.id);
        }
        if (json.body != null) {
            builder.setBody(json.body);
        }
        if (json.title != null) {
            builder.setTitle(json.title);
        }
        if (json.subtitle != null) {
            builder.setSubtitle(json.subtitle);
        }
        if (json.description != null) {
            builder.setDescription(json.description);
        }
        if (json.name != null) {
            builder.setName(json.name);
        }
        if (json.source != null) {
            builder.setSource(json.source);
        }
        if (json.imageUrl != null) {
            builder.setImageUrl(json.imageUrl);
        }
        if (json.buttonText != null) {
            builder.setButtonText(json.buttonText);
        }
        if (json.footer != null) {
            builder.setFooter(json.footer);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link AdCreativeInfo} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable AdCreative2 instance
     */
    public static AdCreative2 copyOf(AdCreativeInfo instance) {
        // An AdCreative2 is returned as is, not copied. A null argument fails instanceof, and then
        // fromAttributes throws NullPointerException with the message "instance".
        if (instance instanceof AdCreative2) {
            return (AdCreative2) instance;
        }
        // Only present values are copied. Accessors are mapped back to fields by the pairings in
        // from().
        return AdCreative2.newBuilder()
                .fromAttributes(instance)
                .build();
    }

    /**
     * Creates a builder for {@link AdCreative2 AdCreative2}.
     *
     * @return A new AdCreative2 builder
     */
    public static AdCreative2.AdCreativeBuilder newBuilder() {
        // Each call gives a fresh builder with every field null.
        return new AdCreative2.AdCreativeBuilder();
    }

    /**
     * Builds instances of type {@link AdCreative2 AdCreative2}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code AdCreativeBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class AdCreativeBuilder {

        /**
         * Unset fields stay null and build to empty Optionals. build() can run repeatedly, and
         * each call makes a new instance from the current values.
         */
        @Nullable
        private Long id;
        @Nullable
        private String body;
        @Nullable
        private String title;
        @Nullable
        private String subtitle;
        @Nullable
        private String description;
        @Nullable
        private String name;
        @Nullable
        private ObjectStorySpec source;
        @Nullable
        private String imageUrl;
        @Nullable
        private String buttonText;
        @Nullable
        private String footer;

        /**
         * Private: builders come only from newBuilder().
         */
        private AdCreativeBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code Identifiable3} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder fromIdentifiable(Identifiable3 instance) {
            // Fails at once with the message "instance" instead of deeper inside from().
            Objects.requireNonNull(instance, "instance");
            // Only id is copied, unless the argument is also an AdCreativeInfo.
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code AdCreativeInfo} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder fromAttributes(AdCreativeInfo instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Takes Object so that one argument can be tested against both interfaces. Present
         * Optionals overwrite builder values, and absent ones leave earlier values in place.
         * Calling from twice therefore merges the values rather than replacing them.
         */
        private void from(Object object) {
            // Bit 0x1 marks id as handled. An object implementing both Identifiable3 and
            // AdCreativeInfo then has getId3 read only once.
            long bits = 0;
            if (object instanceof Identifiable3) {
                Identifiable3 instance = (Identifiable3) object;
                if ((bits & 0x1L) == 0) {
                    Optional<Long> idValue = instance.getId3();
                    if (idValue.isPresent()) {
                        setId(idValue);
                    }
                    bits |= 0x1L;
                }
            }
            if (object instanceof AdCreativeInfo) {
                AdCreativeInfo instance = (AdCreativeInfo) object;
                // Values are read by accessor name and written by field name: getCallToActionType
                // to subtitle, getImageHash to imageUrl, getImageUrl to buttonText,
                // getThumbnailUrl to footer, getUrlTags to description, getRunStatus to title and
                // getObjectStorySpec to source.
                Optional<String> subtitleValue = instance.getCallToActionType();
                if (subtitleValue.isPresent()) {
                    setSubtitle(subtitleValue);
                }
                Optional<String> imageUrlValue = instance.getImageHash();
                if (imageUrlValue.isPresent()) {
                    setImageUrl(imageUrlValue);
                }
                Optional<String> buttonTextValue = instance.getImageUrl();
                if (buttonTextValue.isPresent()) {
                    setButtonText(buttonTextValue);
                }
                Optional<String> nameValue = instance.getName();
                if (nameValue.isPresent()) {
                    setName(nameValue);
                }
                // Skipped when the Identifiable3 branch has already handled id.
                if ((bits & 0x1L) == 0) {
                    Optional<Long> idValue = instance.getId3();
                    if (idValue.isPresent()) {
                        setId(idValue);
                    }
                    bits |= 0x1L;
                }
                Optional<String> footerValue = instance.getThumbnailUrl();
                if (footerValue.isPresent()) {
                    setFooter(footerValue);
                }
                Optional<String> bodyValue = instance.getBody();
                if (bodyValue.isPresent()) {
                    setBody(bodyValue);
                }
                Optional<String> descriptionValue = instance.getUrlTags();
                if (descriptionValue.isPresent()) {
                    setDescription(descriptionValue);
                }
                Optional<String> titleValue = instance.getRunStatus();
                if (titleValue.isPresent()) {
                    setTitle(titleValue);
                }
                Optional<ObjectStorySpec> sourceValue = instance.getObjectStorySpec();
                if (sourceValue.isPresent()) {
                    setSource(sourceValue);
                }
            }
        }

        /**
         * Initializes the value for the {@link AdCreative2#getId3() id} attribute.
         *
         * @param id The value for id (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setId(@Nullable Long id) {
            // Null is accepted and builds to an empty id.
            this.id = id;
            return this;
        }

        /**
         * Initializes the optional value {@link AdCreative2#getId3() id} to id.
         *
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setId(Optional<Long> id) {
            // An empty Optional clears an id set earlier. A null Optional throws
            // NullPointerException.
            this.id = id.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdCreative2#getBody() body} attribute.
         *
         * @param body The value for body (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setBody(@Nullable String body) {
            this.body = body;
            return this;
        }

        /**
         * Initializes the optional value {@link AdCreative2#getBody() body} to body.
         *
         * @param body The value for body
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setBody(Optional<String> body) {
            // Unlike from(), an empty Optional here overwrites a value set earlier.
            this.body = body.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdCreative2#getRunStatus() title} attribute.
         *
         * @param title The value for title (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        /**
         * Initializes the optional value {@link AdCreative2#getRunStatus() title} to title.
         *
         * @param title The value for title
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setTitle(Optional<String> title) {
            this.title = title.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdCreative2#getCallToActionType() subtitle} attribute.
         *
         * @param subtitle The value for subtitle (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setSubtitle(@Nullable String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Initializes the optional value {@link AdCreative2#getCallToActionType() subtitle} to subtitle.
         *
         * @param subtitle The value for subtitle
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setSubtitle(Optional<String> subtitle) {
            this.subtitle = subtitle.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdCreative2#getUrlTags() description} attribute.
         *
         * @param description The value for description (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setDescription(@Nullable String description) {
            this.description = description;
            return this;
        }

        /**
         * Initializes the optional value {@link AdCreative2#getUrlTags() description} to description.
         *
         * @param description The value for description
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setDescription(Optional<String> description) {
            this.description = description.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdCreative2#getName() name} attribute.
         *
         * @param name The value for name (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setName(@Nullable String name) {
            this.name = name;
            return this;
        }

        /**
         * Initializes the optional value {@link AdCreative2#getName() name} to name.
         *
         * @param name The value for name
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setName(Optional<String> name) {
            this.name = name.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdCreative2#getObjectStorySpec() source} attribute.
         *
         * @param source The value for source (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setSource(@Nullable ObjectStorySpec source) {
            this.source = source;
            return this;
        }

        /**
         * Initializes the optional value {@link AdCreative2#getObjectStorySpec() source} to source.
         *
         * @param source The value for source
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setSource(Optional<ObjectStorySpec> source) {
            // The ObjectStorySpec is stored by reference, and built instances share it.
            this.source = source.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdCreative2#getImageHash() imageUrl} attribute.
         *
         * @param imageUrl The value for imageUrl (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setImageUrl(@Nullable String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * Initializes the optional value {@link AdCreative2#getImageHash() imageUrl} to imageUrl.
         *
         * @param imageUrl The value for imageUrl
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setImageUrl(Optional<String> imageUrl) {
            this.imageUrl = imageUrl.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdCreative2#getImageUrl() buttonText} attribute.
         *
         * @param buttonText The value for buttonText (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setButtonText(@Nullable String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        /**
         * Initializes the optional value {@link AdCreative2#getImageUrl() buttonText} to buttonText.
         *
         * @param buttonText The value for buttonText
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setButtonText(Optional<String> buttonText) {
            this.buttonText = buttonText.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link AdCreative2#getThumbnailUrl() footer} attribute.
         *
         * @param footer The value for footer (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setFooter(@Nullable String footer) {
            this.footer = footer;
            return this;
        }

        /**
         * Initializes the optional value {@link AdCreative2#getThumbnailUrl() footer} to footer.
         *
         * @param footer The value for footer
         * @return {@code this} builder for use in a chained invocation
         */
        public final AdCreative2.AdCreativeBuilder setFooter(Optional<String> footer) {
            this.footer = footer.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link AdCreative2 AdCreative2}.
         *
         * @return An immutable instance of AdCreative2
         */
        public AdCreative2 build() {
            // Values pass straight through unchecked. The builder stays usable, and later sets do
            // not touch instances already built.
            return new AdCreative2(
                    this.id,
                    this.body,
                    this.title,
                    this.subtitle,
                    this.description,
                    this.name,
                    this.source,
                    this.imageUrl,
                    this.buttonText,
                    this.footer);
        }
    }
}
