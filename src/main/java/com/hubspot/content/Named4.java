/*
 * Exposes one name accessor; the builders' merge methods copy a name from any implementor.
 */
package com.hubspot.content;

public interface Named4 {
   String getName();
}
