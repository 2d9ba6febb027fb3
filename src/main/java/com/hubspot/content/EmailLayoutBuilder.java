/*
 * Renders a Layout as email HTML. The inherited buildHtml fills the result list while this class
 * wraps each section in a named div and supplies EmailSectionGenerator for section content. toHtml
 * then treats the first nine entries as header, body and footer in groups of three and renders
 * them into one of two email templates.
 */
package com.hubspot.content;

import static com.google.seventeen.common.base.Joiner.on;
import static com.hubspot.content.TemplateRenderer.renderTemplate;
import static com.hubspot.content.java.utils.Truthiness.truthy;

import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutSection;

public class EmailLayoutBuilder extends LayoutHtmlGenerator {

  public EmailLayoutBuilder(Layout layout) {
    super(layout);
  }

  @Override
  void onSectionStart(LayoutSection section) {
    // A section named "body" opens <div class="body-container-wrapper">, which onSectionEnd
    // closes, so the two calls must stay paired.
    getResult()
      .add(
        "<div class=\"" +
        section.getSectionName() +
        "-container-wrapper\">"
      );
  }

  @Override
  void onSectionEnd(LayoutSection section) {
    getResult()
      .add(
        "</div><!--end " + section.getSectionName() + " wrapper -->"
      );
  }

  @Override
  public String toHtml() {
    buildHtml();
    // pad result to 10 elements so that the `header/body/footer`
    // slices below can be referenced
    while (getResult().size() < 10) {
      getResult().add("");
    }

    String layoutName = "layouts/generator/email/base-rich-html.template";
    // Entry 4 is the middle of the body group and entry 7 the middle of the footer group; only
    // when neither is truthy is the simple template used instead of the rich one.
    if (
      !truthy(getResult().get(4)) && !truthy(getResult().get(7))
    ) {
      layoutName = "layouts/generator/email/base-simple-email.template";
    }
    // The slices cover indices 0–2, 3–5 and 6–8, each joined with newlines, so any entry from
    // index 9 on is not rendered.
    String content = renderTemplate(
      layoutName,
      "header",
      on('\n').join(getResult().subList(0, 3)),
      "body",
      on('\n').join(getResult().subList(3, 6)),
      "footer",
      on('\n').join(getResult().subList(6, 9))
    );
    return content;
  }

  @Override
  LayoutRenderer createSectionGenerator(LayoutSection section) {
    return new EmailSectionGenerator(section);
  }
}
