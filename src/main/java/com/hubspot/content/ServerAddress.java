/*
 * A hostname and port pair.
 */
package com.hubspot.content;

public interface ServerAddress {
	String getHostname();
	int getPort();
}
