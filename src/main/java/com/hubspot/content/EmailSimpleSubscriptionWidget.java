/*
 * Renders the simple email unsubscribe form. Any missing form text parameters are filled with
 * default values, and then every tag parameter is bound into a snippet template whose text is
 * returned as the module output.
 */
package com.hubspot.content;

import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.HashMap;
import java.util.Map;

@JinjavaDoc(
    value = "Simple email unsubscribe form",
    params = {
        @JinjavaParam(value = "header",
            defaultValue = "Email Unsubscribe",
            desc = "Renders text in an h1 tag above the unsubscribe form"),
        @JinjavaParam(value = "input_help_text",
            defaultValue = "Your email address:",
            desc = "Renders help text in an h3 tag above your email unsubscribe form field"),
        @JinjavaParam(value = "button_text",
            defaultValue = "Unsubscribe",
            desc = "Changes the text of the unsubscribe form submit button"),
        @JinjavaParam(value = "input_placeholder",
            defaultValue = "email@example.com",
            desc = "Adds placeholder text within the email address form field")
    },
    snippets = {
        @JinjavaSnippet(code = "{% email_simple_subscription \"email_simple_subscription\" %}"),
        @JinjavaSnippet(code = "{% email_simple_subscription \"email_simple_subscription\" header=\"Email Unsubscribe\", " +
            "input_help_text=\"Your email address:\", input_placeholder=\"email@example.com\", " +
            "button_text=\"Unsubscribe\", label=\"Backup Unsubscribe\" %}")
    }
)
public class EmailSimpleSubscriptionWidget extends EmailRichTextWidget {

  private static final long serialVersionUID = -6606253810923797542L;

  @Override
  public String getName() {
    return "email_simple_subscription";
  }

  @Override
  public String render(TagArgs tagArgs, RenderContext2 renderContext) {
    // These defaults repeat the defaultValue entries in the JinjavaDoc above, so change both
    // together to keep the documented and rendered text the same.
    tagArgs.getOrPutParam("header", "Email Unsubscribe");
    tagArgs.getOrPutParam("input_help_text", "Your email address:");
    tagArgs.getOrPutParam("button_text", "Unsubscribe");
    tagArgs.getOrPutParam("input_placeholder", "email@example.com");

    // Copying into a new HashMap gives the template its own map. Extra tag parameters such as
    // label are passed through to the template too.
    Map<String, Object> params = new HashMap<>(tagArgs.getParams());

    // Output depends entirely on the snippet template, which reads the header, input_help_text,
    // button_text and input_placeholder keys set above.
    return Snippets.template("hubl/email-simple-unsubscribe-widget").bindAll(params).toString();
  }
}
