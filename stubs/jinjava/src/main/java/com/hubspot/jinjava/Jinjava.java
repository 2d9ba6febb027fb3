// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava;

import com.hubspot.jinjava.interpret.Context;
import com.hubspot.jinjava.interpret.FatalTemplateErrorsException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.RenderResult;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.tag.ElifTag;
import com.hubspot.jinjava.lib.tag.ElseTag;
import com.hubspot.jinjava.lib.tag.ForTag;
import com.hubspot.jinjava.lib.tag.IfTag;
import com.hubspot.jinjava.lib.tag.IncludeTag;
import com.hubspot.jinjava.lib.tag.RawTag;
import com.hubspot.jinjava.lib.tag.SetTag;
import com.hubspot.jinjava.loader.ResourceLocator;

import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The engine: a global scope holding the registered tags, filters and functions, a resource
 * locator for includes, and render entry points.
 */
public class Jinjava {
  private final JinjavaConfig config;
  private final Context globalContext = new Context();
  private ResourceLocator resourceLocator;

  public Jinjava() {
    this(new JinjavaConfig(StandardCharsets.UTF_8, Locale.ENGLISH, ZoneOffset.UTC, 3));
  }

  public Jinjava(JinjavaConfig config) {
    this.config = config;
    globalContext.registerTag(new IfTag());
    globalContext.registerTag(new ElifTag());
    globalContext.registerTag(new ElseTag());
    globalContext.registerTag(new ForTag());
    globalContext.registerTag(new SetTag());
    globalContext.registerTag(new IncludeTag());
    globalContext.registerTag(new RawTag());
  }

  public Context getGlobalContext() {
    return globalContext;
  }

  public JinjavaConfig getGlobalConfig() {
    return config;
  }

  public ResourceLocator getResourceLocator() {
    return resourceLocator;
  }

  public void setResourceLocator(ResourceLocator resourceLocator) {
    this.resourceLocator = resourceLocator;
  }

  public JinjavaInterpreter newInterpreter() {
    return new JinjavaInterpreter(this, new Context(globalContext), config);
  }

  /**
   * Renders with the bindings in a fresh scope; errors are collected, and the render throws
   * FatalTemplateErrorsException if any of them is fatal.
   */
  public RenderResult renderForResult(String template, Map<String, ?> bindings) {
    JinjavaInterpreter interpreter = new JinjavaInterpreter(this, new Context(globalContext, bindings), config);
    JinjavaInterpreter.pushCurrent(interpreter);
    RenderResult result;
    try {
      result = new RenderResult(interpreter.render(template), interpreter.getContext(), interpreter.getErrors());
    } finally {
      JinjavaInterpreter.popCurrent();
    }
    List<TemplateError> fatal = new ArrayList<>();
    for (TemplateError error : result.getErrors()) {
      if (error.getSeverity() == TemplateError.ErrorType.FATAL) {
        fatal.add(error);
      }
    }
    if (!fatal.isEmpty()) {
      throw new FatalTemplateErrorsException(template, fatal);
    }
    return result;
  }

  /** Renders with the bindings; throws FatalTemplateErrorsException if there were fatal errors. */
  public String render(String template, Map<String, ?> bindings) {
    return renderForResult(template, bindings).getOutput();
  }
}
