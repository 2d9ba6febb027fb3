/*
 * An interface that extends ScopedParcel and adds no members.
 */
package com.hubspot.content;

public interface ScopedParcelView extends ScopedParcel {}
