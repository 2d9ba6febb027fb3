/*
 * Builds FatalTemplateErrorsException values from known template errors, maps each one to a
 * Response with TemplateErrorMapper, and parses the HTML body with Jsoup to check how each error
 * is shown.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hubspot.jinjava.interpret.FatalTemplateErrorsException;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.interpret.UnexpectedTokenException;
import com.hubspot.jinjava.interpret.UnknownTagException;

import java.util.Arrays;

import javax.ws.rs.core.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.junit.Test;

public class TemplateErrorMapperTest {

  @Test
  public void eachErrorIsListedWithItsLineAndContext() {
    String template = "<html>\n<p>\n{% bogus x %}\n</p>\n</html>\n";
    FatalTemplateErrorsException ex = new FatalTemplateErrorsException(template, Arrays.asList(
        TemplateError.fromSyntaxError(new UnknownTagException("bogus", "{% bogus x %}", 3)),
        TemplateError.fromException(new IllegalStateException("<b>boom</b>"), 0)));

    Response response = new TemplateErrorMapper().toResponse(ex);
    // Fatal template errors are answered with status 500.
    assertEquals(500, response.getStatus());
    Document page = Jsoup.parse((String) response.getEntity());
    // Only li.error items that are direct children of the #errors list are counted, one per error.
    Elements errors = page.select("#errors > li.error");
    assertEquals(2, errors.size());

    Element first = errors.get(0);
    assertEquals("Unknown tag: bogus", first.select(".message").text());
    assertEquals("Line: 3", first.select(".detail .line-number").text());
    // The context list marks the failing line as affected and highlights the tag text.
    Element affected = first.select(".context li.affected-line").first();
    assertEquals("3", affected.select(".line-number").text());
    assertEquals("{% bogus x %}", affected.select(".highlight").text());
    // The context shows five lines for this five-line template.
    assertEquals(5, first.select(".context li").size());

    Element second = errors.get(1);
    assertEquals("boom", second.select(".message b").text());
    // An error built from an exception without a line position shows line -1 and has no context
    // list.
    assertEquals("Line: -1", second.select(".detail .line-number").text());
    assertTrue(second.select(".context").isEmpty());
  }

  @Test
  public void markupInATagsTextIsShownAsText() {
    // what the engine reports for an endif with markup after it
    String template = "<p>\n{% endif <b>x</b> %}\n</p>\n";
    FatalTemplateErrorsException ex = new FatalTemplateErrorsException(template, Arrays.asList(
        TemplateError.fromSyntaxError(new UnexpectedTokenException("{% endif <b>x</b> %}", 2))));

    Document page = Jsoup.parse((String) new TemplateErrorMapper().toResponse(ex).getEntity());
    // Jsoup's text() would drop real tags, so getting the tag's markup back in full shows it was
    // written as text in the page.
    assertEquals("Unexpected token: {% endif <b>x</b> %}", page.select("#errors > li.error .message").text());
  }
}
