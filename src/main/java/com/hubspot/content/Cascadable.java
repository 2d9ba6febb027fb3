/*
 * Contract for objects that are handed their parent object during a cascade.
 */
package com.hubspot.content;

public interface Cascadable {

	public void cascade(Cascadable parent);
}
