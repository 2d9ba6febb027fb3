package com.hubspot.content.data.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.hubspot.content.AccessLevel;
import com.hubspot.content.DomainRecord;
import com.hubspot.content.HttpException;
import com.hubspot.content.HubLimitsService;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.model.Content;

import javax.ws.rs.core.Response;

/**
 * Keeps a content type to the hubs that have its scope (see {@link ContentTypeScopeProvider}):
 * creating or updating content needs the type's write scope, publishing it the publish scope. A hub
 * that can't be found is not restricted.
 */
public class ContentScopeRestrictedMixin implements LifecycleHandler<Long, Content> {
  private final ContentTypeScopeProvider scopeProvider;
  private final HubLimitsService hubsClient;

  @Inject
  public ContentScopeRestrictedMixin(ContentTypeScopeProvider scopeProvider, HubLimitsService hubsClient) {
    this.scopeProvider = scopeProvider;
    this.hubsClient = hubsClient;
  }

  @Override
  public void beforeFlush(Content content) {
    checkScope(content, scopeProvider.getWriteScope(content));
  }

  @Override
  public void validateTransition(Content content, Content existing) {
    checkScope(content, scopeProvider.getWriteScope(content));
  }

  @Override
  public void afterMove(Content content) {
    checkScope(content, scopeProvider.getPublishScope(content));
  }

  private void checkScope(Content content, java.util.Optional<AccessLevel> scope) {
    if (!scope.isPresent()) {
      return;
    }
    Optional<DomainRecord> hub = hubsClient.findById(content.getPortalId());
    if (hub.isPresent() && !hub.get().hasScope(scope.get())) {
      throw new HttpException(Response.Status.FORBIDDEN.getStatusCode(),
          String.format("Portal %d does not have the %s scope", content.getPortalId(), scope.get().getName()));
    }
  }
}
