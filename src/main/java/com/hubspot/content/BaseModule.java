package com.hubspot.content;

/**
 * Base of the module tags that read their arguments as {@link TagArgs}: a widget definition is
 * rendered through {@link #render(TagArgs, RenderContext2)}.
 */
public abstract class BaseModule extends AbstractTag {

  private static final long serialVersionUID = 1L;

  @Override
  public String render(WidgetDefinition definition, RenderContext2 renderContext) {
    return render(new TagArgs(definition), renderContext);
  }

  public abstract String render(TagArgs tagArgs, RenderContext2 renderContext);
}
