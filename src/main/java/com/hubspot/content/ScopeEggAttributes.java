/*
 * Declares the shared read accessors for scope eggs: three strings and five boolean flags.
 */
package com.hubspot.content;

public interface ScopeEggAttributes {
	String getName();
	String getOwner();
	String getDescription();
	boolean isInternal();
	boolean isFamilyDefault();
	boolean isRoleRelevant();
	boolean isGrantToHost();
	boolean isPartnerOnly();
}
