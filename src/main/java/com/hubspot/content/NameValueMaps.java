/*
 * Flattens name-value pairs into a mutable hash map, so pair order is lost.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;
import com.hubspot.content.EventProtos.NameValuePair;

import java.util.List;
import java.util.Map;

public class NameValueMaps {
  public static Map<String, String> toNameValueMap(List<NameValuePair> pairs) {
    final Map<String, String> postFieldMap = Maps.newHashMap();
    for (NameValuePair nameValuePair : pairs) {
      // A repeated name keeps the value of its last pair.
      postFieldMap.put(nameValuePair.getName(), nameValuePair.getValue());
    }
    return postFieldMap;
  }
}
