/*
 * Contract for ordering a collection of JDBC targets into a list.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.List;

public interface HostSorter {

    List<JdbcTarget> sortHosts(Collection<JdbcTarget> hosts);

}
