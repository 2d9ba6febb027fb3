/*
 * Builds a full HTML page from a layout. toHtml renders the body through buildHtml, picks a head
 * template depending on whether custom head content exists, and fills the base page template with
 * the body class, inline css and an optional id. Section output is bracketed by pre-section and
 * post-section templates, and each section tree is rendered by a FluidLayoutRenderer.
 */
package com.hubspot.content;

import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutSection;

public class PageLayoutRenderer extends LayoutHtmlGenerator {

	public PageLayoutRenderer(Layout layout) {
		super(layout);
	}

	@Override
	void onSectionStart(LayoutSection section) {
		// A section without a name is swapped for a new, empty LayoutSection before its name is
		// passed on. Reassigning the parameter leaves the caller's section unchanged.
		if (!Truthiness.truthy(section.getSectionName())) {
			section = new LayoutSection();
		}
		getResult().add(TemplateRenderer.renderTemplate(
				"layouts/generator/page/pre-section.template",
				"section_name", section.getSectionName()
		));
	}

	@Override
	void onSectionEnd(LayoutSection section) {
		getResult().add(TemplateRenderer.renderTemplate(
			"layouts/generator/page/post-section.template",
			"section_name", section.getSectionName()
		));
	}

	@Override
	public String toHtml() {
		String bodyId = "";
		String hsDefault = "";
		// A layout without a truthy id gets " hs-default" appended after its own body class.
		if (!Truthiness.truthy(getLayout().getId())) {
			hsDefault = " hs-default";
		}
		if (Truthiness.truthy(getLayout().getBodyCssId())) {
			// A body css id of "main" yields the attribute string ` id="main"`, with a leading
			// space. Without one, the string stays empty.
			bodyId = " id=\"" + getLayout().getBodyCssId() + "\"";
		}

		String userHead;
		if (Truthiness.truthy(getLayout().getCustomHead())) {
			userHead = TemplateRenderer.renderTemplate("layouts/generator/page/user-head-with-separated-std-header-includes.template",
					"custom_head", getLayout().getCustomHead(),
					"include_default_custom_css", getLayout().getIncludeDefaultCustomCss()
			);
		} else {
			userHead = TemplateRenderer.renderTemplate("layouts/generator/page/user-head-with-std-header-includes.template",
					"include_default_custom_css", getLayout().getIncludeDefaultCustomCss()
			);
		}

		return TemplateRenderer.renderTemplate(getBaseTemplate(),
			"body", buildHtml(),
			"body_class", getLayout().getBodyClass() + hsDefault,
			"body_css", getLayout().getBodyCss(),
			"body_id_str", bodyId,
			"user_head", userHead
		);
	}

	/**
	 * Subclasses can override this to render into a different base page template.
	 */
	String getBaseTemplate() {
		return "layouts/generator/page/base-html.template";
	}

	@Override
	LayoutRenderer createSectionGenerator(LayoutSection section) {
		return new FluidLayoutRenderer(section);
	}
}
