/*
 * Turns a section tree into table-based email markup. Each row becomes a full-width cell that
 * wraps a column-wrapper table, which is opened from a template, and closeRow closes those
 * elements in reverse order. Sections that have rows close their table and cell only when they are
 * not the root. Widget tables use the responsive-email widget template with an extra column class.
 */
package com.hubspot.content;

import com.hubspot.content.model.layout.LayoutSection;

public class EmailTableRenderer extends EmailSectionGenerator {

	public EmailTableRenderer(LayoutSection rootSection) {
		super(rootSection);
	}

	@Override
	void startLayout(int depth) {
		// do nothing
	}

	@Override
	void openRow(LayoutSection section, int depth) {
		// Four nested levels are opened here: row, cell, templated table and inner row. closeRow
		// must close them at the same offsets, depth+3 down to depth, or the tags will not match.
		getResult().add(indent(depth, "<tr>"));
		getResult().add(indent(depth + 1, "<td align=\"center\" valign=\"top\" class=\"bodyContent\" width=\"100%\" colspan=\"12\">"));
		getResult().add(indent(depth + 2, TemplateRenderer.renderTemplate("layouts/generator/responsive_email/start-table-with-width.template",
				"width", 100,
				"table_class", "templateColumnWrapper")));
		getResult().add(indent(depth + 3, "<tr>"));
	}

	@Override
	void closeRow(LayoutSection section, int depth) {
		getResult().add(indent(depth + 3, "</tr>"));
		getResult().add(indent(depth + 2, "</table>"));
		getResult().add(indent(depth + 1, "</td>"));
		getResult().add(indent(depth, "</tr>"));
	}

	@Override
	int closeSection(LayoutSection section, int depth) {
		// A section without rows opened no table, so nothing is closed and the depth is returned
		// unchanged.
		if (section.getRows().isEmpty()) {
			return depth;
		}

		// The root keeps its wrapping. Other sections close their table and then the enclosing
		// cell one level further out.
		if (!section.isRoot()) {
			getResult().add(indent(depth, "</table>"));
			getResult().add(indent(depth - 1, "</td>"));
		}
		return depth - 1;
	}

	@Override
	protected String getWidgetTableTemplate() {
		return "layouts/generator/responsive_email/start-table-widget.template";
	}

	@Override
	protected String getExtraCssClass() {
		return " column";
	}
}
