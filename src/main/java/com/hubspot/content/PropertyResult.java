package com.hubspot.content;

/**
 * The result of storing a property through SettingsStore2; its callers read none of its members.
 */
public interface PropertyResult {
}
