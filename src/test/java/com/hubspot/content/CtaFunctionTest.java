/*
 * Renders a guid through CtaFunction on an interpreter made current by hand, then checks that the
 * rendered value was recorded in that interpreter's context as a placement dependency.
 */
package com.hubspot.content;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.junit.Assert.assertThat;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.jinjava.Jinjava;
import com.hubspot.jinjava.interpret.Context;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import org.junit.Test;

/** The cta template function. */
public class CtaFunctionTest {

  @Test
  public void placementDependencyHoldsTheRenderedGuid() {
    Jinjava jinjava = new Jinjava();
    JinjavaInterpreter interpreter = new JinjavaInterpreter(jinjava,
        new Context(jinjava.getGlobalContext(), ImmutableMap.of("cta_guid", "5f2f1a2e-7f3c")), jinjava.getGlobalConfig());
    // CtaFunction.render runs with this interpreter current. Popping it in the finally keeps it
    // from staying current if render throws.
    JinjavaInterpreter.pushCurrent(interpreter);
    try {
      new CtaFunction(null).render("{{ cta_guid }}");
    } finally {
      JinjavaInterpreter.popCurrent();
    }
    assertThat(interpreter.getContext().getDependencies().get(DependencyType.PLACEMENT.getType()), hasItem("5f2f1a2e-7f3c"));
  }
}
