/*
 * Contract for anything that exposes a name, from which the location builders copy names.
 */
package com.hubspot.content;

public interface LocationNamed {
   String getName();
}
