package com.hubspot.content;

/**
 * The arguments of a module tag: a copy of its widget definition with the params as the tag
 * resolved them.
 */
public class TagArgs extends WidgetDefinition {

  public TagArgs(WidgetDefinition definition) {
    super(definition.getType(), definition.getName(), definition.getParentName(), definition.getLineNumber(),
        definition.getRawParams(), definition.getParams());
  }
}
