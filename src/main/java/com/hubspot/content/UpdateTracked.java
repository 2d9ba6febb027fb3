/*
 * Contract for objects that record who last updated them, identified by an email string.
 */
package com.hubspot.content;

public interface UpdateTracked {

	public void setUpdatedBy(String email);

	public String getUpdatedBy();
}
