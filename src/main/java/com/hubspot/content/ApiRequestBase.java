/*
 * Describes an outgoing API request as an immutable value, built into an ApiRequest through a
 * builder. Callers set the body, parameters, formats and optional origin fields. check validates
 * the optional fields when an instance is built. getHeaders folds the explicit header params and
 * the optional fields into one header multimap. fromString is a shortcut that sets only the body.
 */
package com.hubspot.content;

import static com.hubspot.content.TypedApiHeaders.FILL_OR_KILL_HEADER;
import static com.hubspot.content.TypedApiHeaders.ORIGIN_GROUP_ID_HEADER;
import static com.hubspot.content.TypedApiHeaders.ORIGIN_HUB_ID_HEADER;
import static com.hubspot.content.TypedApiHeaders.ORIGIN_USER_ID_HEADER;
import static com.hubspot.content.TypedApiHeaders.REQUEST_REASON_HEADER;
import static com.hubspot.content.TypedApiHeaders.REQUEST_SOURCE_HEADER;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.hubspot.content.HttpRequest2.ContentType2;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
abstract public class ApiRequestBase {

    abstract public Optional<Object> getRequestBody();

    abstract public Multimap<String, String> getQueryParams();

    abstract public Multimap<String, String> getFormParams();

    abstract public List<HeaderParam> getHeaderParams();

    abstract public Optional<Integer> getUserId();

    abstract public Optional<Integer> getHubId();

    abstract public Optional<String> getGroupId();

    abstract public Optional<String> getReason();

    abstract public Optional<String> getSource();

    /**
     * Defaults to an empty string when the builder never sets a body; fromString sets it to its
     * argument.
     */
    @Value.Default
    public String getBody() {
        return "";
    }

    @Value.Default
    public ContentType2 getRequestFormat() {
        return ContentType2.JSON;
    }

    @Value.Default
    public ContentType2 getResponseFormat() {
        return ContentType2.JSON;
    }

    /**
     * Off unless set; getHeaders adds the fill-or-kill header, with the value "true", only when
     * this is true.
     */
    @Value.Default
    public boolean isEnabled() {
        return false;
    }

    /**
     * Computed from the other attributes rather than set by callers. Explicit header params go in
     * first, then each present origin, reason and source value; the multimap keeps both entries if
     * a header param reuses one of those names.
     */
    @Value.Derived
    public Multimap<String, String> getHeaders() {
        final ImmutableMultimap.Builder<String, String> builder = ImmutableMultimap.builder();
        builder.putAll(getHeaderParams().stream()
                .collect(GuavaCollectors.toImmutableMultimap(
                        HeaderParam::getHeaderName,
                        HeaderParam::getValueString)));
        getUserId().ifPresent(userId -> builder.put(ORIGIN_USER_ID_HEADER.getName(), userId.toString()));
        getHubId().ifPresent(hubId -> builder.put(ORIGIN_HUB_ID_HEADER.getName(), hubId.toString()));
        getGroupId().ifPresent(groupId -> builder.put(ORIGIN_GROUP_ID_HEADER.getName(), groupId));
        getReason().ifPresent(reason -> builder.put(REQUEST_REASON_HEADER.getName(), reason));
        getSource().ifPresent(source -> builder.put(REQUEST_SOURCE_HEADER.getName(), source));
        if (isEnabled()) {
            builder.put(FILL_OR_KILL_HEADER.getName(), Boolean.TRUE.toString());
        }

        return builder.build();
    }

    @Value.Check
    public void check() {
        // Absent optionals fall back to values that pass (1 or "x"), so only present values are
        // tested. For example, userId 0 fails 0 > 0 and groupId "" fails the non-empty test, each
        // throwing IllegalArgumentException. A value made only of spaces still passes.
        Preconditions.checkArgument(getUserId().orElse(1) > 0, "if specified, userId expected to be a positive number");
        Preconditions.checkArgument(getHubId().orElse(1) > 0, "if specified, hubId expected to be a positive number");
        Preconditions.checkArgument(!getGroupId().orElse("x").isEmpty(), "if specified, groupId expected to have content");
        Preconditions.checkArgument(!getReason().orElse("x").isEmpty(), "if specified, request reason expected to have content");
        Preconditions.checkArgument(!getSource().orElse("x").isEmpty(), "if specified, request source expected to have content");
    }

    /**
     * Builds a request from a single string.
     */
    public static ApiRequest fromString(String value) {
        return ApiRequest.builder().body(value).build();
    }


}
