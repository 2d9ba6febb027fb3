package com.hubspot.content;

import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.hubspot.content.GateModels.Gate;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.junit.Test;

public class UngateCheckerTest {

  @Test
  public void anOverrideOpensTheFeatureForThePortal() {
    // The gate service keeps the hubs of one gate: ungating adds them, gating removes them.
    Set<Integer> hubs = new HashSet<>();
    GateManager gates = (GateManager) Proxy.newProxyInstance(GateManager.class.getClassLoader(), new Class<?>[] {GateManager.class},
        (proxy, method, args) -> {
          switch (method.getName()) {
            case "addGroupIds":
              ((Iterable<Integer>) args[1]).forEach(hubs::add);
              return null;
            case "removeGroupIds":
              ((Iterable<Integer>) args[1]).forEach(hubs::remove);
              return null;
            case "findGate":
              return Optional.of(Gate.newBuilder().setName((String) args[0]).addAllHubIds(hubs).build());
            default:
              throw new UnsupportedOperationException(method.getName());
          }
        });
    UngateChecker checker = new UngateChecker(new GateCheckerProxy(new GateChecker(gates)), Guice.createInjector());

    checker.setOverride("new_editor", 7, "admin");

    assertTrue(checker.isUngated("new_editor", 7));
  }
}
