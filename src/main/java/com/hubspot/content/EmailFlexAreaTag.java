/*
 * Email variant of the flex area tag. It inherits the one-per-page check, layout resolution,
 * empty-area placeholder and div wrapping, and replaces only the layout step with a table-based
 * layout in place of grid rows.
 */
package com.hubspot.content;

import com.hubspot.content.model.layout.LayoutSection;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaMetaValue;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.util.Optional;

import javax.inject.Inject;

@JinjavaDoc(
    value = "An email flexible area tag is a widget container which renders its contained widgets in a box grid, \n" +
        "with an email friendly table-based layout.\n\n" +

        "The layout schema is defined in a JSON structure at the content level; these tags are always empty\n" +
        "in their declaring templates.",
    params = {
        @JinjavaParam(value = "name"),
        @JinjavaParam(value = "no_wrapper", type = "boolean", defaultValue = "False"),
        @JinjavaParam(value = "extra_classes"),
    },
    meta = @JinjavaMetaValue(name = "beta", value = "true")
)
public class EmailFlexAreaTag extends FlexAreaTag {

  @Inject
  EmailFlexAreaTag(GateCheckerProxy featureChecker) {
    super(featureChecker);
  }

  @Override
  public String getName() {
    return "email_flex_area";
  }

  @Override
  public String getEndTagName() {
    return null;
  }

  @Override
  protected String renderLayout(
      FlexSection flexSection,
      WidgetDefinition definition,
      WidgetContext context,
      JinjavaInterpreter interpreter
  ) {
    // Converts the flex section into a layout section, passing the content's widgets when content
    // exists and the "default_widgets" map when it is set. The table renderer's output is then run
    // through the interpreter, so any template syntax it contains is evaluated.
    LayoutSection layoutSection = FlexLayoutConverter.convertSection(
        flexSection,
        context.getContent() != null ? Optional.of(context.getContent().getWidgets()) : Optional.empty(),
        Optional.ofNullable(definition.getMap("default_widgets"))
    );
    return interpreter.render(new EmailTableRenderer(layoutSection).render());
  }
}
