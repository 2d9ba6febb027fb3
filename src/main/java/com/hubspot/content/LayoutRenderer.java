package com.hubspot.content;

import com.google.seventeen.common.base.Joiner;
import com.google.seventeen.common.collect.Iterables;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.layout.LayoutSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Walks a section tree depth first and calls the hooks below in order. Subclasses turn those calls
 * into output lines, which render joins with newlines.
 */
public class LayoutRenderer {

	private final LayoutSection rootSection;

	/**
	 * Only subclasses fill this, through getResult. Parse never clears it, so a second render call
	 * appends after the lines of the first.
	 */
	private final List<String> output;

	/**
	 * Create an instance to render the given layout section tree to html.
	 * @param rootSection The root of the section tree
	 */
	public LayoutRenderer(LayoutSection rootSection) {
		this.rootSection = rootSection;
		output = new ArrayList<>();
	}

	/**
	 * Method to be called to render the HTML.
	 * This is the only public method.
	 * @return html that applies this layout to the given widgets.
	 */
	public String render() {
		parse();
		return Joiner.on('\n').join(output);
	}

	void startLayout(int depth) {
		// empty hook to allow subclasses to do work at start of building layout
	}

	void finishLayout(int depth) {
		// empty hook to allow subclasses to do work at end of building layout
	}

	/**
	 * Run when a section is opened.
	 * Not called for the root section.
	 * @return The new depth.
	 */
	int openSection(LayoutSection section, int depth) {
		return depth;
	}

	/**
	 * Run when a section is closed.
	 * Not called for the root section.
	 * @return The new depth.
	 */
	int closeSection(LayoutSection section, int depth) {
		return depth;
	}

	void openRow(LayoutSection section, int depth) {
		// empty hook to allow subclasses to do work when a row is opened
	}


	void closeRow(LayoutSection section, int depth) {
		// empty hook to allow subclasses to do work when a row is closed
	}

	void parse() {
		LayoutSection rootSection = this.rootSection;
		rootSection.setRoot(true);

		// With no rows, no hook runs, not even startLayout, and render returns an empty string.
		if (rootSection.getRows().isEmpty()) {
			return;
		}

		// The root sits at depth 1 and each nesting level adds 1, so a depth above 1 always means
		// a non-root section.
		int depth = 1;
		startLayout(depth);
		renderRows(this.rootSection, depth);
		finishLayout(depth);
	}

	void renderRows(LayoutSection section, int depth) {
		// the root section itself is neither opened nor closed
		if (depth > 1) {
			openSection(section, depth);
		}

		if (!section.getRows().isEmpty()) {
			for (Map<String, LayoutSection> row : section.getRows()) {
				// some layouts have a row that is null (empty)
				if (row == null) {
					continue;
				}

				// Cells are ordered by the numeric value of their keys, so "2" comes before "10".
				// NumberUtils.toInt gives 0 for keys that are not numbers. Keys that compare equal
				// share one entry, so only one such cell is kept.
				TreeMap<String, LayoutSection> sortedRow = new TreeMap<>(
						(String a, String b) -> NumberUtils.toInt(a) - NumberUtils.toInt(b));

				sortedRow.putAll(row);
				// The first cell in key order stands for the whole row in openRow and closeRow.
				LayoutSection rowSection = Iterables.getFirst(sortedRow.values(), null);
				openRow(rowSection, depth);
				for (LayoutSection subsection : sortedRow.values()) {
					renderRows(subsection, depth + 1);
				}
				closeRow(rowSection, depth);
			}
		}

		if (depth > 1) {
			closeSection(section, depth);
		}
	}

	/**
	 * leftPad pads to a total width of depth * 4; it does not add a fixed prefix. At depth 2,
	 * "<tr>" gets four spaces, and a string of 8 or more characters gets none. Only the first line
	 * of a multi-line string moves.
	 */
	String indent(int depth, String html) {
		return org.apache.commons.lang3.StringUtils.leftPad(html, depth * 4);
	}

	/**
	 * Render a flex area widget, converting its default_layout into layout and widget params.
	 */
	protected String renderFlexArea(LayoutSection section, int depth) {
		//Copy the section to prevent modifying the underlying object.
		LayoutSection section2 = new LayoutSection(section);

		//Fix default_layout for flex areas.
		Map<String, Object> nested = (Map<String, Object>) section2.getParams().remove("default_layout");
		if (nested != null) {
			LayoutSection nestedSection = Json.mapper.convertValue(nested, LayoutSection.class);
			LayoutConverter nestedConverter = new LayoutConverter(nestedSection);
			section2.getParams().put("default_layout", nestedConverter.getRoot());
			section2.getParams().put("default_widgets", nestedConverter.getWidgets());
		}

		return renderWidget(section2, depth);
	}

