/*
 * Turns a layout section tree into nested email HTML tables, with widgets written as template
 * tags. The overridden hooks each append indented lines to the inherited result list. A cell with
 * rows becomes a td wrapping a table. Any other section becomes a td holding one widget, opened by
 * renderWidgetStart and closed by closeWidget. toStyleMap turns css_* parameters into CSS
 * declarations, which are merged with the free-form css_style text and split between the widget
 * element and, for box-styled widgets, its table and td.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.seventeen.common.base.Joiner;
import com.google.seventeen.common.base.Splitter;
import com.google.seventeen.common.collect.ImmutableMap;
import com.google.seventeen.common.collect.ImmutableSet;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.layout.LayoutSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailSectionGenerator extends LayoutRenderer {

  private static final Logger LOG = LoggerFactory.getLogger(EmailSectionGenerator.class);

  public EmailSectionGenerator(LayoutSection section) {
    super(section);
  }

  /**
   * Pairs with finishLayout, which ends this table through closeSection on the root section.
   */
  @Override
  void startLayout(int indentLevel) {
    getResult().add(indent(indentLevel, TemplateRenderer.renderTemplate("layouts/generator/email/start-table-root.template")));
  }

  @Override
  void finishLayout(int indentLevel) {
    // closes the root table that startLayout opened
    closeSection(getRootSection(), indentLevel);
  }

  @Override
  int openSection(LayoutSection section, int indentLevel) {
    // Widths are twelfths of the row: w=6 gives 6/12.0*100 = 50.0 and w=4 gives 33.33333333333333,
    // passed to the template unrounded.
    double w = section.getW()/12.0 * 100;
    final String widthPercent = String.valueOf(w);

    //map any other styles set on the section
    final Map<String, Object> customStyles = toStyleMap(section.getParams());

    // A cell with rows opens a td plus an inner table that closeSection later ends. A cell without
    // rows writes nothing here, and closeSection returns early for it, so the pair stays balanced.
    if ("cell".equals(section.getType())) { // Column
      if (section.getRows().size() > 0) {
        // getExtraCssClass is concatenated straight onto the escaped css_class with no separator
        // between them.
        String cssClass = StringEscapeUtils.escapeHtml4(MapUtils.getString(section.getParams(), "css_class", "")) + getExtraCssClass();
        String cssStyle = StringEscapeUtils.escapeHtml4(MapUtils.getString(section.getParams(), "css_style", ""));

        // Objects.toString maps a null css_id to an empty string, so the truthy test then skips
        // it.
        String cssId = Objects.toString(section.getParams().get("css_id"), "");
        if (Truthiness.truthy(cssId)) {
          // Hash signs and spaces are stripped before escaping, so "#main box" becomes
          // id="mainbox".
          cssId = " id=\"" + StringEscapeUtils.escapeHtml4(cssId.replaceAll("#", "").replace(" ", "")) + "\"";
        } else {
          cssId = "";
        }

        // Declarations built from css_* params follow the raw css_style text, joined by
        // appendStyles.
        if (customStyles.size() > 0) {
          cssStyle = appendStyles(cssStyle, StringEscapeUtils.escapeHtml4(toStyleString(customStyles)));
        }
        // start-td is filled positionally: id attribute, raw w, percent width, class, percent
        // width again, style.
        getResult().add(indent(indentLevel,
                           String.format(TemplateRenderer.renderTemplate("layouts/generator/email/start-td.template"),
                                         cssId, section.getW(), widthPercent, cssClass, widthPercent, cssStyle)));
        //open wrapping table
        getResult().add(indent(indentLevel+1, TemplateRenderer.renderTemplate("layouts/generator/email/start-table.template")));
      }
      // Only cells raise the returned level; a widget section keeps it, since its td is fully
      // closed in this call.
      ++indentLevel;
    } else {
      String style = "";
      // A widget's margin is applied as padding on its enclosing td, because renderWidgetStart
      // drops margin from the widget itself.
      if (customStyles.containsKey("margin")) {
        style = StringEscapeUtils.escapeHtml4(toStyleString(ImmutableMap.<String, Object>of("padding", customStyles.get("margin"))));
      }

      getResult().add(indent(indentLevel,
                             String.format(TemplateRenderer.renderTemplate("layouts/generator/email/start-td.template"),
                                           "", section.getW(), widthPercent, getExtraCssClass(), widthPercent, style)));
      // Start and end are written back to back since a widget has no child rows. renderWidgetStart
      // must run first, because it may set the html element that closeWidget reads.
      getResult().add(renderWidgetStart(section, indentLevel+1));
      getResult().add(closeWidget(section, indentLevel+1));
      getResult().add(indent(indentLevel, "</td>"));
    }
    return indentLevel;
  }

  /**
   * Class text appended to every generated td; empty here, for subclasses to override.
   */
  protected String getExtraCssClass() {
    return "";
  }

  @Override
  int closeSection(LayoutSection section, int indentLevel) {
    // Mirrors openSection: a section without rows opened nothing, so nothing is closed. The root
    // gets only </table>, ending the table from startLayout.
    if (section.getRows().isEmpty()) {
      return indentLevel;
    }

    // close inner table
    getResult().add(indent(indentLevel, "</table>"));

    // Only close TD if not root
    if (!section.isRoot()) {
      getResult().add(indent(indentLevel, "</td>"));
    }
    return indentLevel;
  }

  @Override
  void openRow(LayoutSection section, int indentLevel) {
    this.getResult().add(indent(indentLevel, "<tr>"));
  }

  @Override
  void closeRow(LayoutSection section, int indentLevel) {
    this.getResult().add(indent(indentLevel, "</tr>"));
  }

  /**
   * Builds the opening widget markup plus a body chosen by type. It changes the section: a missing
   * name becomes w_ plus a random UUID with dashes turned to underscores, and a box-styled widget
   * gets html element "table", which closeWidget reads to pick its closing tags.
   */
  private String renderWidgetStart(final LayoutSection section, int indentLevel) {
    if (!Truthiness.truthy(section.getName())) {
      // Generate a random name when the section has none
      section.setName("w_" + UUID.randomUUID().toString().replace('-', '_'));
    }

    boolean isTable = false;

    String outerStyle = "";
    String innerStyle = "";
    // Styles come from two places: the css_style string, parsed into declarations, and the css_*
    // params, built by toStyleMap. Each source is split into known box properties and the rest.
    String cssClass = StringEscapeUtils.escapeHtml4(Objects.toString(section.getParams().get("css_class"), ""));
    String cssStyle = Objects.toString(section.getParams().get("css_style"), "");
    Map<?, ?> p = parseStyle(cssStyle);
    String fluidStyle = toStyleString(extractKnownStyles(p));
    String css3Style = toStyleString(extractCustomStyles(p));
    Map<String, Object> params = toStyleMap(section.getParams());

    if (!params.isEmpty()) {
      // A background colour or padding from any css_padding side renders the widget as a table
      // instead of a div.
      if (hasBoxStyle(params)) {
        isTable = true;
        section.setHtmlElement("table");
      }
      innerStyle = toStyleString(extractCustomParams(section.getParams()));
      outerStyle = toStyleString(extractKnownParams(section.getParams()));
    }

    // Known properties such as background and borders go on the table, everything else on the td,
    // from both css_style and params; margin is left out of both as it lands on the outer td.
    final String begin;
    if (isTable) {
      // Split the styles between the table and its cell
      begin = indent(indentLevel, TemplateRenderer.renderTemplate(getWidgetTableTemplate(),
                                                                  "raw_table_css", StringEscapeUtils.escapeHtml4(fluidStyle),
                                                                  "table_style", StringEscapeUtils.escapeHtml4(outerStyle),
                                                                  "css_class", cssClass,
                                                                  "type", section.getType(),
                                                                  "raw_td_css", StringEscapeUtils.escapeHtml4(css3Style),
                                                                  "td_style", StringEscapeUtils.escapeHtml4(innerStyle)));
    } else {
      //styled via css
      params = toStyleMap(section.getParams());
      // Converting to a string and back yields a map of strings keyed by CSS property, from which
      // margin is then removed.
      Map<String, String> styles = parseStyle(toStyleString(params));
      styles.remove("margin"); // We set margins on TDs - not the widget

      // Append the generated styles to the custom style
      String finalCss = appendStyles(cssStyle, toStyleString(styles));
      // The raw css_style stays first and the generated declarations follow it, all on one div.
      begin = indent(indentLevel, TemplateRenderer.renderTemplate("layouts/generator/email/start-widget.template",
                                                                  "css_class", cssClass,
                                                                  "css_style", StringEscapeUtils.escapeHtml4(finalCss),
                                                                  "type", section.getType()));
    }

    // A cell gets no body; email content types get their html; a fixed set of types use the
    // inherited renderWidget inside a wrapper div; flex areas use renderFlexArea; every other type
    // becomes one tag from renderWidget2.
    final String end;
    switch (section.getType()) {
      case "cell":
        end = begin;
        break;

      case "widget_container":
        // Only the container's opening tag and children are written here; closeWidget writes its
        // end tag.
        end = begin + renderWidgetContainer(section, indentLevel);
        break;

      case "raw_jinja":
        end = begin + getRawValue(section) + "</div><!--end widget-span -->";
        break;

      case "email_view_as_web_page":
      case "email_can_spam":
      case "email_body":
        end = begin + renderEmailContent(section, indentLevel+1);
        break;
      case "rich_text":
      case "email_optin":
      case "email_resubscribe":
      case "email_unsubscribe_confirmation":
      case "email_resubscribe_confirmation":
      case "social_sharing":
      case "raw_html":
        // Every type in this group has an entry in widgetFieldsByType.
        end = begin + indent(indentLevel+1, "<div class=\"layout-widget-wrapper\">\n") +
              renderWidget(section, indentLevel+1) +
              "\n" +
              indent(indentLevel+1, "</div><!--end layout-widget-wrapper -->");
        break;

      case "email_flex_area":
        // The wrapper here also carries the cell-wrapper class.
        end = begin + indent(indentLevel+1, "<div class=\"cell-wrapper layout-widget-wrapper\">\n") +
              renderFlexArea(section, indentLevel+1) +
              "\n" +
              indent(indentLevel+1, "</div><!--end layout-widget-wrapper -->");
        break;
      default:
        end = begin + indent(indentLevel+1, "<div class=\"layout-widget-wrapper\">\n") +
              renderWidget2(section, indentLevel+1) +
              "\n" +
              indent(indentLevel+1, "</div><!--end layout-widget-wrapper -->");
        break;
    }

    return end;
  }

  /**
   * Named values filled into it are raw_table_css, table_style, css_class, type, raw_td_css and
   * td_style; subclasses may return another template.
   */
  protected String getWidgetTableTemplate() {
    return "layouts/generator/email/start-table-widget.template";
  }

  /**
   * Writes the container's opening tag, then each child on its own line. A child whose type has an
   * entry in widgetFieldsByType uses the inherited renderWidget, any other uses renderWidget2. In
   * the format, %% gives a literal percent sign and %n a platform line separator.
   */
  private String renderWidgetContainer(LayoutSection self, int indentLevel) {
    StringBuilder sb = new StringBuilder();
    sb.append(String.format("{%% %s \"%s\" %s%%}%n", self.getType(), self.getName(), this.renderParams(self)));
    for (LayoutSection subSection : self.getWidgets()) {
      if (widgetFieldsByType.containsKey(subSection.getType())) {
        sb.append(renderWidget(subSection, indentLevel+1)).append('\n');
      } else {
        sb.append(renderWidget2(subSection, indentLevel+1)).append('\n');
      }
    }
    return sb.toString();
  }

  private String getRawValue(LayoutSection section) {
    return MapUtils.getString(section.getParams(), "value", "");
  }

  /**
   * Returns newline-joined content lines; a type with no case here yields an empty string.
   * View-as-web-page html sits inside a content.create_page condition, and email_body wraps its
   * default_html in content_attribute tags.
   */
  private String renderEmailContent(final LayoutSection section, int indentLevel) {
    List<String> lines = new ArrayList<>();
    switch (section.getType()) {
      case "email_view_as_web_page":
        lines.add("{% if content.create_page %}");
        lines.add(indent(indentLevel, MapUtils.getString(section.getParams(), "html", "")));
        lines.add("{% endif %}");
        break;
      case "email_can_spam":
      case "email_optin":
      case "email_resubscribe":
      case "email_unsubscribe_confirmation":
      case "email_resubscribe_confirmation":
        lines.add(indent(indentLevel, MapUtils.getString(section.getParams(), "html", "")));
        break;
      case "email_body":
        lines.add(indent(indentLevel, String.format("{%% content_attribute \"email_body\" %%}%s{%% end_content_attribute %%}", MapUtils.getString(section.getParams(), "default_html", ""))));
        break;
    }
    return Joiner.on('\n').join(lines);
  }

  /**
   * Emits a single tag named by resolveType, indented one level deeper than the level passed in,
   * which callers have already raised by one.
   */
  private String renderWidget2(LayoutSection self, int indentLevel) {
    String widgetType = resolveType(self);
    return indent(indentLevel+1, String.format("{%% %s \"%s\" %s%%}", widgetType, self.getName(), this.renderParams(self)));
  }

  /**
   * Known box properties from the parsed css_style, minus margin, used on the table element.
   */
  private Map<String, Object> extractKnownStyles(Map<?, ?> p) {
    Map<String, Object> result = new HashMap<>();
    for (Map.Entry<?, ?> e : p.entrySet()) {
      if (styleProperties.contains(e.getKey()) && !"margin".equals(e.getKey())) {
        result.put((String)e.getKey(), e.getValue());
      }
    }
    return result;
  }

  /**
   * All other declarations from the parsed css_style, also minus margin, used on the td.
   */
  private Map<String, Object> extractCustomStyles(Map<?, ?> p) {
    Map<String, Object> result = new HashMap<>();
    for (Map.Entry<?, ?> e : p.entrySet()) {
      if (!styleProperties.contains(e.getKey()) && !"margin".equals(e.getKey())) {
        result.put((String)e.getKey(), e.getValue());
      }
    }
    return result;
  }

  /**
   * Same known-property split, applied to the declarations toStyleMap builds from params.
   */
  private Map<String, Object> extractKnownParams(Map<String, ?> p) {
    Map<String, Object> m = toStyleMap(p);
    Map<String, Object> result = new HashMap<>();
    for (Map.Entry<?, ?> e : m.entrySet()) {
      if (styleProperties.contains(e.getKey()) && !"margin".equals(e.getKey())) {
        result.put((String)e.getKey(), e.getValue());
      }
    }
    return result;
  }

  /**
   * Params that are not box properties, such as color or padding; margin drops out here because it
   * is listed in styleProperties.
   */
  private Map<String, Object> extractCustomParams(Map<String, ?> p) {
    Map<String, Object> m = toStyleMap(p);
    Map<String, Object> result = new HashMap<>();
    for (Map.Entry<?, ?> e : m.entrySet()) {
      if (!styleProperties.contains(e.getKey())) {
        result.put((String)e.getKey(), e.getValue());
      }
    }
    return result;
  }

  /**
   * Only background-color and padding force table rendering; borders alone leave the widget a div.
   */
  private boolean hasBoxStyle(Map<String, Object> styles) {
    for (String k : styles.keySet()) {
      if ("background-color".equals(k) || "padding".equals(k)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Closes what renderWidgetStart opened: a widget container first gets its end tag one level in,
   * then the table or div is closed to match the chosen element. A section delimiter gets no
   * element close.
   */
  private String closeWidget(final LayoutSection section, int indentLevel) {

    String text = "";
    if ("widget_container".equals(section.getType())){
      text += indent(indentLevel+1, "{% end_widget_container %}\n");
    }
    if (!"section_delimiter".equals(section.getType())){
      if ("table".equals(section.getHtmlElement())){
        text += indent(indentLevel, "</td></tr></table><!--end widget-table -->");
      } else {
        text += indent(indentLevel, "</div><!--end widget-span -->");
      }
    }
    return text;
  }

  /**
   * Each declaration splits at its first colon only, so "background:url(a:b)" keeps "url(a:b)".
   * One without a colon, like "bold", is logged at debug and dropped, and a later duplicate
   * overwrites an earlier one. On any exception the error is logged and the declarations parsed so
   * far are returned.
   */
  private Map<String, String> parseStyle(String inline) {
    Map<String, String> r = new HashMap<String, String>();

    try {
      for (String decl : Splitter.on(';').trimResults().omitEmptyStrings().split(inline)) {
        List<String> property = Splitter.on(':').trimResults().limit(2).splitToList(decl);
        if (property.size() != 2) {
          LOG.debug("Style rule didn't have 2 parts: {}", decl);
        } else {
          r.put(property.get(0), property.get(1));
        }
      }
    } catch (Exception e) {
      LOG.error("Error parsing style declarations", e);
    }
    return r;
  }

  /**
   * Appends generated declarations to a custom style. A separator keeps them from running into the
   * last custom declaration: "color:red" and "padding:4px;" give "color:red; padding:4px;".
   */
  private static String appendStyles(String cssStyle, String generated) {
    // With nothing generated, cssStyle comes back unchanged, even if blank.
    if (generated.isEmpty()) {
      return cssStyle;
    }
    return cssStyle + (StringUtils.isNotBlank(cssStyle) && !cssStyle.trim().endsWith(";") ? "; " : "") + generated;
  }

  /**
   * Joins entries as key:value with a semicolon between and after them, so {color=red} gives
   * "color:red;". A non-truthy map gives "". Entry order follows map iteration, which HashMap
   * leaves unspecified.
   */
  private String toStyleString(Map<String, ?> styles) {
    if (!Truthiness.truthy(styles)) {
      return "";
    }
    return Joiner.on(';').withKeyValueSeparator(":").join(styles) + ';';
  }

  /**
   * Each key in cssParamKeys with a truthy value loses "css_" and has underscores turned into
   * hyphens, so css_background_color becomes background-color. Border width gets a unit and a
   * solid style; padding and margin are built from their four side keys.
   */
  private Map<String, Object> toStyleMap(Map<String, ?> p) {
    Map<String, Object> r = new HashMap<>();
    for (String k : cssParamKeys) {
      if (Truthiness.truthy(p.get(k))) {
        r.put(k.replace("css_", "").replace('_', '-'), p.get(k));
      }
    }

    // handle multi-sided attributes
    if (Truthiness.truthy(p.get("css_border_width"))) {
      // A width of "2" becomes "2px", and any width also sets border-style to solid.
      r.put("border-width", withUnit(p.get("css_border_width")));
      r.put("border-style", "solid");
    }
    if (Truthiness.truthy(combineSides(p, "css_padding"))) {
      r.put("padding", combineSides(p, "css_padding"));
    }
    if (Truthiness.truthy(combineSides(p, "css_margin"))) {
      r.put("margin", combineSides(p, "css_margin"));
    }
    return r;
  }

  /**
   * Joins key_top, key_right, key_bottom and key_left, in that shorthand order, with spaces; only
   * sides present as keys are included. Returns null when no side is truthy, so toStyleMap skips
   * the property. Example: top 10, right 20, bottom 10, left 5em give "10px 20px 10px 5em".
   */
  private Object combineSides(Map<String, ?> p, String key) {
    List<Object> temp = new ArrayList<>();
    if (p.containsKey(key + "_top")) {
      temp.add(p.get(key + "_top"));
    }
    if (p.containsKey(key + "_right")) {
      temp.add(p.get(key + "_right"));
    }
    if (p.containsKey(key + "_bottom")) {
      temp.add(p.get(key + "_bottom"));
    }
    if (p.containsKey(key + "_left")) {
      temp.add(p.get(key + "_left"));
    }

    boolean hasValue = false;
    for (Object i : temp) {
      if (Truthiness.truthy(i)) {
        hasValue = true;
        break;
      }
    }
    if (!hasValue) {
      return null;
    }

    for (int i = 0; i < temp.size(); i++) {
      // Each side goes through truthyOr with fallback "0" before its unit is added.
      temp.set(i, withUnit(Truthiness.truthyOr(temp.get(i), "0")));
    }
    return Joiner.on(' ').join(temp);
  }

  /**
   * Appends px unless the trimmed text already ends in px, em or %: "12" gives "12px", " 50% "
   * gives "50%".
   */
  private String withUnit(Object o) {
    String s = Objects.toString(o).trim();
    if (!StringUtils.endsWithAny(s, "px", "em", "%")) {
      s += "px";
    }
    return s;
  }

  /**
   * These accessors hand out the static maps below, so every instance shares the same lists.
   */
  @Override
  Map<String, List<String>> getAttrParams() {
    return widgetFieldsByType;
  }

  @Override
  Map<String, List<String>> getJsonParams() {
    return nestedFieldsByType;
  }

  /**
   * Field names listed per widget type. Membership also decides renderWidget versus renderWidget2
   * for a container's children.
   */
  private static final Map<String, List<String>> widgetFieldsByType = new HashMap<>();

  static {
    widgetFieldsByType.put("rich_text", Lists.newArrayList("html"));
    widgetFieldsByType.put("email_optin", Lists.newArrayList("html"));
    widgetFieldsByType.put("email_resubscribe", Lists.newArrayList("html"));
    widgetFieldsByType.put("email_unsubscribe_confirmation", Lists.newArrayList("html"));
    widgetFieldsByType.put("email_resubscribe_confirmation", Lists.newArrayList("html"));
    widgetFieldsByType.put("social_sharing", Lists.newArrayList("facebook", "twitter", "linkedin", "google_plus", "pinterest", "email"));
    widgetFieldsByType.put("flex_area", Arrays.asList("default_layout", "default_widgets"));

    widgetFieldsByType.put("email_flex_area", Arrays.asList("default_layout", "default_widgets"));
    widgetFieldsByType.put("raw_html", Arrays.asList("value"));
  }

  /**
   * Types whose listed fields getJsonParams returns; a subset of the entries above.
   */
  private static final Map<String, List<String>> nestedFieldsByType = new HashMap<>();

  static {
    nestedFieldsByType.put("social_sharing", Lists.newArrayList("facebook", "twitter", "linkedin", "google_plus", "pinterest", "email"));
    nestedFieldsByType.put("email_flex_area", Arrays.asList("default_layout", "default_widgets"));
  }

  /**
   * Box properties: in table mode they go on the table and everything else goes on the td. Margin
   * is listed, but every extract method leaves it out.
   */
  private static final Set<String> styleProperties = ImmutableSet.of("background-color", "border-style", "border-width", "border-color", "margin", "border-radius");

  /**
   * Params mapped one-to-one onto CSS properties by toStyleMap; padding, margin and border width
   * are built separately.
   */
  private static final Set<String> cssParamKeys = ImmutableSet.of("css_color", "css_background_color", "css_border_color", "css_border_radius");
}
