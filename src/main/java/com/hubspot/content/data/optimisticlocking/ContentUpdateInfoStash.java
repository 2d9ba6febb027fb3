/*
 * Request-scoped holder for one ContentUpdateInfo and its source, registered under
 * "buffer-last-modified". It always reports ready, and clearValue resets the stored value to
 * absent.
 */
package com.hubspot.content.data.optimisticlocking;

import com.google.common.base.Optional;
import com.google.inject.servlet.RequestScoped;
import com.hubspot.jersey.injectable.stashes.AbstractSettableOptionalStash;

@RequestScoped
public class ContentUpdateInfoStash extends AbstractSettableOptionalStash<ContentUpdateInfo> {

  public ContentUpdateInfoStash() {
    super("buffer-last-modified");
  }

  @Override
  public boolean isReady() {
    return true;
  }

  public void clearValue() {
    sourcedValueMaybe = Optional.absent();
  }
}