	/*
	 gallery and image_slider are both rendered as image_slider, the version param tells them apart.
	 */
	protected String resolveType(LayoutSection section) {
		String type = section.getType();

		// Changes the section by adding a version param, "1" for gallery and "0" for image_slider,
		// so it must run before renderParams. The type must not be null.
		if (type.equals("gallery") || type.equals("image_slider")) {
			String version = "";
			if (type.equals("gallery")) {
				version = "1";
			} else {
				version = "0";
			}

			type = "image_slider";

			section.getParams().put("version", version);
		}

		return type;
	}

	/**
	 * Render a widget representing the given section.
	 */
	protected String renderWidget(LayoutSection section, int depth) {
		StringBuilder attrBuilder = new StringBuilder();
		String layoutSectionName = "html";

		for (Map.Entry<String, Object> entry : section.getParams().entrySet()) {
			String val = Objects.toString(entry.getValue());
			// layoutSectionName ends up as the last attr param key met in map order, or "html" if
			// there is none. renderTargetedAttrs reads smart object values under that name.
			if (isAttrParam(section, entry.getKey())) {
				layoutSectionName = entry.getKey();

				String jsonParam = "";
				// json attrs are rendered directly as json
				if (this.isJsonParam(section, entry.getKey())) {
					jsonParam = " is_json=True";
					val = Json.toJson(entry.getValue());
				}

				String renderedAttr = TemplateRenderer.renderTemplate(
						"layouts/generator/page/widget-attr.template",
						"key", entry.getKey(),
						"val", val,
						"json_param", jsonParam);

				attrBuilder.append(indent(1 + depth + 1, renderedAttr));
			}
		}

		attrBuilder.append(renderTargetedAttrs(section, depth, layoutSectionName));
		// Runs before renderParams so the version param it adds is rendered.
		String type = resolveType(section);

		String params = renderParams(section);

		String renderedWidget = TemplateRenderer.renderTemplate("layouts/generator/page/widget-block.template",
				"type", type,
				"name", section.getName(),
				"params_str", params);

		StringBuilder rendered = new StringBuilder();
		rendered.append(indent(1 + depth, renderedWidget));
		rendered.append(attrBuilder);

		// generate closing block for the widget
		rendered.append(indent(1 + depth, "{% end_widget_block %}"));
		return rendered.toString();
	}

	String renderParams(LayoutSection section) {
		List<String> params = new ArrayList<>();
		boolean labeled = false;

		for (Map.Entry<String, Object> entry : section.getParams().entrySet()) {
			// ignore any css_ params
			if (entry.getKey().startsWith("css_")) {
				continue;
			} else if (entry.getKey().equals("smart_objects")) {
				// smart_objects aren't needed at top level, they are inserted as targeted attributes in
				// renderTargetedAttrs instead
				continue;
			} else if (this.getAttrParams().containsKey(section.getType())) {
				if (this.getAttrParams().get(section.getType()).contains(entry.getKey())) {
					continue;
				}
			}

			String val = formatValue(entry.getValue());
			// A map value is flattened one level: {"a": 1, "b": "x"} becomes {a=1, b='x'}.
			if (entry.getValue() instanceof Map) {
				List<String> vals = new ArrayList<>();

				for (Map.Entry<String, Object> e : ((Map<String, Object>) entry.getValue()).entrySet()) {
					vals.add(e.getKey() + "=" + formatValue(e.getValue()));
				}

				val = "{" + StringUtils.join(vals, ", ") + "}";
			}

			if (entry.getKey().equals("label")) {
				labeled = true;
			}

			params.add(entry.getKey() + "=" + val);
		}

		if (!labeled && Truthiness.truthy(section.getLabel())) {
			params.add("label=" + formatValue(section.getLabel()));
		}

		return StringUtils.join(params, ", ");
	}


	/**
	 * Numbers and booleans stay bare; everything else becomes a single-quoted string. A null value
	 * is not blank here: Objects.toString gives "null", so it renders as 'null'.
	 */
	String formatValue(Object value) {
		if (value instanceof Number || value instanceof Boolean) {
			return Objects.toString(value);
		}

		String converted = Objects.toString(value);

		if (StringUtils.isBlank(converted)) {
			return "''";
		}

		// Backslashes are doubled first so the ones added by the next two steps are not doubled
		// again; it's becomes 'it\'s'.
		converted = converted.replace("\\", "\\\\");
		converted = converted.replace("\n", "\\n");
		converted = converted.replace("'", "\\'");
		// Trimming after escaping keeps escaped line breaks at either end, since each is now two
		// visible characters.
		converted = converted.trim();

		return "'" + converted + "'";
	}

