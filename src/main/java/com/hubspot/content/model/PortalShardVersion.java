/*
 * Records which of three migration states in Version a single portal is in, as a serializable bean
 * tagged with Jackson's lower-case-with-underscores naming strategy.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

import java.io.Serializable;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class PortalShardVersion implements Serializable
{
    /**
     * Changing this value stops Java serialization from reading instances written under the old
     * value.
     */
    private static final long serialVersionUID = 335981467285233410L;

    public enum Version
    {
        OLD, MIGRATING, MIGRATED
    }

    private Integer portalId;
    private Version version;

    public PortalShardVersion()
    {
    }

    /**
     * The Integer field is unboxed and widened to long here, while the setter takes an int.
     */
    public long getPortalId()
    {
        return portalId;
    }

    public void setPortalId( final int portalId )
    {
        this.portalId = portalId;
    }

    public Version getVersion()
    {
        return version;
    }

    public void setVersion( final Version version )
    {
        this.version = version;
    }

    @Override
    public String toString()
    {
        // Renders as "portal -> version", e.g. portalId 42 in MIGRATING gives "42 -> MIGRATING"; a
        // field that was never set prints as "null".
        return String.format( "%s -> %s", portalId, version );
    }
}
