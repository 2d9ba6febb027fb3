/*
 * Contract for objects tied to a portal id, with two sentinel values, one for unset and one for
 * invalid ids.
 */
package com.hubspot.content;

public interface PortalScoped {

	public static final int UNSET_PORTAL_ID = -1;
	public static final int INVALID_PORTAL_ID = -2;

	@FieldName("portalId")
	public Integer getPortalId();

	public void setPortalId(Integer portalId);

}
