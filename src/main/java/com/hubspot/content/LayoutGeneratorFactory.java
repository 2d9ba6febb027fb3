/*
 * Chooses the HTML generator for a layout. A generator name of responsive_email, matched
 * case-insensitively, takes precedence over the template type. Email-family types get the email
 * builder, while global groups and the subscription and unsubscribe types each get their own
 * generator. Every other type falls back to the page renderer.
 */
package com.hubspot.content;

import com.hubspot.content.model.layout.Layout;

import org.apache.commons.lang3.StringUtils;

public class LayoutGeneratorFactory {

	public static LayoutHtmlGenerator create(Layout layout) {
		LayoutHtmlGenerator generator;

		if (layout.getGenerator() != null && StringUtils.equalsIgnoreCase("responsive_email", layout.getGenerator())) {
			generator = new ResponsiveEmailRenderer(layout);
		} else {
			switch (layout.getTemplateType()) {
				case email:
				case optin_email:
				case optin_followup_email:
				case resubscribe_email:
				case resubscribe_confirmation_email:
				case unsubscribe_confirmation_email:
					generator = new EmailLayoutBuilder(layout);
					break;
				case global_group:
					generator = new GlobalWidgetGenerator(layout);
					break;
				case subscription_preferences:
				case unsubscribe_confirmation:
				case unsubscribe_simple:
					generator = new UnsubscribeBaseHtmlTemplate(layout);
					break;
				default:
					generator = new PageLayoutRenderer(layout);
					break;

			}
		}

		return generator;
	}
}
