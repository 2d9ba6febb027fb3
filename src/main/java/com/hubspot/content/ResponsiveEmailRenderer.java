/*
 * Renders a responsive email. buildHtml fills the result list, which is padded and then cut into
 * three slices of three entries each for the header, body and footer of a base template, together
 * with three css templates.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Joiner;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutSection;

public class ResponsiveEmailRenderer extends EmailLayoutBuilder {

	public ResponsiveEmailRenderer(Layout layout) {
		super(layout);
	}

	@Override
	public String toHtml() {
		buildHtml();

		// pad the result so the header, body and footer blocks exist
		while (getResult().size() < 10) {
			getResult().add("");
		}

		String useContainer = "layouts/generator/responsive_email/base-rich-html.template";
		// When entries 4 and 7 are both falsy, the simpler email base template is used instead of
		// the rich one.
		if (!Truthiness.truthy(getResult().get(4)) && !Truthiness.truthy(getResult().get(7))) {
			useContainer = "layouts/generator/responsive_email/base-simple-email.template";
		}


		return TemplateRenderer.renderTemplate(useContainer,
				"basic_css", TemplateRenderer.renderTemplate("layouts/generator/responsive_email/basic-css.template"),
				"injectable_css", TemplateRenderer.renderTemplate("layouts/generator/responsive_email/injectable-css.template"),
				"mobile_css", TemplateRenderer.renderTemplate("layouts/generator/responsive_email/mobile-css.template"),
				"header", Joiner.on('\n').join(getResult().subList(0, 3)),
				"body", Joiner.on('\n').join(getResult().subList(3, 6)),
				"footer", Joiner.on('\n').join(getResult().subList(6, 9))
		);
    }

	@Override
	LayoutRenderer createSectionGenerator(LayoutSection section) {
		// Each section tree is rendered as email tables.
		return new EmailTableRenderer(section);
	}
}
