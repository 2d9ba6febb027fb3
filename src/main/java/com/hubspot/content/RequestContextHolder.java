package com.hubspot.content;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Carries the current thread's request context (see com.hubspot.content.RequestContext) over to
 * another thread: capture it where work is handed off, restore it on the thread that runs the
 * work, and clear it there afterwards.
 */
public enum RequestContextHolder {
  INSTANCE;

  private static final Logger LOG = LoggerFactory.getLogger(RequestContextHolder.class);

  /**
   * Takes a copy of the calling thread's request context. Returns null when nothing is set.
   */
  public RequestContext capture(String threadName) {
    com.hubspot.content.RequestContext current = com.hubspot.content.RequestContext.current();
    if (current.getPortalId() == null && current.getData().isEmpty()) {
      return null;
    }
    LOG.trace("Captured request context for {}", threadName);
    return new RequestContext(current.getPortalId(), current.getData());
  }

  /**
   * Puts a captured context on the calling thread, replacing what it held. Returns the restored
   * context, or null when there was nothing to restore.
   */
  public RequestContext restore(String threadName, RequestContext captured) {
    if (captured == null) {
      return null;
    }
    com.hubspot.content.RequestContext current = com.hubspot.content.RequestContext.current();
    current.reset();
    current.setPortalId(captured.getPortalId());
    current.addAllData(captured.getData());
    LOG.trace("Restored request context on {}", threadName);
    return captured;
  }

  /**
   * Empties the calling thread's request context after restored work is done.
   */
  public void clear(String threadName, RequestContext captured) {
    com.hubspot.content.RequestContext.current().reset();
    LOG.trace("Cleared request context on {}", threadName);
  }

  /**
   * A copy of a request context, taken on one thread to be restored on another.
   */
  public static final class RequestContext {
    private final Integer portalId;
    private final Map<String, Object> data;

    private RequestContext(Integer portalId, Map<String, Object> data) {
      this.portalId = portalId;
      this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Integer getPortalId() {
      return portalId;
    }

    public Map<String, Object> getData() {
      return data;
    }
  }
}