	/**
	 * An attr param is a widget param that is rendered as a separate attribute of the widget block.
	 * @return mapping of widget_type-param names
	 */
	Map<String, List<String>> getAttrParams() {
		// Returns a new map on every call, so subclasses can put entries into the result of super.
		return new HashMap<>();
	}

	/**
	 * json params are params that have to be rendered to json.
	 * @return mapping of widget_type-param names
	 */
	Map<String, List<String>> getJsonParams() {
		return new HashMap<>();
	}

	/**
	 * Here wrapping_html is a single string of HTML. We want to partition it into two pieces
	 * startingHtml and endingHtml, where startingHtml has everything before the first placeholder,
	 * and endingHtml has everything after the first placeholder, ignoring all other placeholders.
	 */
	void splitWrappingHtml(LayoutSection section) {
		section.setStartingHtml("");
		section.setEndingHtml("");

		String wrappingHtml = (String) section.getParams().get("wrapping_html");
		if (!Truthiness.truthy(wrappingHtml)) {
			return;
		}

		// replace all placeholders with the normal string '{{html}}'
		wrappingHtml = htmlPlaceholder.matcher(wrappingHtml).replaceAll("{{html}}");
		int placeholderIndex = wrappingHtml.indexOf("{{html}}");


		if (placeholderIndex != -1) {
			section.setStartingHtml(wrappingHtml.substring(0, placeholderIndex));
			int endHtml = placeholderIndex + "{{html}}".length();
			section.setEndingHtml(wrappingHtml.substring(endHtml, wrappingHtml.length()));
		}
	}

	// Regex that matches {{ html }} where there can be any amount of whitespace around html
	private static final Pattern htmlPlaceholder = Pattern.compile("\\{\\{\\s*html\\s*\\}\\}");

	LayoutSection getRootSection() {
		return rootSection;
	}

	List<String> getResult() {
		return output;
	}

	protected String renderTargetedAttrs(LayoutSection section, int depth, String layoutSectionName) {
		StringBuilder attrBuilder = new StringBuilder();

		if (section.getParams().get("definition_id") == null || section.getParams().get("smart_objects") == null) {
			return attrBuilder.toString();
		}

		List<Map<String, Object>> smartObjects = (List<Map<String, Object>>) section.getParams().get("smart_objects");
		for (Map<String, Object> smartObject : smartObjects) {
			Object criterionId = smartObject.get("criterion_id");
			String val = Objects.toString(smartObject.get(layoutSectionName), null);

			if (val == null || criterionId == null) {
				continue;
			}

			String jsonParam = "";
			// json attrs are rendered directly as json
			if (this.isJsonParam(section, layoutSectionName)) {
				jsonParam = " is_json=True,";
				val = Json.toJson(smartObject.get(layoutSectionName));
			}


			//Need to render out the extra widget params for this smart object
			LayoutSection objectSection = new LayoutSection(section);
			objectSection.setParams(smartObject);

			// Replaces whatever label the copy holds, so a smart object without a label renders
			// none.
			Object extraLabel = smartObject.getOrDefault("label", "");
			objectSection.setLabel(Objects.toString(extraLabel));
			String params = renderParams(objectSection);

			String renderedAttr = TemplateRenderer.renderTemplate("layouts/generator/page/widget-targeted-attr.template",
					"name", layoutSectionName,
					"value", val,
					"json_param", jsonParam,
					"params_str", params);

			attrBuilder.append(indent(1 + depth + 1, renderedAttr));
		}

		return attrBuilder.toString();

	}

	/**
	 * Can be used by subclasses to determine if the given param name for the given section should be rendered
	 * as an attribute
	 */
	protected boolean isAttrParam(LayoutSection section, String layoutSectionName) {
		return getAttrParams().containsKey(section.getType()) && getAttrParams().get(section.getType()).contains(layoutSectionName);
	}

	/**
	 * Can be used by subclasses to determine if the given param name for the given section should be rendered
	 * to json
	 */
	protected boolean isJsonParam(LayoutSection section, String layoutSectionName) {
		return getJsonParams().containsKey(section.getType()) && getJsonParams().get(section.getType()).contains(layoutSectionName);
	}
}
