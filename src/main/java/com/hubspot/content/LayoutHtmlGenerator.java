/*
 * Splits a layout's rows into sections at delimiter rows and renders each with a renderer the
 * subclass picks, collecting output in a list joined with newlines. buildHtml clears that list
 * first, so repeated calls do not pile up output. onSectionStart and onSectionEnd bracket each
 * section and do nothing here.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Joiner;
import com.google.seventeen.common.collect.Lists;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class LayoutHtmlGenerator {
  /**
   * skipNulls makes the join drop null entries instead of failing on them.
   */
  private static final Joiner lineJoiner = Joiner.on('\n').skipNulls();

  private final Layout layout;

  private final List<String> result;

  public LayoutHtmlGenerator(Layout layout) {
    this.layout = layout;
    this.result = new ArrayList<>();
  }

  String buildHtml() {
    result.clear();

    // Rows before the first delimiter collect in this implicit leading section.
    LayoutSection currentSection = new LayoutSection("section_delimiter");
    List<LayoutSection> sections = Lists.newArrayList(currentSection);

    for (Map<String, LayoutSection> row : layout.getLayoutData().getRows()) {
      if (row.containsKey("0") && "section_delimiter".equals(row.get("0").getType())) {
        // Row is a section descriptor.
        currentSection = new LayoutSection(row.get("0"));
        // A fresh row list makes the rows that follow collect in this section.
        currentSection.setRows(new ArrayList<Map<String, LayoutSection>>());
        sections.add(currentSection);
      } else {
        currentSection.getRows().add(row);
      }
    }

    // Name the first three sections header, body and footer
    if (sections.size() > 2) {
      sections.get(0).setSectionName("header");
      sections.get(1).setSectionName("body");
      sections.get(2).setSectionName("footer");
    }

    for (LayoutSection section: sections) {
      onSectionStart(section);
      LayoutRenderer renderer = createSectionGenerator(section);
      appendSection(renderer, section);
      onSectionEnd(section);
    }
    return lineJoiner.join(result);
  }

  public String toHtml() {
    return buildHtml();
  }

  abstract LayoutRenderer createSectionGenerator(LayoutSection section);

  Layout getLayout() {
    return layout;
  }

  List<String> getResult() {
    return result;
  }

  void onSectionStart(final LayoutSection section) {
  }

  void onSectionEnd(final LayoutSection section) {
  }

  void appendSection(LayoutRenderer generator, LayoutSection section) {
    getResult().add(generator.render());
  }
}
