package com.hubspot.content;

import com.hubspot.jinjava.interpret.Context;

/**
 * The render-time view of the template context, as seen by functions and tags that render
 * outside a widget.
 */
public class RenderContext2 extends WidgetContext {

  public RenderContext2(Context context) {
    super(context);
  }
}
