/*
 * Base class for widget tags. interpret wraps each render with timing, a meter mark and error
 * capture. render2 parses the tag's helpers into a WidgetDefinition, registers it with the widget
 * context and calls renderWidget with in_container set to false. Subclasses override renderWidget
 * or render2, and wrap builds the HTML wrapper element from the hubl/widget-wrapper snippet.
 */
package com.hubspot.content;

import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.tag.Tag;
import com.hubspot.jinjava.tree.TagNode;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Meter;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.WebApplicationException;

import org.apache.commons.lang3.StringUtils;

public abstract class WidgetTag implements Tag {

  private static final long serialVersionUID = -4697915323505454489L;

  /**
   * One meter per concrete tag class, named after its simple class name and marked on each
   * interpret call.
   */
  private Meter renderMeter;

  public Meter getRenderMeter() {
    return renderMeter;
  }

  public WidgetTag() {
    this.renderMeter = Metrics.newMeter(Tag.class, this.getClass().getSimpleName(),
        "renders", TimeUnit.SECONDS);
  }

  public void configure(WidgetDefinition definition) {

  }

  /**
   * Final, so every tag keeps this handling. An InterpretException or any other exception becomes
   * a template error and empty output, while a WebApplicationException is rethrown. The timing
   * entry is closed in every case.
   */
  public final String interpret(TagNode tagNode, JinjavaInterpreter interpreter) {
    // Combines the tag name with the first double-quoted text in the helpers; e.g. global_widget
    // "header" gives "global_widget (header)", and helpers with no quotes give "(null)".
    String timingKey = getName() + " (" + StringUtils.substringBetween(tagNode.getHelpers(), "\"") + ")";
    RequestContext2.getRequestTimings(interpreter).start(timingKey);

    try {
      renderMeter.mark();
      return render2(tagNode, interpreter);
    } catch (InterpretException ie) {
      interpreter.addError(TemplateError.fromSyntaxError(ie));
      return "";
    } catch (WebApplicationException wae) {
      throw wae;
    } catch (Exception e) {
      interpreter.addError(TemplateError.fromException(e));
      return "";
    } finally {
      RequestContext2.getRequestTimings(interpreter).end(timingKey);
    }
  }

  public String render2(TagNode tagNode, JinjavaInterpreter interpreter) {
    final WidgetContext context = new WidgetContext(interpreter.getContext());

    WidgetDefinition definition = new WidgetDefinitionParser(tagNode, tagNode.getHelpers(), interpreter).build();
    // Registered before rendering, so the definition is recorded even if renderWidget throws.
    context.addContainerWidget(definition);

    // the widget renders outside any container; the previous flag is restored afterwards
    boolean inContainer = context.getIsInContainer();
    context.put("in_container", false);
    try {
      return renderWidget(definition, context, interpreter);
    } finally {
      context.put("in_container", inContainer);
    }
  }

  /**
   * Empty by default; tags that only queue assets rely on this for their empty output.
   */
  public String renderWidget(WidgetDefinition definition, WidgetContext context, JinjavaInterpreter interpreter) {
    return "";
  }

  public String wrap(Content language, String html, WidgetDefinition definition, String type, String extraClasses,
                     String escapeJs) {
    // Passes widget as the general type.
    return wrap(language, html, definition, "widget", type, extraClasses, escapeJs);
  }

  public String wrap(Content language, String html, WidgetDefinition definition, String generalType, String type,
                     String extraClasses, String escapeJs) {

    // A null type falls back to a span element. A non-blank extraClasses then gains a leading
    // space, while a blank one is passed on unchanged.
    String tag = Objects.toString(type, "span");

    if (StringUtils.isNotBlank(extraClasses)) {
      extraClasses = " " + extraClasses;
    }

    // For email content, the style value becomes inherited color, font-size and line-height,
    // discarding whatever the caller passed.
    if (language != null && Category.EMAIL.getId().equals(language.getCategoryId())) {
      escapeJs = "color: inherit; font-size: inherit; line-height: inherit;";
    }

    // key and type come from the definition; the type parameter only chooses the element name
    // bound to tag.
    return Snippets.template("hubl/widget-wrapper")
        .bind("tag", tag)
        .bind("key", definition.getName())
        .bind("html", html)
        .bind("general_type", generalType)
        .bind("type", definition.getType())
        .bind("style", escapeJs)
        .bind("extra_classes", extraClasses)
        .bind("extra_wrapper_attrs", new AttributeBuilder().addAttributes(definition.getExtraWrapperAttrs()).build())
        .toString();
  }
}
