/*
 * Renders a password form for a page by binding the current content id, the current URL as the
 * redirect target, and the placeholder and button texts into a snippet template. When the request
 * carries the password_incorrect parameter, the configured bad-password message is placed before
 * the form.
 */
package com.hubspot.content;

import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Requests a password to access a landing page.
 *
 */
@JinjavaDoc(
    value = "Requests a password to access a landing page.",
    params = {
        @JinjavaParam(
            value = "submit_button_text",
            defaultValue = "Submit",
            desc = "Label for button below password entry field"
        ),
        @JinjavaParam(
            value = "password_placeholder",
            defaultValue = "Password",
            desc = "Placeholder text for the password field"
        ),
        @JinjavaParam(
            value = "bad_password_message",
            defaultValue = "<p>Sorry, please try again.</p>",
            desc = "Text to display if an incorrect password is entered"
        )
    },
    snippets = {
        @JinjavaSnippet(
            code = "{% password_prompt \"my_password_prompt\" %}"
        ),
        @JinjavaSnippet(
	code = "{% password_prompt \"my_password_prompt\" label=\"My Password Prompt\", bad_password_message=\"<p>Sorry, please try again.</p>\", submit_button_text=\"Submit\", password_placeholder=\"Password\" %}"
        )
    }
)
public class PasswordPromptTag extends AbstractTag {

  private static final long serialVersionUID = 7315980723849289914L;
  // Public so other code can set or test the same request parameter name.
  public static final String PASSWORD_INCORRECT_KEY = "password_incorrect";

  @Override
  public String getName() {
    return "password_prompt";
  }

  @Override
  public String render(
      WidgetDefinition definition,
      WidgetContext context
  ) {
    RequestContext2 request = context.getRequest();

    String rawUrl = String.format(
        "%s://%s%s",
        request.getScheme(),
        request.getDomain(),
        request.getFullPath()
    );

    String submitText = definition.getString("submit_button_text", "Submit");
    String passwordPlaceholder = definition.getString("password_placeholder", "Password");

    String html = Snippets.template("hubl/password-prompt-widget")
        .bind("content_id", context.getContent() == null ? Long.valueOf(0L) : context.getContent().getId())
        .bind("redirect_url", StringEscapeUtils.escapeHtml4(rawUrl))
        .bind("password_placeholder", passwordPlaceholder)
        .bind("submit_text", submitText)
        .toString();

    // The parameter only has to be present; any value, even an empty one, triggers the message.
    if (request.getParameter(PASSWORD_INCORRECT_KEY) != null) {
      String badPasswordMessage = definition.getString(
          "bad_password_message",
          "<p>Sorry, please try again.</p>"
      );

      // The message goes before the form markup, not inside it.
      html = badPasswordMessage + html;
    }

    return html;
  }
}
