package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

/**
 * This is the request object used when making calls to the Visitors API
 */
@Value.Immutable
@ImmutableStyle
public interface VisitorsRequestAttributes {
    /**
     * Portal to identify the visitor
     */
    int getPortalId();

    /**
     * Visitor's ID
     */
    long getVisitorId();

    /**
     * Optional start of the activity range, sent as the {@code start} query param.
     */
    Optional<Long> getStart();

    /**
     * Optional timestamp used to scan through timeline activities, sent as the {@code scanStart} query param.
     */
    Optional<Long> getScanStart();

    /**
     * Optional end of the activity range, sent as the {@code end} query param.
     */
    Optional<Long> getEnd();

    /**
     * Optional maximum number of visitor events to fetch at one time.
     */
    Optional<Integer> getLimit();

    /**
     * Activity types to return, each sent as a {@code type} query param.
     */
    Set<ContentModels.ActivityType> getActivityTypes();

    /**
     * Optional flag to fetch the timeline in reverse chronological order.
     */
    Optional<Boolean> getReversed();

    /**
     * Returns the query params used when making requests to the Visitors API
     */
    @Value.Derived
    default List<AnalyticsRequest.QueryParam2> getQueryParams() {
        List<AnalyticsRequest.QueryParam2> queryParams = Lists.newArrayList(
             new AnalyticsRequest.QueryParam2("portalId", String.valueOf(getPortalId()))
        );

        getStart().ifPresent(l -> queryParams.add(new AnalyticsRequest.QueryParam2("start", String.valueOf(l))));
        getScanStart().ifPresent(l -> queryParams.add(new AnalyticsRequest.QueryParam2("scanStart", String.valueOf(l))));
        getEnd().ifPresent(l -> queryParams.add(new AnalyticsRequest.QueryParam2("end", String.valueOf(l))));
        getReversed().ifPresent(b -> queryParams.add(new AnalyticsRequest.QueryParam2("reversed", String.valueOf(b))));
        getLimit().ifPresent(i -> queryParams.add(new AnalyticsRequest.QueryParam2("limit", String.valueOf(i))));

        for (ContentModels.ActivityType type : getActivityTypes()) {
            queryParams.add(new AnalyticsRequest.QueryParam2("type", type.name()));
        }
        return queryParams;
    }
}
