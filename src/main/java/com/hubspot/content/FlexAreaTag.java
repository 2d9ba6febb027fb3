/*
 * Renders the "flex_area" tag, a container whose rows, cells and widgets come from a JSON layout
 * and not from the template body. renderWidget allows one flex area per page, using a
 * "has_flex_area_tag" flag in the widget context. It resolves the layout from the content's "main"
 * area or the tag's "default_layout" and renders it, replacing a blank result with an empty-area
 * snippet and wrapping it in a div unless no_wrapper is set. The per-portal "cos_blaze_edit" gate
 * picks section/cell snippets or row-fluid/span markup. Rows recurse through renderCell, which
 * renders nested rows or renders each named widget through its own tag.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.Content;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaMetaValue;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.tree.TagNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import javax.inject.Inject;
import javax.ws.rs.WebApplicationException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

@JinjavaDoc(
    value = "A flexible area tag is a widget container which renders its contained widgets in a box grid, \n" +
        "with bootstrap layout and styling.\n\n" +

        "The layout schema is defined in a JSON structure at the content level; these tags are always empty\n" +
        "in their declaring templates.",
    params = {
        @JinjavaParam(value = "name"),
        @JinjavaParam(value = "no_wrapper", type = "boolean", defaultValue = "False"),
        @JinjavaParam(value = "extra_classes"),
    },
    meta = @JinjavaMetaValue(name = "beta", value = "true")
)
public class FlexAreaTag extends WidgetTag {
  private static final long serialVersionUID = 6171726894819657597L;
  // Decides per portal, through the "cos_blaze_edit" gate, which markup style renderLayout uses
  // and which empty placeholder renderWidget falls back to.
  private final GateCheckerProxy featureChecker;

  @Inject
  public FlexAreaTag(GateCheckerProxy featureChecker) {
    this.featureChecker = featureChecker;
  }

  @Override
  public String getName() {
    return "flex_area";
  }

  public String getEndTagName() {
    return null;
  }

  @Override
  public String render2(TagNode tagNode, JinjavaInterpreter interpreter) {
    // Builds the widget context and definition from the tag node and its helper text, then defers
    // all rendering to renderWidget.
    WidgetContext context = new WidgetContext(interpreter.getContext());

    WidgetDefinition definition = new WidgetDefinitionParser(
        tagNode,
        tagNode.getHelpers(),
        interpreter
    ).build();

    return renderWidget(definition, context, interpreter);
  }

  @Override
  public String renderWidget(
      WidgetDefinition definition,
      WidgetContext context,
      JinjavaInterpreter interpreter
  ) {
    // The first flex area sets the flag. Any later one, whatever its name, adds a FATAL
    // MULTIPLE_FLEXAREA_TAGS error that names the tag and the widget, and renders as "".
    if (context.getAttributeOrDefault("has_flex_area_tag", Boolean.class, false)) {
      interpreter.addError(new TemplateError(
          TemplateError.ErrorType.FATAL,
          TemplateError.ErrorReason.EXCEPTION,
          TemplateError.ErrorItem.TAG,
          "Only one " + getName() + " is allowed per page; encountered another named '" + definition.getName() + "'",
          null,
          interpreter.getLineNumber(),
          null,
          ErrorCode.MULTIPLE_FLEXAREA_TAGS,
          ImmutableMap.of(
              "tag", getName(),
              "name", definition.getName()
          )
      ));
      return "";
    } else {
      context.put("has_flex_area_tag", true);
    }

    // A name other than "main" is reported as FATAL, but rendering goes on; resolveLayout reads
    // the content's "main" area whatever this tag is named.
    if (!"main".equals(definition.getName())) {
      interpreter.addError(new TemplateError(
          TemplateError.ErrorType.FATAL,
          TemplateError.ErrorReason.EXCEPTION,
          TemplateError.ErrorItem.TAG,
          "Flex area can only have name 'main'",
          null,
          interpreter.getLineNumber(),
          null,
          ErrorCode.FLEXAREA_MAIN_TAG,
          ImmutableMap.of()
      ));
    }

    // Registers the area with the context before any layout is resolved, so it is recorded even
    // when nothing renders.
    context.addFlexArea(definition.toTemplateDefinition());

    String result = "";

    Optional<FlexSection> resolvedLayout = resolveLayout(definition, context);
    if (resolvedLayout.isPresent()) {
      result = renderLayout(resolvedLayout.get(), definition, context, interpreter);
    }

    // A blank result covers both a missing layout and a layout that renders only whitespace; the
    // placeholder follows the same gate as the row markup.
    if (StringUtils.isBlank(result)) {
      if (featureChecker.hasValue("cos_blaze_edit", context.getPortalId())) {
        result = Snippets.forName("hubl/dragon/empty");
      } else {
        result = Snippets.forName("hubl/flexarea/empty");
      }
    }

    boolean no_wrapper = definition.getBoolean("no_wrapper", false);
    if (!no_wrapper) {
      result = wrap(
          context.getContent(),
          result,
          definition,
          "div",
          definition.getString("extra_classes", ""),
          ""
      );
    }

    return result;
  }

  // The content's saved "main" layout wins over the tag's "default_layout". Each map is converted
  // to a FlexSection with Jackson, and Optional.empty() means there is nothing to render.
  protected Optional<FlexSection> resolveLayout(
      WidgetDefinition definition,
      WidgetContext context
  ) {
    Content content = context.getContent();

    if (content != null) {
      Map<String, Object> layout = content.getFlexArea("main");

      if (layout != null) {
        return Optional.of(Json.mapper.convertValue(layout, FlexSection.class));
      }
    }

    Map<String, Object> defaultLayout = definition.getMap("default_layout");
    if (defaultLayout != null) {
      return Optional.of(Json.mapper.convertValue(defaultLayout, FlexSection.class));
    }

    return Optional.empty();
  }

  protected String renderLayout(
      FlexSection flexSection,
      WidgetDefinition definition,
      WidgetContext context,
      JinjavaInterpreter interpreter
  ) {
    List<String> rows = new ArrayList<>();

    if (featureChecker.hasValue("cos_blaze_edit", context.getPortalId())) {
      rows = renderRows(flexSection.getRows(), definition, context, interpreter);
    } else {
      rows = renderFluidRows(flexSection.getRows(), definition, context, interpreter);
    }

    return StringUtils.join(rows, "\n");
  }

  private List<String> renderRows(
      List<LayoutRow> layoutRows,
      WidgetDefinition definition,
      WidgetContext context,
      JinjavaInterpreter interpreter
  ) {
    // Each layout row becomes one section snippet. Both style strings come from the same row
    // style: the FULL request fills section_styles and the CONTENT request fills row_styles. Only
    // the one matching the style's display mode gets a background.
    List<String> rows = new ArrayList<>();

    if (layoutRows != null) {
      for (int i = 0; i < layoutRows.size(); i++) {
        LayoutRow row = layoutRows.get(i);

        Snippets.TemplateBuilder sectionBuilder = Snippets.template("hubl/dragon/section");
        sectionBuilder.bind(
            "section_styles",
            buildStyles(row.getStyle(), LayoutCellStyle.DisplayMode.FULL)
        );
        sectionBuilder.bind(
            "row_styles",
            buildStyles(row.getStyle(), LayoutCellStyle.DisplayMode.CONTENT)
        );

        List<String> cells = new ArrayList<>();
        for (FlexCell cell : row.getCells()) {
          // Nested rows in a cell go back through renderRows, so nesting at any depth uses the
          // same section/cell markup.
          String html = renderCell(cell, definition, context, interpreter, nestedRows -> renderRows(nestedRows, definition, context, interpreter));
          Snippets.TemplateBuilder cellBuilder = Snippets.template("hubl/dragon/cell");
          cellBuilder.bind("html", html);
          cells.add(cellBuilder.toString());
        }
        sectionBuilder.bind("html", StringUtils.join(cells, "\n"));
        rows.add(sectionBuilder.toString());
      }
    }

    return rows;
  }

  // Builds an inline CSS string, or "" when the row has no style. Background and background-size
  // are set only when the style's display mode equals the requested type; otherwise the result is
  // "background:;padding:0;padding-left:L;padding-right:R", using the style's own left and right
  // padding.
  private String buildStyles(LayoutCellStyle rowStyle, LayoutCellStyle.DisplayMode type) {
    if (rowStyle == null) {
      return "";
    }

    List<String> styles = new ArrayList<>();

    StringBuilder image = new StringBuilder();
    String bottomPadding = "0";
    String backgroundSize = null;
    if (rowStyle.getDisplayMode() == type) {
      if (!Strings.isNullOrEmpty(rowStyle.getBackgroundColor())) {
        image.append(rowStyle.getBackgroundColor());
      }

      if (!Strings.isNullOrEmpty(rowStyle.getBackgroundImage())) {
        image.append(String.format(" url(%s) no-repeat top left", rowStyle.getBackgroundImage()));
      }

      if (!Strings.isNullOrEmpty(rowStyle.getPaddingBottom())) {
        // This value goes out as the "padding" shorthand, which sets every side; the padding-left
        // and padding-right entries after it then override the sides.
        bottomPadding = String.valueOf(rowStyle.getPaddingBottom());
      }

      // Example for FULL mode with color #fff and image a.png:
      // "background:#fff url(a.png) no-repeat top left;background-size:cover;padding:0;
      // padding-left:…;padding-right:…". CONTENT mode gives an empty
      // background-size.
      backgroundSize = LayoutCellStyle.DisplayMode.FULL == type ? "cover" : "";
    }

    styles.add(String.format("background:%s", image.toString()));
    if (backgroundSize != null) {
      styles.add(String.format("background-size:%s", backgroundSize));
    }
    styles.add(String.format("padding:%s", bottomPadding.toString()));
    styles.add(String.format("padding-left:%s", rowStyle.getPaddingLeft()));
    styles.add(String.format("padding-right:%s", rowStyle.getPaddingRight()));

    return StringUtils.join(styles, ";");
  }

  // Each row adds its opening and closing wrapper tags as separate list entries. data-row-id is
  // the row's index in this list, so nested rows count from 0 again.
  private List<String> renderFluidRows(
      List<LayoutRow> layoutRows,
      WidgetDefinition definition,
      WidgetContext context,
      JinjavaInterpreter interpreter
  ) {
    List<String> rows = new ArrayList<>();

    if (layoutRows != null) {
      for (int j = 0; j < layoutRows.size(); j++) {
        LayoutRow row = layoutRows.get(j);
        rows.add("<div class=\"row-fluid-wrapper\">");
        rows.add("<div class=\"row-fluid\" data-row-id=\"" + j + "\">");
        if (!row.getCells().isEmpty()) {
          for (FlexCell cell : row.getCells()) {
            String html = renderCell(cell, definition, context, interpreter, nestedRows -> renderFluidRows(nestedRows, definition, context, interpreter));
            rows.add(Snippets
                .template("hubl/flexarea/cell-span")
                .bind("id", cell.getId())
                .bind("html", html)
                .bind("class", String.format("span%s", cell.getWidth()))
                .toString());
          }
        } else {
          // A row with no cells still gets one full-width "span12" cell with empty html and the id
          // "row_<index>_cell_0", for example "row_2_cell_0" for the third row.
          rows.add(Snippets
              .template("hubl/flexarea/cell-span")
              .bind("id", "row_" + j + "_cell_0")
              .bind("html", "")
              .bind("class", "span12")
              .toString());
        }
        rows.add("</div><!--end row-->");
        rows.add("</div><!--end row-wrapper-->");
      }
    }

    return rows;
  }

  private String renderCell(
      FlexCell cell,
      WidgetDefinition definition,
      WidgetContext context,
      JinjavaInterpreter interpreter,
      Function<List<LayoutRow>, List<String>> rowRenderer
  ) {
    StringBuilder builder = new StringBuilder();

    // A cell with both rows and widgets gets a warning comment and a WARNING error; because rows
    // are checked first below, its widgets are then skipped.
    if (!cell.getRows().isEmpty() && !cell.getWidgets().isEmpty()) {
      builder
          .append("<!-- error rendering flex area - found both rows and widgets. skipping widgets -->");
      interpreter.addError(new TemplateError(
          TemplateError.ErrorType.WARNING,
          TemplateError.ErrorReason.SYNTAX_ERROR,
          TemplateError.ErrorItem.TAG,
          "Found both rows and widgets in a flex area cell. Skipping widgets.",
          definition.getName(), interpreter.getLineNumber(), null,
          ErrorCode.FLEXAREA_ROWS_AND_WIDGETS,
          ImmutableMap.of("lineNumber", String.valueOf(interpreter.getLineNumber()))
      ));
    }

    // Either render nested rows, or the widgets.
    if (!cell.getRows().isEmpty()) {
      // rowRenderer is whichever row method called in, so nested markup keeps the style of the
      // outer rows.
      builder.append(StringUtils.join(rowRenderer.apply(cell.getRows()), '\n'));
    } else if (!cell.getWidgets().isEmpty()) {
      for (String widgetName : cell.getWidgets()) {
        Map<String, Object> widgetDefinition = null;

        // A widget's definition comes from the content first. A null or empty entry falls back to
        // the tag's "default_widgets" map, and a widget found in neither is skipped with no error.
        if (context.getContent() != null) {
          widgetDefinition = context.getContent().getWidget(widgetName);
        }

        if (widgetDefinition == null || widgetDefinition.isEmpty()) {
          widgetDefinition = (Map<String, Object>) definition.getMap("default_widgets", Collections.emptyMap()).get(widgetName);
        }

        if (widgetDefinition == null || widgetDefinition.isEmpty()) {
          continue;
        }

        flattenParams(widgetDefinition);

        // The type is read from the "type" key; Objects.toString turns a missing type into the
        // string "null".
        WidgetDefinition widget = new WidgetDefinition(
            Objects.toString(widgetDefinition.get("type")),  // widgetType
            widgetName,
            0,  // lineNumber
            widgetDefinition
        );

        // A WebApplicationException propagates out of the flex area. Any other exception becomes
        // an HTML comment with the escaped message plus a template error, and the loop moves on to
        // the next widget.
        try {
          builder.append(renderNestedWidget(definition, widget, context, interpreter))
              .append('\n');
        } catch (WebApplicationException busce) {
          throw busce;
        } catch (Exception e) {
          builder
              .append(String.format(
                  "<!-- error rendering the widget %s: %s -->",
                  widget.getName(),
                  StringEscapeUtils.escapeHtml4(e.getMessage())
              ));

          interpreter.addError(
              TemplateError.fromException(e, interpreter.getLineNumber())
          );
        }
      }
    }

    return builder.toString();
  }

  // Looks up the tag for the widget's type and, when none exists, adds a syntax error and returns
  // "". Otherwise it forces no_wrapper and no_marker, records this area's name as
  // parent_flex_area, renders the widget and wraps the result in its own div.
  private String renderNestedWidget(
      WidgetDefinition flexarea,
      WidgetDefinition widget,
      WidgetContext context,
      JinjavaInterpreter interpreter
  ) {
    WidgetTag widgetTag = context.getWidgetTag(widget.getType());

    if (widgetTag == null) {
      interpreter.addError(TemplateError
          .fromSyntaxError(new InterpretException(
              String.format("No tag of type %s found for widget: %s",
                  widget.getType(),
                  widget.getName()
              ),
              widget.getLineNumber()
          )));
      return "";
    }

    widget.putParam("no_wrapper", true);
    widget.putParam("no_marker", true);
    widget.putParam("parent_flex_area", flexarea.getName());

    final String rendered = widgetTag.renderWidget(widget, context, interpreter);

    return wrap(context.getContent(), rendered, widget, "div", "", "");
  }

  // Merges the nested "params" map into the map itself, in place: {"type": "t", "params": {"html":
  // "x"}} gains "html": "x". Values from params overwrite top-level keys of the same name, and the
  // "params" key stays.
  public static void flattenParams(Map<String, Object> widgetDefinition) {
    if (widgetDefinition.get("params") != null) {
      widgetDefinition.putAll((Map<? extends String, ?>) widgetDefinition.get("params"));
    }
  }
}
