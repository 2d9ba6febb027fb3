/*
 * Renders a section tree as nested fluid div markup for pages, driven by
 * LayoutRenderer.renderRows. openSection emits the section's starting wrapping HTML and its cell
 * with the widget content, openRow emits numbered wrapper divs, and closeSection emits the
 * widget-span closer and the ending wrapping HTML. The section type decides the widget content:
 * raw values, blog source conditionals, global group includes, widget containers with their
 * children, flex areas or widget blocks. The attr and json maps extend the base maps and decide
 * which params become separate attribute blocks and which are written as JSON. The row counters
 * persist across calls, so row numbering depends on call order.
 */
package com.hubspot.content;

import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.layout.LayoutSection;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringEscapeUtils;

public class FluidLayoutRenderer extends LayoutRenderer {

	public FluidLayoutRenderer(LayoutSection rootSection) {
		super(rootSection);
	}

	/**
	 * Starts at 0, which no computed row depth equals, so the first row always resets rowNumber to
	 * 1.
	 */
	private int lastRowDepth;
	private int rowNumber = 1;

	@Override
	int openSection(LayoutSection section, int depth) {
		splitWrappingHtml(section);
		if (Truthiness.truthy(section.getStartingHtml())) {
			getResult().add(indent(depth, section.getStartingHtml()));
		}
		getResult().add(renderCell(section, depth));

		return depth;
	}

	@Override
	int closeSection(LayoutSection section, int depth) {
		getResult().add(renderWidgetEnd(section, depth));
		if (Truthiness.truthy(section.getEndingHtml())) {
			getResult().add(indent(depth, section.getEndingHtml()));
		}
		return depth;
	}

	@Override
	void openRow(LayoutSection section, int depth) {
		// Java integer division truncates toward zero. Depth 1 gives ((1-2)/3)+1 = 0+1 = 1, depths
		// 1 to 4 all give 1, and depth 5 gives (3/3)+1 = 2.
		final int rowDepth = ((depth - 2) / 3) + 1;

		// Counts consecutive openRow calls that share a row depth. Any call with a different row
		// depth, such as a nested row in between, restarts the count at 1.
		if (lastRowDepth != rowDepth) {
			lastRowDepth = rowDepth;
			rowNumber = 1;
		} else {
			rowNumber += 1;
		}
		String str = String.format("<div class=\"row-fluid-wrapper row-depth-%s row-number-%s %s\">",
				rowDepth, rowNumber,
				"");

		getResult().add(indent(depth, str));
		getResult().add(indent(depth, "<div class=\"row-fluid \">"));
	}

	@Override
	void closeRow(LayoutSection section, int depth) {
		// Closes the two divs from openRow, inner one first.
		getResult().add(indent(depth, "</div><!--end row-->"));
		getResult().add(indent(depth, "</div><!--end row-wrapper -->\n"));
	}

	/**
	 * An attr param is a widget param that is rendered as a separate attribute of the widget block.
	 *
	 * @return mapping of widget_type - [param1, param2, ...]
	 */
	@Override
	Map<String, List<String>> getAttrParams() {
		// The base method returns a new HashMap on every call, so these puts change only this
		// call's result and each lookup rebuilds the map. rich_text and raw_html are attr params
		// but not json params, so their values are rendered as plain text.
		Map<String, List<String>> attrs = super.getAttrParams();
		attrs.put("rich_text", Arrays.asList("html"));
		attrs.put("social_sharing", Arrays.asList("facebook", "twitter", "linkedin", "google_plus", "pinterest", "email"));
		attrs.put("image_slider", Arrays.asList("slides"));
		attrs.put("gallery", Arrays.asList("slides"));
		attrs.put("form", Arrays.asList("notifications_override_email_addresses"));
		attrs.put("simple_menu", Arrays.asList("menu_tree"));
		attrs.put("flex_area", Arrays.asList("default_layout", "default_widgets"));
		attrs.put("raw_html", Arrays.asList("value"));
		return attrs;
	}

	/**
	 * json params are params that have to be rendered to json.
	 *
	 * @return mapping of widget_type - [param1, param2, ...]
	 */
	@Override
	Map<String, List<String>> getJsonParams() {
		Map<String, List<String>> ret = super.getJsonParams();
		ret.put("social_sharing", Arrays.asList("facebook", "twitter", "linkedin", "google_plus", "pinterest", "email"));
		ret.put("image_slider", Arrays.asList("slides"));
		ret.put("gallery", Arrays.asList("slides"));
		ret.put("form", Arrays.asList("notifications_override_email_addresses"));
		ret.put("simple_menu", Arrays.asList("menu_tree"));
		ret.put("flex_area", Arrays.asList("default_layout", "default_widgets"));
		return ret;
	}

