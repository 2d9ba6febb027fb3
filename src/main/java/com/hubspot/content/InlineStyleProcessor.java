package com.hubspot.content;

import com.google.inject.Singleton;
import com.hubspot.content.java.utils.Truthiness;
import com.yammer.metrics.annotation.Timed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class InlineStyleProcessor {
  private static final Logger LOG = LoggerFactory.getLogger(InlineStyleProcessor.class);

  @Timed
  public void inlineStyles(Document doc, String uri, String styleElId) {
    try {
      applyStyles(doc, uri, styleElId);
    } catch (Exception e) {
      LOG.error("Error processing inline styles", e);
    }
  }

  private void applyStyles(Document doc, String uri, String styleElId) throws IOException {
    Element el = doc.getElementById(styleElId);

    // Without a style element of that id, the document is left unchanged.
    if (el == null) {
      return;
    }

    List<SelectorRule> selectorRules = CssInliner.INSTANCE.collectRules(el, uri);
    // Sorted from least to most specific, so each later merge overrides values from earlier rules.
    Collections.sort(selectorRules);

    // Identity-based, so each element node is recorded once no matter how its equals is defined.
    Set<Element> alreadyStyled = Collections.newSetFromMap(new IdentityHashMap<>());
    List<Pair2<Element, String>> preserveStyles = new ArrayList<>();

    // for each selector rule, select all elements on the page and add new inline styles
    for (SelectorRule rule : selectorRules) {
      Elements matchedEls = doc.select(rule.getSelector());

      for (Element styledEl : matchedEls) {
        String prevInlineStyle = styledEl.attr("style");

        // remember each element's original inline style the first time it is matched
        if (!alreadyStyled.contains(styledEl)) {
          alreadyStyled.add(styledEl);
          // Captured before the first rule overwrites the style attribute, so this is the author's
          // own inline style.
          preserveStyles.add(Pair2.of(styledEl, prevInlineStyle));
        }

        String newInlineStyle = CssInliner.INSTANCE.mergeStyles(prevInlineStyle, rule.getStyle());

        // add the inline styles, merging existing styles
        styledEl.attr("style", newInlineStyle);

        // add any presentation attributes
        CssInliner.INSTANCE.applyPresentationAttributes(styledEl, newInlineStyle);
      }
    }

    // reapply each element's original inline styles so they take precedence over the inlined rules
    for (Pair2<Element, String> preservedStyle : preserveStyles) {
      Element preservedEl = preservedStyle.getFirst();
      String mainStyleEl = preservedStyle.getSecond();

      // Elements whose original inline style is not truthy have nothing to restore.
      if (!Truthiness.truthy(mainStyleEl)) {
        continue;
      }

      String prevStyle = preservedEl.attr("style");
      // The original inline declarations win over inlined rule values, as inline styles outrank
      // stylesheet rules in CSS.
      String newStyle = CssInliner.INSTANCE.mergeStyles(prevStyle, mainStyleEl);

      preservedEl.attr("style", newStyle);
      CssInliner.INSTANCE.applyPresentationAttributes(preservedEl, newStyle);
    }
  }
}
