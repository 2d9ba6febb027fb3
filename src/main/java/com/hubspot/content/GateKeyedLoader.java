/*
 * Fills ClientGatesManager's gate cache from the remote service: one key by a GET on the gate
 * path, several keys by a single lookup post carrying every requested name. A non-success reply
 * yields null, while a body that fails to decode throws GatesException; the response is closed on
 * each path, the error case in finally after the exception is built.
 */
package com.hubspot.content;

import com.hubspot.content.GateModels.Gate;
import com.hubspot.content.GateModels.GatesLookupRequest;
import com.hubspot.content.GateModels.GatesLookupResponse;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class GateKeyedLoader implements BulkLoader {
  private final GatesClient requestClient;

  GateKeyedLoader(GatesClient requestClient) {
    this.requestClient = requestClient;
  }

  @Override
  public Gate load(CacheKey key) {
    HttpResponse2 response = requestClient.get(UrlBuilder2.fromPath("gates/{gateName}").build(key.getKeyString()));
    if (!response.isSuccess()) {
      // Closed here because the finally below covers only the decode path.
      response.close();
      return null;
    }
    try {
      return Gate.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new GatesException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public Map<CacheKey, Gate> loadAll(Collection names) {
    GatesLookupRequest request = GatesLookupRequest.newBuilder()
        .addAllNames(((Collection<? extends CacheKey>) names).stream().map(CacheKey::getKeyString).collect(Collectors.toList()))
        .build();
    HttpResponse2 response = requestClient.postMessage(UrlBuilder2.fromPath("gates/lookup").build(), request);
    if (!response.isSuccess()) {
      response.close();
      return null;
    }
    try {
      // Results are keyed by a new BaseKey of each returned gate's name, so names the service did
      // not return have no entry.
      return GatesLookupResponse.parseFrom(response.getAsBytes())
          .getGatesList()
          .stream()
          .collect(Collectors.toMap(gate -> new BaseKey(gate.getName()), Function.identity()));
    } catch (IOException e) {
      throw new GatesException(e, response);
    } finally {
      response.close();
    }
  }
}
