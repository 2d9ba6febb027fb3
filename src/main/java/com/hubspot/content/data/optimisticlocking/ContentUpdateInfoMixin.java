/*
 * Lifecycle handler shared by buffered content types to record who last changed the content.
 * afterSwap passes the model to ContentUpdateInfoService with isSwap true, and beforeLink passes
 * it with isSwap false. afterMerge stamps the merged model with editor session and update ids
 * taken from the current HTTP request. If there is no request, both ids end up null.
 */
package com.hubspot.content.data.optimisticlocking;

import com.google.common.collect.ImmutableSet;
import com.google.common.primitives.Longs;
import com.google.inject.Provider;
import com.hubspot.content.OptionalRequest;
import com.hubspot.content.data.base.BaseCosRepository;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.BaseDao;
import com.hubspot.content.model.AbstractModelBuffer;
import com.hubspot.content.model.BufferedModel;
import com.hubspot.content.model.HasEditingSessionInfo;

import java.util.Collection;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

public abstract class ContentUpdateInfoMixin<
    M extends PersistentModel<Long> & HasEditingSessionInfo & BufferedModel,
    MB extends AbstractModelBuffer<M>,
    R extends BaseCosRepository<M, D>,
    D extends BaseDao<M, Long>>
    implements LifecycleHandler {

  private final Provider<ContentUpdateInfoService<M, MB, R, D>> contentUpdateInfoService;
  private final OptionalRequest requestProvider;
  /**
   * Each id is accepted in camelCase or snake_case. ImmutableSet keeps insertion order, so the
   * camelCase name is tried first.
   */
  public static String sessionIdKey = "editorSessionId";
  public static String sessionIdSnakeKey = "editor_session_id";
  public static String updateIdKey = "editorUpdateId";
  public static String updateIdSnakeKey = "editor_update_id";
  public static ImmutableSet<String> sessionIdKeys = ImmutableSet.of(sessionIdKey, sessionIdSnakeKey);
  public static ImmutableSet<String> updateIdKeys = ImmutableSet.of(updateIdKey, updateIdSnakeKey);

  public ContentUpdateInfoMixin(Provider<ContentUpdateInfoService<M, MB, R, D>> contentUpdateInfoService, OptionalRequest requestProvider) {
    this.contentUpdateInfoService = contentUpdateInfoService;
    this.requestProvider = requestProvider;
  }

  @Override
  public void afterSwap(Model persistent, Model buffer) {
    recordSave((M) persistent, (M) buffer);
  }

  @Override
  public void beforeLink(Model buffer, Model last) {
    recordUpdate((M) buffer, (M) last);
  }

  @Override
  public void afterMerge(Model merged) {
    applyEditingInfo((M) merged);
  }

  public void applyEditingInfo(M model) {
    Optional<Long> sessionIdOpt = findEditingParam(requestProvider.get(), sessionIdKeys);

    // The session id is always overwritten, with null when the request has no numeric one. The
    // update id is read only when a session id was found; for example, ?editorUpdateId=7 alone
    // gives null for both.
    model.setLastEditSessionId(sessionIdOpt.orElse(null));
    if(sessionIdOpt.isPresent()) {
      model.setLastEditUpdateId(findEditingParam(requestProvider.get(), updateIdKeys).orElse(null));
    } else {
      model.setLastEditUpdateId(null);
    }
  }

  public void recordSave(M persistent, M last) {
    contentUpdateInfoService.get().trackUpdateInfo(persistent, true);
  }

  public void recordUpdate(M buffer, M last) {
    contentUpdateInfoService.get().trackUpdateInfo(buffer, false);
  }

  /**
   * Returns the value of the first key whose parameter parses as a long, skipping unparseable
   * values. For example, editorSessionId=abc&editor_session_id=5 yields 5. Without a request it
   * returns empty.
   */
  private static Optional<Long> findEditingParam(Optional<HttpServletRequest> maybeRequestProvider, Collection<String> keys) {
    if(maybeRequestProvider.isPresent()) {
      for(String id : keys) {
        String param = maybeRequestProvider.get().getParameter(id);
        if (param != null && Longs.tryParse(param) != null) {
          return Optional.of(Longs.tryParse(param));
        }
      }
    }
    return Optional.empty();
  }
}
