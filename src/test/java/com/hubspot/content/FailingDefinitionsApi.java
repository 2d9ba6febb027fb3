package com.hubspot.content;

import com.google.common.collect.Lists;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * A definitions service for the cloning tests: records each call as "method firstArg secondArg",
 * fails to clone definition 2 with a server error, clones any other into definition 11 with one
 * criterion, and answers deleteDefinition with a success.
 */
public final class FailingDefinitionsApi {
  private FailingDefinitionsApi() {}

  public static TargetedContentApi recordingInto(List<String> calls) {
    ClassLoader loader = FailingDefinitionsApi.class.getClassLoader();
    HttpResponse2 ok = (HttpResponse2) Proxy.newProxyInstance(loader, new Class<?>[] {HttpResponse2.class},
        (proxy, method, args) -> method.getName().equals("isSuccess") ? Boolean.TRUE : null);
    return (TargetedContentApi) Proxy.newProxyInstance(loader, new Class<?>[] {TargetedContentApi.class},
        (proxy, method, args) -> {
          calls.add(method.getName() + " " + args[0] + " " + args[1]);
          if (method.getName().equals("cloneDefinition")) {
            if ((Long) args[1] == 2L) {
              throw new TargetedContentException("500 from the definitions service");
            }
            TargetedDefinition2 clone = new TargetedDefinition2();
            clone.setId(11L);
            clone.setCriteria(Lists.newArrayList(new TargetedCriterion()));
            return Optional.of(clone);
          }
          return method.getName().equals("deleteDefinition") ? ok : CompletableFuture.completedFuture(null);
        });
  }
}
