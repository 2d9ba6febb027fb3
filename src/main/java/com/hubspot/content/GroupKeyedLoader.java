/*
 * Fills ClientGatesManager's group cache from the service: one key by a GET on
 * gates/groups/{groupName}, many keys by a single post to gates/groups/lookup listing every
 * requested name. Non-success replies yield null and undecodable bodies throw GatesException
 * carrying the response. Each path closes the response, the error case in finally after the
 * exception is built.
 */
package com.hubspot.content;

import com.hubspot.content.GateModels.Group;
import com.hubspot.content.GateModels.GroupsLookupRequest;
import com.hubspot.content.GateModels.GroupsLookupResponse;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class GroupKeyedLoader implements BulkLoader {
  private final GatesClient requestClient;

  GroupKeyedLoader(GatesClient requestClient) {
    this.requestClient = requestClient;
  }

  @Override
  public Group load(CacheKey key) {
    HttpResponse2 response = requestClient.get(UrlBuilder2.fromPath("gates/groups/{groupName}").build(key.getKeyString()));
    if (!response.isSuccess()) {
      // Closed here because the finally below covers only the decode path.
      response.close();
      return null;
    }
    try {
      return Group.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new GatesException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public Map<CacheKey, Group> loadAll(Collection names) {
    GroupsLookupRequest request = GroupsLookupRequest.newBuilder()
        .addAllNames(((Collection<? extends CacheKey>) names).stream().map(CacheKey::getKeyString).collect(Collectors.toList()))
        .build();
    HttpResponse2 response = requestClient.postMessage(UrlBuilder2.fromPath("gates/groups/lookup").build(), request);
    if (!response.isSuccess()) {
      response.close();
      return null;
    }
    try {
      // The map is re-keyed with fresh BaseKeys from each group's name; a duplicate name in the
      // reply makes toMap throw.
      return GroupsLookupResponse.parseFrom(response.getAsBytes())
          .getGroupsList()
          .stream()
          .collect(Collectors.toMap(group -> new BaseKey(group.getName()), Function.identity()));
    } catch (IOException e) {
      throw new GatesException(e, response);
    } finally {
      response.close();
    }
  }
}
