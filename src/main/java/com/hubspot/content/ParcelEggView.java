/*
 * Subtype of ParcelEggData that adds no members of its own.
 */
package com.hubspot.content;

public interface ParcelEggView extends ParcelEggData {
}
