/*
 * Wraps each token record of a list in an AccessTokenResult, keeping input order. A record that
 * fails its constructor check aborts the whole call.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * A convenience wrapper for List(s) of {@link AccessTokenResultProto}(s).
 */
public class AccessTokenResults {
  public static List<AccessTokenResult> wrapAll(List<AccessTokenResultProto> tokens) {
    List<AccessTokenResult> result = Lists.newArrayList();
    for (AccessTokenResultProto token : tokens) {
      result.add(new AccessTokenResult(token));
    }
    return result;
  }
}
