/*
 * Joins Identifiable with PropertyAuditEntry; HubspotterPropertyAudit is its concrete immutable
 * form.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class HubspotterPropertyAuditBase
        implements
        Identifiable,
        PropertyAuditEntry
{
}
