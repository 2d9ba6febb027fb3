// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.lib.fn;

import java.lang.reflect.Method;

/** Binds an instance method to the instance that answers its calls. */
public class InjectedContextFunctionProxy {
  private InjectedContextFunctionProxy() {
  }

  public static ELFunctionDefinition defineProxy(String namespace, String name, Method method, Object instance) {
    return new ELFunctionDefinition(namespace, name, method, instance);
  }
}
