/*
 * Accessors for created, updated and deletion times; the getters return a boxed Long while the
 * setters take a primitive long.
 */
package com.hubspot.content;

public interface Timestamped {

	public Long getCreated();

	public void setCreated(long created);

	public Long getUpdated();

	public void setUpdated(long updated);

	public Long getDeletedAt();

	public void setDeletedAt(long deletedAt);
}
