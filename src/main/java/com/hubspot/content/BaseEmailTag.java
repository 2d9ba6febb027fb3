/*
 * Supplies shared behaviour for email tags. populateContext seeds the interpreter's context with
 * contact-style lookup objects, the site settings, placeholder strings and default body snippets.
 * renderBody turns a tag's child nodes into either parsed JSON or collapsed text.
 * getWidgetAttributes reads the attributes an enclosing widget tag has placed in the same context.
 * All three work on that one context, so templates see the seeded names only after populateContext
 * has run.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.seventeen.common.collect.ImmutableList;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.tag.RawTag;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TagNode;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class BaseEmailTag extends WidgetTag {

  private static final long serialVersionUID = -1834558704635034992L;

  /**
   * Matches a newline plus the whitespace after it, so renderBody can drop each line's
   * indentation; e.g. "a\n    b" becomes "a\nb".
   */
  protected static final Pattern NEWLINE_WHITESPACE = Pattern.compile("\\n\\s*");

  /**
   * Adding a name here makes populateContext overwrite any value already stored in the context
   * under that name.
   */
  protected static final ImmutableList<String> PASSTHROUGH_VARIABLES = ImmutableList.of(
      "unsubscribe_link",
      "encrypted_contact_id",
      "unsubscribe_link_all",
      "subscription_confirmation_url",
      "pinterest_media",
      "social_link_url",
      "social_page_title",
      "resub_unsubscribe_date",
      "resub_form_address",
      "resub_form_address_full",
      "resub_form_name"
  );

  /**
   * Writes straight into the interpreter's context, replacing any existing values under these
   * keys; each ContactVariable is created with its own key as its name.
   */
  protected void populateContext(WidgetContext context, JinjavaInterpreter interpreter) {
    interpreter.getContext().put("contact", new ContactVariable("contact"));
    interpreter.getContext().put("account", new ContactVariable("account"));
    interpreter.getContext().put("company", new ContactVariable("company"));
    interpreter.getContext().put("custom", new ContactVariable("custom"));
    interpreter.getContext().put("owner", new ContactVariable("owner"));

    interpreter.getContext().put("site_settings", context.getSiteSettings());

    // these variables render as their own literal "{{ name }}" placeholders
    for (String var : PASSTHROUGH_VARIABLES) {
      interpreter.getContext().put(var, "{{ " + var + " }}");
    }

    // default body snippets
    interpreter.getContext().put("default_email_body", Snippets.forName("hubl/default-email-body"));
    interpreter.getContext().put("default_email_body_rss", Snippets.forName("hubl/default-email-body-rss"));
  }

  /**
   * Concatenates the children in order. With is_json set, each child contributes its unrendered
   * source text, or for a raw block the image of its first child, and the result is parsed into
   * maps, lists or scalars. Otherwise children render normally, raw blocks emit their body
   * verbatim, and the text is collapsed and trimmed.
   */
  protected Object renderBody(JinjavaInterpreter interpreter, WidgetDefinition def, TagNode node) {
    StringBuilder sb = new StringBuilder();

    boolean isJson = def.getBoolean("is_json", false);

    for (Node child : node.getChildren()) {
      if (isJson) {
        if ("raw".equals(child.getName())) {
          sb.append(child.getChildren().getFirst().getMaster().getImage());
        } else {
          sb.append(child.getMaster().getImage());
        }
      } else {
        if ("raw".equals(child.getName())) {
          sb.append(((RawTag) ((TagNode) child).getTag()).renderNodeRaw(child));
        } else {
          sb.append(child.render(interpreter));
        }
      }
    }

    if (isJson) {
      try {
        return Json.mapper.readValue(sb.toString(), Object.class);
      } catch (IOException e) {
        // Unparseable JSON records a FATAL template error carrying the parser message. The method
        // then falls back to the concatenated source text, which skips the whitespace collapsing
        // and trimming below.
        interpreter.addError(new TemplateError(
            TemplateError.ErrorType.FATAL,
            TemplateError.ErrorReason.EXCEPTION,
            TemplateError.ErrorItem.TAG,
            "Error parsing attribute JSON: " + e.getMessage(),
            null,
            interpreter.getLineNumber(),
            null,
            ErrorCode.INVALID_ATTRIBUTE_JSON,
            ImmutableMap.<String, Object>of("message", e.getMessage())
        ));
        return sb.toString();
      }
    }

    // Example: children rendering "\n  Hello\n    world " become "\nHello\nworld " after each
    // newline swallows its indent, then "Hello\nworld" after the trim.
    return NEWLINE_WHITESPACE.matcher(sb).replaceAll("\n").trim();
  }

  /**
   * The unchecked cast trusts whatever is stored under widget_attributes. A null there means no
   * enclosing widget tag set it, so the method throws at the interpreter's current line instead of
   * returning null.
   */
  public Map<String, Object> getWidgetAttributes(JinjavaInterpreter interpreter) {
    Map<String, Object> widgetAttributes = (Map<String, Object>) interpreter.getContext().get("widget_attributes");

    if (widgetAttributes == null) {
      throw new InterpretException("Your template is invalid.  You appear to have included a widget attribute outside of a widget tag.", interpreter.getLineNumber());
    }

    return widgetAttributes;
  }
}
