package com.hubspot.content;

/**
 * Marker interface that adds no members to TestClassInfo.
 */
public interface ContentMarker extends TestClassInfo {
}
