/*
 * Immutables-generated settings for a Facebook ads report: portal and account ids, an optional
 * client, start and end dates as longs, placement statuses, page size, two breakdown levels and
 * the report's WrapperDescriptor.
 */
package com.hubspot.content;

import com.restfb.FacebookClient;

import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ReportConfig2 {
	public abstract int getPortalId();
	public abstract long getAccountId();
	public abstract Optional<FacebookClient> getClient();
	public abstract long getStartDate();
	public abstract long getEndDate();
	public abstract Set<AdStatus> getPlacements();
	public abstract long getPageSize();
	public abstract AdLevel getPrimaryBreakdown();
	public abstract AdLevel getSecondaryBreakdown();
	public abstract WrapperDescriptor getReportMapper();
}
