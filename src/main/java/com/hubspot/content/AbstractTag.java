/*
 * Renders a widget tag by handing the Jinjava tag node to WidgetTag's render2; the renderWidget
 * hook then routes through interpret and render down to render with a RenderContext2, which yields
 * an empty string unless overridden. The name sets all default to empty, so default filling does
 * nothing and unknown-param logging is skipped until a subclass supplies names.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.TagNode;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the widget tags that render from their parsed definition: the tag node is parsed into a
 * {@link WidgetDefinition} and rendered by {@link #render(WidgetDefinition, WidgetContext)}.
 * Subclasses name the attributes they read; a missing attribute takes its {@code default_<name>}
 * param (for {@code value}: the {@code default} param).
 */
public abstract class AbstractTag extends WidgetTag {
  private static final Logger LOG = LoggerFactory.getLogger(AbstractTag.class);

  private static final long serialVersionUID = 1L;

  public String getEndTagName() {
    return null;
  }

  public Set<String> getAttributeNames() {
    return ImmutableSet.of();
  }

  public Set<String> getSupportedAttributes() {
    return ImmutableSet.of();
  }

  public Set<String> getSupportedParams() {
    return ImmutableSet.of();
  }

  /**
   * Defaults to the supported params, so validateParams and checkParameters check the same set
   * until one of the two is overridden.
   */
  public Set<String> getAllowedParameterNames() {
    return getSupportedParams();
  }

  public Set<String> getContentEditableKeys() {
    return ImmutableSet.of();
  }

  public Set<String> getEditableValues() {
    return ImmutableSet.of();
  }

  public Set<String> getReservedKeys() {
    return ImmutableSet.of();
  }

  @Override
  public String render2(TagNode tagNode, JinjavaInterpreter interpreter) {
    // Routed through renderTag so a subclass can wrap or replace rendering at that one point.
    return renderTag(tagNode, interpreter);
  }

  /**
   * Parses the tag node into a definition and renders it.
   */
  public String renderTag(TagNode tagNode, JinjavaInterpreter interpreter) {
    // Calling super rather than this.render2 keeps the override from looping back into itself.
    return super.render2(tagNode, interpreter);
  }

  @Override
  public String renderWidget(WidgetDefinition definition, WidgetContext context, JinjavaInterpreter interpreter) {
    return interpret(definition, context);
  }

  public String interpret(WidgetDefinition definition, WidgetContext context) {
    return render(definition, context);
  }

  public String render(WidgetDefinition definition, WidgetContext context) {
    // The WidgetContext is dropped; the render context wraps the context of the interpreter
    // current on this thread, so this needs a Jinjava render in progress.
    return render(definition, new RenderContext2(JinjavaInterpreter.getCurrent().getContext()));
  }

  public String render(WidgetDefinition definition, RenderContext2 renderContext) {
    return "";
  }

  public void applyDefaults(WidgetDefinition definition) {
    // Attribute names are filled first; a name also in the supported set is then skipped, since
    // its param is no longer null.
    applyDefaults(definition, getAttributeNames());
    applyDefaults(definition, getSupportedAttributes());
  }

  protected void applyContentEditableKeys(WidgetDefinition definition) {
    applyDefaults(definition, getContentEditableKeys());
  }

  protected void applyEditableValues(WidgetDefinition definition) {
    applyDefaults(definition, getEditableValues());
  }

  protected void prepareDefinition(WidgetDefinition definition) {
    applyDefaults(definition);
  }

  protected void prepare(WidgetDefinition definition) {
    prepareDefinition(definition);
  }

  protected void resolveAttributes(WidgetDefinition definition) {
    applyDefaults(definition);
  }

  protected void validateParams(WidgetDefinition definition) {
    logUnknownParams(definition, getSupportedParams());
  }

  protected void checkParameters(WidgetDefinition definition) {
    logUnknownParams(definition, getAllowedParameterNames());
  }

  /**
   * With {default_title: "Hi"}, the name title gets "Hi"; value with only {default: 5} gets 5. A
   * non-null param is kept, and a missing default leaves the name unset.
   */
  private void applyDefaults(WidgetDefinition definition, Set<String> names) {
    Map<String, Object> params = definition.getParams();
    for (String name : names) {
      if (params.get(name) != null) {
        continue;
      }
      Object defaultValue = params.get("default_" + name);
      if (defaultValue == null && "value".equals(name)) {
        defaultValue = params.get("default");
      }
      if (defaultValue != null) {
        definition.putParam(name, defaultValue);
      }
    }
  }

  private void logUnknownParams(WidgetDefinition definition, Set<String> allowed) {
    // An empty set means nothing is declared, so no param is logged rather than every one.
    if (allowed.isEmpty()) {
      return;
    }
    for (String name : definition.getParams().keySet()) {
      // Reserved keys are never reported; the definition is not changed, only logged at debug
      // level.
      if (!allowed.contains(name) && !getReservedKeys().contains(name)) {
        LOG.debug("{} tag {} has unknown param {}", getName(), definition.getName(), name);
      }
    }
  }
}
