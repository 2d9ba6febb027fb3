/*
 * Supplies one ObjectListener to run before an operation and one to run after it, for one model
 * type.
 */
package com.hubspot.content;

public interface ListenerSet<T extends Model<?>> {

	ObjectListener<T> getPreListener();

	ObjectListener<T> getPostListener();
}
