/*
 * Pairs a migration state from PortalShardVersion.Version with a count, as a serializable bean
 * under the lower-case-with-underscores naming strategy.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

import java.io.Serializable;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class PortalShardVersionSummary implements Serializable
{
    private static final long serialVersionUID = 8810742000543114738L;

    /**
     * Primitive, so a summary that was never given a count reads as 0, while version stays null
     * until set.
     */
    private int count;
    private PortalShardVersion.Version version;

    public PortalShardVersionSummary()
    {
    }

    public int getCount()
    {
        return count;
    }

    public void setCount( final int count )
    {
        this.count = count;
    }

    public PortalShardVersion.Version getVersion()
    {
        return version;
    }

    public void setVersion( final PortalShardVersion.Version version )
    {
        this.version = version;
    }

    @Override
    public String toString()
    {
        // Prints the version first, e.g. MIGRATED with count 12 gives "MIGRATED: 12".
        return String.format( "%s: %s", version, count );
    }
}
