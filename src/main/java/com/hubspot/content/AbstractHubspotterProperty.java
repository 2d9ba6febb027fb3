/*
 * Immutable hubspotter property that builds its own audit egg from the audit info and its property
 * fields.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractHubspotterProperty implements AuditEggFactory<Egg>, HubspotterPropertyCore {

    /**
     * propertyId is set from this object's id after both copies, which ties the audit to this
     * property.
     */
    public HubspotterPropertyAuditEgg toAudit(Audit audit) {
        return HubspotterPropertyAuditEgg.builder()
                .fromAuditInfo(audit)
                .fromProperty(this)
                .propertyId(getId())
                .build();
    }

    @Override
    public Egg createAudit(Audit audit) {
        return toAudit(audit);
    }
}
