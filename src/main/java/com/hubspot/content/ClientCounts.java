/*
 * Holds counts of open, won and lost items for one portal over a time window measured in
 * milliseconds. A nested builder sets each value through chained setters and also implements the
 * getters.
 */
package com.hubspot.content;

public interface ClientCounts extends BuilderSource<ClientCounts.ClientCountsBuilder> {
  public int getPortalId();

  public long getWindowMillis();

  public int getOpenCount();

  public int getWonCount();

  public int getLostCount();

  class ClientCountsBuilder extends ImmutableBuilderBase<ClientCounts, ClientCountsBuilder>
      implements ClientCounts {
    /**
     * All fields are primitives, so any value never set reads as 0. The counts are not checked
     * against each other or for being negative.
     */
    private int portalId;
    private long windowMillis;
    private int openCount;
    private int wonCount;
    private int lostCount;

    public ClientCountsBuilder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    /**
     * The window length is stored as given, and nothing checks that it is positive.
     */
    public ClientCountsBuilder setWindowMillis(long windowMillis) {
      this.windowMillis = windowMillis;
      return this;
    }

    public ClientCountsBuilder setOpenCount(int openCount) {
      this.openCount = openCount;
      return this;
    }

    public ClientCountsBuilder setWonCount(int wonCount) {
      this.wonCount = wonCount;
      return this;
    }

    public ClientCountsBuilder setLostCount(int lostCount) {
      this.lostCount = lostCount;
      return this;
    }

    @Override
    public int getPortalId() {
      return portalId;
    }

    @Override
    public long getWindowMillis() {
      return windowMillis;
    }

    @Override
    public int getOpenCount() {
      return openCount;
    }

    @Override
    public int getWonCount() {
      return wonCount;
    }

    @Override
    public int getLostCount() {
      return lostCount;
    }
  }
}
