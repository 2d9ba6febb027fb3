package com.hubspot.content.data.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.LayoutDefinitionLinker;
import com.hubspot.content.TargetedContentApi;
import com.hubspot.content.TargetedContentException;
import com.hubspot.content.TargetedDefinition2;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutSection;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

public class LayoutCrudMixinTest {

  @Test
  public void aServerErrorWhileCloningDeletesTheDefinitionsAlreadyLinked() {
    List<String> calls = new ArrayList<>();
    HttpResponse2 ok = (HttpResponse2) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {HttpResponse2.class},
        (proxy, method, args) -> method.getName().equals("isSuccess") ? Boolean.TRUE : null);
    TargetedContentApi definitions = (TargetedContentApi) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {TargetedContentApi.class}, (proxy, method, args) -> {
          calls.add(method.getName() + " " + args[0] + " " + args[1]);
          if (method.getName().equals("cloneDefinition")) {
            if ((Long) args[1] == 2L) {
              throw new TargetedContentException("500 from the definitions service");
            }
            TargetedDefinition2 clone = new TargetedDefinition2();
            clone.setId(11L);
            return Optional.of(clone);
          }
          return method.getName().equals("deleteDefinition") ? ok : CompletableFuture.completedFuture(null);
        });
    LayoutSection second = new LayoutSection("module");
    second.getParams().put("definition_id", 2L);
    LayoutSection first = new LayoutSection("row");
    first.getParams().put("definition_id", 1L);
    first.getRows().add(ImmutableMap.of("0", second));
    Layout layout = new Layout(7, 40L);
    layout.setLayoutData(first);

    new LayoutCrudMixin(null, null, null, null, null, null, null, definitions, new LayoutDefinitionLinker(definitions))
        .cloneDefinitions(layout);

    assertEquals(ImmutableList.of("cloneDefinition 7 1", "cloneDefinition 7 2", "deleteDefinition 7 11"), calls);
    assertTrue(layout.getRequiresDeletion());
  }
}
