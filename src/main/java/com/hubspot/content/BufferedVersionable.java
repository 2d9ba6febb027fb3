/*
 * Marker type; RepositoryFactory sends its implementors' versions to buffer snapshots.
 */
package com.hubspot.content;

public interface BufferedVersionable<I> extends Versionable<I> { }
