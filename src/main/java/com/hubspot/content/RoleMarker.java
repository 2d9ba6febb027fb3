/*
 * Adds no members to RoleView and serves only to mark a type.
 */
package com.hubspot.content;

public interface RoleMarker extends RoleView {

}
