/*
 * Holds per-thread request data: a portal id and a map of arbitrary values. current() returns the
 * calling thread's instance, created on first use, so values stay on that thread until reset
 * clears them. When no portal id has been set, getPortalId reads the MDC entry under the same key
 * as ExceptionHandler.portalIdKey.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.MDC;

public class RequestContext {

    private static final ThreadLocal<RequestContext> instances = new ThreadLocal<RequestContext>() {
        protected RequestContext createInstance() {
            return new RequestContext();
        }

        @Override
        protected RequestContext initialValue() {
            return createInstance();
        }
    };

    public static RequestContext current() {
        return instances.get();
    }


  private Integer portalId;

  private Map<String, Object> data = Maps.newHashMap();

  RequestContext() { }

  public Integer getPortalId() {
    // An explicitly set id wins. The MDC value is parsed on every call and never stored, and a
    // non-numeric value makes parseInt throw NumberFormatException.
    if (portalId != null) {
      return portalId;
    }

    final String portalIdValue = MDC.get("com.hubspot.mdc.PortalId");
    if (StringUtils.isNotBlank(portalIdValue)) {
      return Integer.parseInt(portalIdValue);
    } else {
      return null;
    }
  }

  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  /**
   * The returned view is read-only but backed by the live map, so later puts show through it.
   */
  public Map<String, Object> getData() {
    return Collections.unmodifiableMap(data);
  }

  public void addAllData(Map<String, Object> additionalData) {
    data.putAll(additionalData);
  }

  public void putData(String key, Object value) {
    data.put(key, value);
  }

  @VisibleForTesting
  public void reset() {
    data.clear();
    portalId = null;
  }
}
