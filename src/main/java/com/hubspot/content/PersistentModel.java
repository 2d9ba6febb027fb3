package com.hubspot.content;

/**
 * Model with portal scope and timestamps; CachingDao requires this type.
 */
public interface PersistentModel<I> extends PortalScoped, Timestamped, Model<I> {
}
