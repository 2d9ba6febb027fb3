package com.hubspot.content;

/**
 * Test class info that carries a single boolean value.
 */
public interface BooleanValue extends TestClassInfo {

	boolean getValue();
	
}