	private String renderCell(LayoutSection section, int depth) {
		if (!Truthiness.truthy(section.getName())) {
			// A section without a truthy name gets a generated name of w_ plus a random UUID with
			// dashes replaced by underscores. The section is mutated, and the name differs between
			// renders.
			section.setName("w_" + UUID.randomUUID().toString().replace('-', '_'));
		}
		// A missing css param becomes an empty string. The style value is HTML-escaped before it
		// reaches the template.
		section.setCssClass(Objects.toString(section.getParams().get("css_class"), ""));
		section.setCssStyle(StringEscapeUtils.escapeHtml4(Objects.toString(section.getParams().get("css_style"), "")));
		section.setCssId(Objects.toString(section.getParams().get("css_id"), ""));

		// generate css id param out of css_id param
		if ("cell".equals(section.getType()) && Truthiness.truthy(section.getCssId())) {
			String cssIdStr = " id=\"" + section.getCssId().replaceAll("#", "").replace(" ", "") + "\"";
			section.setCssIdStr(cssIdStr);
		}

		String html = TemplateRenderer.renderTemplate(
				"layouts/generator/page/cell-start-div.template",
				"css_id_str", section.getCssIdStr(),
				"w", section.getW(),
				"type", section.getType(),
				"css_class", section.getCssClass(),
				"css_style", section.getCssStyle(),
				"x", section.getX()
		);

		switch (Truthiness.truthyOr(section.getType(), "")) {
			case "blog_post":
			case "blog_listing":
				// renderWidgetEnd does nothing for these types, so their cell div must be closed
				// here. For raw_jinja the widget-span comment is added as well.
				html += renderRawValue(section) + "</div>";
				break;
			case "blog_content":
				html += renderBlogSource(section) + "</div>";
				break;
			case "raw_jinja":
				html += renderRawValue(section) + "</div><!--end widget-span -->";
				break;
			case "blog_section":
				html += TemplateRenderer.renderTemplate("layouts/generator/page/blog-section-error.template") + "</div>";
				break;
			case "global_group":
				// A global group without a path param cannot be included, so it aborts rendering
				// with the section name in the message.
				if (!section.getParams().containsKey("path")) {
					throw new GeneratorException("Invalid global group (no path) for group " + section.getName());
				}

				html += "{% include '" + section.getParams().get("path") + "' %}";
				break;
			// A cell has no content of its own. Its children are rendered by renderRows, and its
			// div is closed by closeSection.
			case "cell":
				break;
			case "widget_container":
				html += renderWidgetContainer(section, depth);
				break;
			// These types have attr params, so they become a widget block with attribute
			// sub-blocks inside a layout-widget-wrapper div.
			case "rich_text":
			case "social_sharing":
			case "image_slider":
			case "gallery":
			case "form":
			case "simple_menu":
			case "raw_html":
				html += indent(depth + 1, "<div class=\"cell-wrapper layout-widget-wrapper\">\n");
				html += renderWidget(section, depth + 1) + "\n";
				html += indent(depth + 1, "</div><!--end layout-widget-wrapper -->");
				break;

			// renderFlexArea works on a copy of the section and expands default_layout into the
			// layout and widgets params before rendering the block.
			case "flex_area":
				html += indent(depth + 1, "<div class=\"cell-wrapper layout-widget-wrapper\">\n");
				html += renderFlexArea(section, depth + 1) + "\n";
				html += indent(depth + 1, "</div><!--end layout-widget-wrapper -->");
				break;
			// Any other type is written as one standard widget tag with its params inline.
			default:
				html += indent(depth + 1, "<div class=\"cell-wrapper layout-widget-wrapper\">\n");
				html += renderStandardWidget(section, depth + 1);
				html += indent(depth + 1, "</div><!--end layout-widget-wrapper -->");
				break;
		}

		return html;
	}

	private String renderStandardWidget(LayoutSection section, int depth) {
		String type = resolveType(section);

		String params = renderParams(section);
		String renderedWidget = TemplateRenderer.renderTemplate("layouts/generator/page/standard-widget.template",
				"type", type,
				"name", section.getName(),
				"params_str", params
		);

		return indent(depth + 1, renderedWidget);
	}

	private String renderWidgetContainer(LayoutSection section, int depth) {
		StringBuilder html = new StringBuilder();

		String params = renderParams(section);
		String renderedWidget = TemplateRenderer.renderTemplate("layouts/generator/page/widget-container.template",
				"type", section.getType(),
				"name", section.getName(),
				"params_str", params
		);
		html.append(indent(depth + 1, renderedWidget));

		// Children whose type has attr params get a full widget block, and the others get a single
		// standard widget line. The container's end tag comes later from renderWidgetEnd.
		for (LayoutSection child : section.getWidgets()) {
			if (getAttrParams().containsKey(child.getType())) {
				html.append(renderWidget(child, depth + 1)).append('\n');
			} else {
				html.append(renderStandardWidget(child, depth + 1)).append('\n');
			}
		}
		return html.toString();
	}

	private String renderBlogSource(LayoutSection section) {
		String blogPostSource = (String) section.getParams().get("blog_post_source");
		String blogListingSource = (String) section.getParams().get("blog_listing_source");

		// Doubled percent signs produce literal template tags. For example, a listing source A and
		// a post source B give {% if is_listing_view %}A{% else %}B{% endif %}.
		return String.format("{%% if is_listing_view %%}%s{%% else %%}%s{%% endif %%}",
				blogListingSource, blogPostSource);
	}

	private String renderRawValue(LayoutSection section) {
		return MapUtils.getString(section.getParams(), "value", "");
	}

	private String renderWidgetEnd(LayoutSection section, int depth) {
		String html = "";

		// widget_container falls through, so it emits its end tag and then the widget-span closer.
		// section_delimiter gets no closer, and the blog and raw types were already closed in
		// renderCell.
		switch (section.getType()) {
			case "raw_jinja":
			case "blog_section":
			case "blog_post":
			case "blog_listing":
			case "blog_content":
				// do nothing
				break;
			case "widget_container":
				html += indent(depth + 1, "{% end_widget_container %}\n");
				// falls through
			default:
				// section delimiters have no widget span to close
				if (!section.getType().equals("section_delimiter")) {
					html += indent(depth + 1, "</div><!--end widget-span -->");
				}
		}

		return html;
	}
}
