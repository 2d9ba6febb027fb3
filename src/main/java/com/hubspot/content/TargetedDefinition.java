/*
 * Anything identified by a definition id, so it can be matched as targeted content.
 */
package com.hubspot.content;

public interface TargetedDefinition {
    public Long getDefinitionId();
}
