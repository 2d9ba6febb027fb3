/*
 * Contract for objects that expose a name, which the CostCenter builders read.
 */
package com.hubspot.content;

public interface Named2
{
    String getName();
}
