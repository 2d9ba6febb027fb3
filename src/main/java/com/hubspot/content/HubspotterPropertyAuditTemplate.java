/*
 * Holds an audit entry that has no id yet; getEgg turns it into a HubspotterPropertyAudit.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class HubspotterPropertyAuditTemplate
        implements
        Egg,
        PropertyAuditEntry
{
    /**
     * mergeCore copies whatever fields this exposes; build throws BuildException if any required
     * field is still unset.
     */
    public HubspotterPropertyAudit toAudit(int id) {
        return HubspotterPropertyAudit.builder()
                .mergeCore(this)
                .setId(id)
                .build();
    }

    @Override
    public Identifiable getEgg(int id) {
        return toAudit(id);
    }
}
