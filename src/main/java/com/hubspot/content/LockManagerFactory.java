/*
 * Assisted-injection factory: portalId fills the constructor's @Assisted parameter and injection
 * supplies the rest.
 */
package com.hubspot.content;

public interface LockManagerFactory {

    LockManager createLockManager(int portalId);
}
