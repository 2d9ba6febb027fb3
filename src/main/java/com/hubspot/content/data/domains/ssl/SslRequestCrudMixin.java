package com.hubspot.content.data.domains.ssl;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;

/**
 * Lifecycle hooks of SSL requests: a new request starts its status history in CREATED. The
 * updater is held as a Provider, because its transitioners reach back to the repository.
 */
public class SslRequestCrudMixin implements LifecycleHandler {
  private final Provider<SslRequestStatusUpdater> sslRequestStatusUpdater;

  @Inject
  public SslRequestCrudMixin(Provider<SslRequestStatusUpdater> sslRequestStatusUpdater) {
    this.sslRequestStatusUpdater = sslRequestStatusUpdater;
  }

  /**
   * Runs once the request has its id, so the status row is written under it.
   */
  public void recordCreated(SslRequest sslRequest) {
    sslRequestStatusUpdater.get().updateStatus(
      sslRequest,
      SslRequestState.CREATED,
      "Request created.",
      null
    );
  }

  @Override
  public void beforeMerge(Model model) {
    recordCreated((SslRequest) model);
  }
}
