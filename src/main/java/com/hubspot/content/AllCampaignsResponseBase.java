package com.hubspot.content;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * The campaigns of all ad networks, with the funnel of each network and the aggregate funnel.
 * Campaigns default to none.
 */
public abstract class AllCampaignsResponseBase {
  public abstract Optional<Funnel2> getAggregateFunnel();

  public abstract Optional<Funnel2> getLinkedInFunnel();

  public abstract Optional<Funnel2> getAdWordsFunnel();

  public abstract Optional<Funnel2> getFacebookFunnel();

  public List<CampaignInfo2> getCampaigns() {
    return Collections.emptyList();
  }
}
