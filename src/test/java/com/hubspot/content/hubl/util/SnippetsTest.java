/*
 * Tests the Snippets lookup by name and the template builder. A plain-text snippet comes back
 * unchanged whatever is bound to it. A jinja snippet renders its bound values each time toString
 * is called. An unknown name fails as soon as template is called.
 */
package com.hubspot.content.hubl.util;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import com.google.common.collect.ImmutableMap;

import org.junit.Test;

/** Named snippets from classpath snippets/ (.txt as is, .jinja rendered). */
public class SnippetsTest {

  @Test
  public void textSnippetIsReturnedAsLoadedWhateverIsBound() {
    assertThat(Snippets.forName("hubl/flexarea/empty"), is("<div class=\"hs_cos_flex-area\"></div>\n"));
    // Binding a value to a text snippet leaves the output unchanged, even when the snippet has no
    // placeholder for it.
    assertThat(Snippets.template("hubl/flexarea/empty").bind("x", "y").toString(),
        is("<div class=\"hs_cos_flex-area\"></div>\n"));
  }

  @Test
  public void jinjaSnippetRendersBoundValues() {
    String html = Snippets.template("hubl/flexarea/cell-span")
        .bind("class", "span6").bind("extra_classes", " last").bind("html", "<p>x</p>").toString();
    assertThat(html, is("<div class=\"span6 last\"><p>x</p></div>\n"));
  }

  @Test
  public void builderRendersAgainWithLaterBindings() {
    // The builder keeps its bindings and renders again on each toString, so bindAll replacing
    // "one" with "two" changes the next output.
    Snippets.TemplateBuilder builder = Snippets.template("hubl/img-slider-slide-caption").bind("caption", "one");
    assertThat(builder.toString(), is("<div class=\"caption-below\">one</div>"));
    builder.bindAll(ImmutableMap.<String, Object>of("caption", "two"));
    assertThat(builder.toString(), is("<div class=\"caption-below\">two</div>"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void unknownNameFailsWhenRequested() {
    // The failure comes from template itself, before any bind or toString.
    Snippets.template("hubl/no-such-snippet");
  }
}
