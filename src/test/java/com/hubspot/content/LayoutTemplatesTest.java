/*
 * Checks the template source that layouts generate. A saved page layout's template carries its
 * body class and widget HTML. Every builtin layout renders a whole HTML document with balanced
 * tables. Email layouts place widgets in the right section cells. Only the first test saves
 * anything; the other calls the static LayoutsService.getGeneratedSource on layouts parsed from
 * JSON.
 */
package com.hubspot.content;

import static org.apache.commons.lang3.StringUtils.countMatches;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hubspot.content.data.layouts.BuiltinLayoutRepository;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.layouts.LayoutsService;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.layout.Layout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Job: layouts generate their template source from the shipped layouts/generator templates, on
 * ContentDataModule as a host starts it, with the test's MariaDB database.
 */
public class LayoutTemplatesTest {
  private static final int PORTAL_ID = 61;

  @ClassRule
  public static final DataLayerHost HOST = new DataLayerHost();

  @Test
  public void aPageLayoutSavesAndEveryBuiltinLayoutGeneratesHtml() throws Exception {
    // The body_class and the widget's html param are what the assertions below look for in the
    // generated source.
    Layout layout = Json.mapper.readValue("{\"label\": \"Landing\", \"folder\": \"mine\", \"categoryId\": 1, \"templateTypeId\": 4,"
        + " \"body\": {\"body_class\": \"landing\"}, \"layoutData\": {\"root\": true, \"rows\": ["
        + "{\"0\": {\"type\": \"rich_text\", \"name\": \"intro\", \"x\": 0, \"w\": 12, \"params\": {\"html\": \"<p>Hi</p>\"}}}]}}", Layout.class);
    layout.setPortalId(PORTAL_ID);
    // Saving through LayoutRepository is what creates the template that TemplateRepository finds
    // next.
    Layout saved = HOST.get(LayoutRepository.class).onTransitionStart(layout);
    // The first template of the portal under an empty query is taken as the generated one; the id
    // check below confirms it came from the saved layout.
    ExtensionResource template = HOST.get(TemplateRepository.class)
        .findFirst(PORTAL_ID, ModelQuery.builder().asQuery()).get();
    assertEquals(saved.getId().toString(), template.getGeneratedFromLayoutId().toString());
    // The layout's body_class becomes the class attribute of the body tag.
    assertTrue(template.getSource(), template.getSource().contains("<body class=\"landing\""));
    // A rich_text widget's html param is written inline between widget_attribute and
    // end_widget_attribute tags.
    assertTrue(template.getSource(), template.getSource().contains("{% widget_attribute \"html\" %}<p>Hi</p>{% end_widget_attribute %}"));

    BuiltinLayoutRepository builtins = HOST.get(BuiltinLayoutRepository.class);
    // Guards the loop below, which would otherwise pass with no builtins to check.
    assertFalse(builtins.getBuiltinLayoutIds().isEmpty());
    for (String id : builtins.getBuiltinLayoutIds()) {
      // getGeneratedSource is static, so builtins are rendered without being saved.
      String html = LayoutsService.getGeneratedSource(builtins.getBuiltinLayout(id));
      // Each builtin must render a whole document, from a leading "<!" to a closing </html>, with
      // no "${" placeholder left unresolved.
      assertTrue(id + ": " + html, html.startsWith("<!") && html.trim().endsWith("</html>") && !html.contains("${"));
      // Counting opening and closing table tags is a balance check; a missing close shows up as a
      // mismatch.
      assertEquals(id + ": " + html, countMatches(html, "<table"), countMatches(html, "</table>"));
    }
    // An email layout of three sections, the second a cell with a nested row, closes each table it opens.
    String mail = LayoutsService.getGeneratedSource(Json.mapper.readValue("{\"templateTypeId\": 2, \"layoutData\": {\"rows\": ["
        + "{\"0\": {\"type\": \"rich_text\", \"name\": \"top\", \"w\": 12, \"params\": {\"html\": \"<p>Hi</p>\"}}},"
        + "{\"0\": {\"type\": \"section_delimiter\"}}, {\"0\": {\"type\": \"cell\", \"name\": \"c\", \"w\": 12, \"params\": {},"
        + " \"rows\": [{\"0\": {\"type\": \"email_body\", \"name\": \"body\", \"w\": 12, \"params\": {}}}]}},"
        + "{\"0\": {\"type\": \"section_delimiter\"}}, {\"0\": {\"type\": \"email_can_spam\", \"name\": \"spam\", \"w\": 12, \"params\": {}}}]}}", Layout.class));
    assertEquals(mail, countMatches(mail, "<table"), countMatches(mail, "</table>"));
    // A widget's own style without a closing ';' stays apart from the style made from its params.
    mail = LayoutsService.getGeneratedSource(Json.mapper.readValue("{\"templateTypeId\": 2, \"layoutData\": {\"rows\": [{\"0\": {\"type\": \"rich_text\","
        + " \"name\": \"top\", \"w\": 12, \"params\": {\"css_style\": \"font-weight:bold\", \"css_color\": \"red\"}}}]}}", Layout.class));
    assertTrue(mail, mail.contains("style=\"font-weight:bold; color:red;\""));
  }

  @Test
  public void aResponsiveEmailLayoutKeepsEachWidgetInItsSectionCell() throws Exception {
    // A header, a body of two columns and a footer, as a mail client parses them.
    Document mail = Jsoup.parse(LayoutsService.getGeneratedSource(Json.mapper.readValue("{\"generator\": \"responsive_email\", \"templateTypeId\": 2,"
        + " \"layoutData\": {\"rows\": [{\"0\": {\"type\": \"rich_text\", \"name\": \"logo\", \"w\": 12, \"params\": {}}},"
        + "{\"0\": {\"type\": \"section_delimiter\"}}, {\"0\": {\"type\": \"rich_text\", \"name\": \"left\", \"w\": 6, \"params\": {}},"
        + " \"1\": {\"type\": \"rich_text\", \"name\": \"right\", \"x\": 6, \"w\": 6, \"params\": {}}},"
        + "{\"0\": {\"type\": \"section_delimiter\"}}, {\"0\": {\"type\": \"email_can_spam\", \"name\": \"spam\", \"w\": 12, \"params\": {}}}]}}", Layout.class)));
    // The section delimiters split the rows into header, body and footer cells: the logo widget,
    // the two body columns, and the can-spam widget.
    assertEquals(mail.html(), 1, mail.select("td.header .widget-span").size());
    assertEquals(mail.html(), 2, mail.select("td.body .widget-span").size());
    assertEquals(mail.html(), 1, mail.select("td.footer .widget-span").size());
    // A lone section of two columns, as the simple email template holds it.
    mail = Jsoup.parse(LayoutsService.getGeneratedSource(Json.mapper.readValue("{\"generator\": \"responsive_email\", \"templateTypeId\": 2,"
        + " \"layoutData\": {\"rows\": [{\"0\": {\"type\": \"rich_text\", \"name\": \"left\", \"w\": 6, \"params\": {}},"
        + " \"1\": {\"type\": \"rich_text\", \"name\": \"right\", \"x\": 6, \"w\": 6, \"params\": {}}}]}}", Layout.class)));
    // With no delimiter, both columns of the lone section land in the bodyContent cell.
    assertEquals(mail.html(), 2, mail.select("td.bodyContent .widget-span").size());
  }
}
