/*
 * Turns a FatalTemplateErrorsException thrown from a JAX-RS resource into a 500 HTML page:
 * errorPage loads the web/jinjava-error.html template with Jsoup, then adds one list item per
 * template error under the #errors element. errorItem picks a message and a marker snippet for
 * each error by exception type, errorListItem builds the item, and codeContext adds nearby source
 * lines with the marker highlighted on the failing line.
 */
package com.hubspot.content;

import com.google.common.io.Resources;
import com.google.seventeen.common.base.Splitter;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.jinjava.interpret.FatalTemplateErrorsException;
import com.hubspot.jinjava.interpret.MissingEndTagException;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.interpret.TemplateSyntaxException;
import com.hubspot.jinjava.interpret.UnexpectedTokenException;
import com.hubspot.jinjava.interpret.UnknownTagException;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;

@Provider
public class TemplateErrorMapper implements ExceptionMapper<FatalTemplateErrorsException> {

  public Response errorPage(FatalTemplateErrorsException ex) {
    try {
      Document doc = Jsoup.parse(
          Resources.toString(Resources.getResource("web/jinjava-error.html"), StandardCharsets.UTF_8));

      Element errorsParent = doc.select("#errors").first();

      // The template source is split on newlines so error line numbers, which count from 1, can
      // index into it.
      List<String> lines = Splitter.on('\n').splitToList(ex.getTemplate());

      for (TemplateError err : ex.getErrors()) {
        errorsParent.appendChild(errorItem(err, lines));
      }

      return Response.serverError().type(MediaType.TEXT_HTML).entity(doc.toString()).build();
    } catch (Exception e) {
      return Response.serverError().entity(e.toString()).build();
    }
  }

  private Element errorItem(TemplateError error, List<String> lines) {
    // Branches are tested in this order and the first matching exception type wins; each supplies
    // the text to highlight, while unrecognized errors use the plain message with no marker.
    if (error.getException() instanceof MissingEndTagException) {
      MissingEndTagException ex = (MissingEndTagException) error.getException();
      // -1 is passed as the fallback line number; if it is used, codeContext rejects it and no
      // snippet is shown.
      return errorListItem(String.format("Missing end tag: %s", StringEscapeUtils.escapeHtml4(ex.getEndTag())), ex.getStartDefinition(), lines, Truthiness.truthyOr(error.getLineno(), -1));
    } else if (error.getException() instanceof UnexpectedTokenException) {
      UnexpectedTokenException ex = (UnexpectedTokenException) error.getException();
      return errorListItem(String.format("Unexpected token: %s", StringEscapeUtils.escapeHtml4(ex.getToken())), ex.getToken(), lines, Truthiness.truthyOr(error.getLineno(), -1));
    } else if (error.getException() instanceof UnknownTagException) {
      UnknownTagException ex = (UnknownTagException) error.getException();
      return errorListItem(String.format("Unknown tag: %s", StringEscapeUtils.escapeHtml4(ex.getTag())), ex.getDefintion(), lines, Truthiness.truthyOr(error.getLineno(), -1));
    } else if (error.getException() instanceof TemplateSyntaxException) {
      TemplateSyntaxException ex = (TemplateSyntaxException) error.getException();
      return errorListItem(String.format("Syntax Error: %s", StringEscapeUtils.escapeHtml4(ex.getMessage())), ex.getCode(), lines, Truthiness.truthyOr(error.getLineno(), -1));
    } else {
      return errorListItem(error.getMessage(), null, lines, Truthiness.truthyOr(error.getLineno(), -1));
    }
  }

  private Element errorListItem(String message, String code, List<String> contextLines, int lineNumber) {
    Element e = new Element(Tag.valueOf("li"), "")
      .addClass("error");

    Element d = e.appendElement("span")
        .addClass("detail")
        .addClass("clearfix");

    d.appendElement("span").addClass("message").html(message);
    d.appendElement("span").addClass("line-number").text("Line: " + lineNumber);

    Optional<Element> context = codeContext(contextLines, lineNumber, 2, code);
    if (context.isPresent()) {
      e.appendElement("div").addClass("context").appendChild(context.get());
    }
    return e;
  }

  private Optional<Element> codeContext(List<String> lines, Integer lineno, int surrounding, String marker) {
    if (lineno == null || lineno < 1 || lineno >= lines.size() - 1) {
      return Optional.empty();
    }

    int zeroBasedLine = (lineno - 1);
    int minLine = Math.max(0, zeroBasedLine - surrounding);
    int maxLine = Math.min(lines.size(), zeroBasedLine + surrounding);

    Element e = new Element(Tag.valueOf("ul"), "").addClass("clearfix");
    for (int i = minLine; i <= maxLine; i++) {
      Element li = e.appendElement("li").addClass("clearfix");
      String line = StringEscapeUtils.escapeHtml4(lines.get(i));

      if (i == zeroBasedLine) {
        li.addClass("affected-line");
        // Only the first occurrence of the marker on the affected line is wrapped; a null marker
        // or one not found leaves the line unhighlighted.
        line = StringUtils.replaceOnce(line, marker, "<span class=\"highlight\">" + marker + "</span>");
      }

      // Displayed numbers are converted back to 1-based.
      li.appendElement("span").addClass("line-number").text(String.valueOf(i + 1));
      li.appendElement("span").addClass("code").html(line);
    }

    return Optional.of(e);
  }

  @Override
  public Response toResponse(FatalTemplateErrorsException exception) {
    return errorPage(exception);
  }
}
