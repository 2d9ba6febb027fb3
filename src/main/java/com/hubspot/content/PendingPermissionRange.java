/*
 * Pairs a start and a finish PendingPermission through a builder that is itself the range.
 * buildValue requires both ends before copying.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Preconditions;

@JsonIgnoreProperties(ignoreUnknown = true)
public interface PendingPermissionRange extends Buildable<PendingPermissionRange.Builder> {

  PendingPermission getStart();

  PendingPermission getFinish();

  static Builder newBuilder() {
    return new Builder();
  }

  class Builder extends AbstractBuilder<Buildable, Builder> implements PendingPermissionRange {
    private PendingPermission start;
    private PendingPermission finish;

    @Override
    public PendingPermission getStart() {
      return start;
    }

    public Builder setStart(final PendingPermission start) {
      this.start = start;
      return this;
    }

    @Override
    public PendingPermission getFinish() {
      return finish;
    }

    public Builder setFinish(final PendingPermission finish) {
      this.finish = finish;
      return this;
    }

    /**
     * Both ends must be set, or a NullPointerException names the missing one. start is checked
     * first, so with neither set the message names start. The two ends are never compared with
     * each other.
     */
    public PendingPermissionRange buildValue() {
      Preconditions.checkNotNull(start, "start is missing");
      Preconditions.checkNotNull(finish, "finish is missing");
      return (PendingPermissionRange) super.buildCopy();
    }

    /**
     * Sends every copy through the null checks above.
     */
    @Override
    public Buildable buildCopy() {
      return buildValue();
    }

    @Override
    public Builder build() {
      return (Builder) buildValue();
    }
  }
}
