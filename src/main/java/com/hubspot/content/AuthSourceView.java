/*
 * Defines the attributes of an authenticated request source and derives three lazy, JSON-ignored
 * views from them. getLoggingInfo builds an insertion-ordered map of identity fields. getInfo
 * copies that map and adds the origin IP, the correlation id and an optional zk-group. toLogLine
 * flattens getInfo into a single text line.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Maps;

import java.net.InetAddress;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface AuthSourceView
{
  String getAuthName();

  Optional<ScopeLevel> getAuthLevel();

  Optional<String> getZkGroup();

  Optional<InternalCookie.Hubspotter> getInternalCookie();

  Optional<TokenProtos.Token2> getAccessToken();

  Optional<Integer> getHubId();

  Optional<Integer> getUserId();

  Optional<Integer> getAppId();

  InetAddress getOriginIpAddress();

  Optional<LoginId> getLoginId();

  UUID getCorrelationId();

  @JsonIgnore
  @Value.Lazy
  default Map<String, String> getInfo()
  {
    // copy so the memoized logging info is not modified
    Map<String, String> info = Maps.newLinkedHashMap(getLoggingInfo());
    // getHostAddress yields the textual IP literal, so building the map does no name lookup.
    info.put("origin-ip", getOriginIpAddress().getHostAddress());
    info.put("correlation-id", getCorrelationId().toString());
    getZkGroup().ifPresent(zk -> info.put("zk-group", zk));
    return info;
  }

  @JsonIgnore
  @Value.Lazy
  default Map<String, String> getLoggingInfo()
  {
    Map<String, String> info = Maps.newLinkedHashMap();
    info.put("auth", getAuthName());
    // Auth level is logged lowercased, so its key value differs from the enum's own name.
    getAuthLevel().ifPresent(as -> info.put("auth-level", as.toString().toLowerCase()));
    getInternalCookie().ifPresent(ic -> info.put("hubspotter", ic.getUsername()));
    getAccessToken().ifPresent(token -> info.put("oauth-client", token.getClientName()));
    getLoginId().ifPresent(id -> info.put("login-id", id.toString()));
    getHubId().ifPresent(hid -> info.put("hub-id", hid.toString()));
    getUserId().ifPresent(uid -> info.put("user-id", uid.toString()));
    getAppId().ifPresent(aid -> info.put("app-id", aid.toString()));
    return info;
  }

  @JsonIgnore
  @Value.Lazy
  default String toLogLine()
  {
    StringBuilder b = new StringBuilder();
    boolean first = true;
    // Entries keep insertion order; for example auth=a and hub-id=7 give "auth:a | hub-id:7".
    for (Map.Entry<String, String> e : getInfo().entrySet()) {
      // The separator is written before every entry but the first, so there is no trailing " | ".
      if (!first) {
        b.append(" | ");
      }
      b.append(e.getKey()).append(":").append(e.getValue());
      first = false;
    }
    return b.toString();
  }
}
