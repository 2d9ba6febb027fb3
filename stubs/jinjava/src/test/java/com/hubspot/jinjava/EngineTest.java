// Stand-in for the template engine: tests of the small engine's rules.
package com.hubspot.jinjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.RenderResult;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.interpret.UnknownTagException;
import com.hubspot.jinjava.lib.filter.Filter;
import com.hubspot.jinjava.lib.fn.ELFunctionDefinition;
import com.hubspot.jinjava.lib.tag.Tag;
import com.hubspot.jinjava.loader.ResourceNotFoundException;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TagNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class EngineTest {

  public static String twice(String s) {
    return s + s;
  }

  private static Map<String, Object> vars(Object... kv) {
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) {
      map.put((String) kv[i], kv[i + 1]);
    }
    return map;
  }

  @Test
  public void expressionsFiltersAndFunctions() throws Exception {
    Jinjava jinjava = new Jinjava();
    jinjava.getGlobalContext().registerFilter(new Filter() {
      @Override
      public String getName() {
        return "wrap";
      }

      @Override
      public Object filter(Object var, JinjavaInterpreter interpreter, String... args) {
        return args[0] + var + args[0];
      }
    });
    jinjava.getGlobalContext().registerFunction(
        new ELFunctionDefinition("", "twice", EngineTest.class.getMethod("twice", String.class)));
    String out = jinjava.render("{# note #}{{ user.name|upper }} {{ n + 1 }} {{ xs[1] ~ '!' }} {{ n > 1 and not flag }}"
        + " {{ user.name|wrap('*') }} {{ twice('ab') }}",
        vars("user", Collections.singletonMap("name", "ann"), "n", 2, "xs", Arrays.asList("a", "b"), "flag", false));
    assertEquals("ANN 3 b! true *ann* abab", out);
  }

  @Test
  public void ifForAndLoop() {
    String out = new Jinjava().render(
        "{% for x in xs %}{% if x == 2 %}two{% elif x > 2 %}big{% else %}{{ x }}{% endif %}"
            + "{{ loop.index }}{% if not loop.last %},{% endif %}{% endfor %}{% set y = 'done' %} {{ y }}",
        vars("xs", Arrays.asList(1, 2, 3)));
    assertEquals("11,two2,big3 done", out);
  }

  @Test
  public void registeredTagGetsHelpersAndChildren() {
    Jinjava jinjava = new Jinjava();
    jinjava.getGlobalContext().registerTag(new Tag() {
      @Override
      public String getName() {
        return "box";
      }

      @Override
      public String getEndTagName() {
        return "end_box";
      }

      @Override
      public String interpret(TagNode tagNode, JinjavaInterpreter interpreter) {
        StringBuilder sb = new StringBuilder("[" + tagNode.getHelpers() + ":");
        for (Node child : tagNode.getChildren()) {
          sb.append(child.render(interpreter));
        }
        interpreter.getContext().put("boxed", JinjavaInterpreter.getCurrent() == interpreter);
        return sb.append("]").toString();
      }
    });
    RenderResult result = jinjava.renderForResult("a{% box \"k\" x=1 %}{{ v }}{% end_box %}b", vars("v", "in"));
    assertEquals("a[\"k\" x=1:in]b", result.getOutput());
    assertEquals(Boolean.TRUE, result.getContext().get("boxed"));
    assertTrue(result.getErrors().isEmpty());
  }

  @Test
  public void includeReadsThroughTheLocator() {
    Jinjava jinjava = new Jinjava();
    jinjava.setResourceLocator((name, encoding, interpreter) -> {
      if (name.equals("part.html")) {
        return "<{{ v }}>";
      }
      throw new ResourceNotFoundException(name);
    });
    RenderResult result = jinjava.renderForResult("{% include \"part.html\" %}{% include 'none.html' %}", vars("v", 1));
    assertEquals("<1>", result.getOutput());
    assertEquals(TemplateError.ErrorReason.MISSING, result.getErrors().get(0).getReason());
  }

  @Test
  public void expressionOutputWithTemplateSyntaxIsRenderedAgainUpToTheMaxDepth() {
    RenderResult result = new Jinjava().renderForResult("{{ head }}|{{ self }}",
        vars("head", "<{{ n + 1 }}{% if n %}!{% endif %}>", "n", 1, "self", "x{{ self }}"));
    assertEquals("<2!>|xxx", result.getOutput());
    assertEquals(1, result.getErrors().size());
    assertEquals(TemplateError.ErrorType.WARNING, result.getErrors().get(0).getSeverity());
  }

  @Test
  public void unknownTagIsAnError() {
    RenderResult result = new Jinjava().renderForResult("x{% nope 1 %}y{% raw %}{{ kept }}{% endraw %}", vars());
    assertEquals("xy{{ kept }}", result.getOutput());
    assertEquals(1, result.getErrors().size());
    assertTrue(result.getErrors().get(0).getException() instanceof UnknownTagException);
  }
}
