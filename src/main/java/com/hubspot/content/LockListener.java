/*
 * Callback interface that ZkLock calls from handleLockLost once it judges a held lock to be gone.
 */
package com.hubspot.content;

public interface LockListener {
  void onLockLost();
}
