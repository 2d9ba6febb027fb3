/*
 * Strips subscription-related content from outgoing email bodies. In plain text, every line
 * containing a configured subsequence is blanked. In HTML, each element marked
 * data-unsubscribe="true" is removed, together with its parent unless that parent is body.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.HashSet;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EmailContentFilter {

	private final Value2<String> subsequence;

	@Inject
	public EmailContentFilter(@Named("email.subscription.plain.text.subsequence")Value2<String> subsequence) {
		this.subsequence = subsequence;
	}

	/**
	 * Splits and rejoins on '\n' only, so a matching line becomes empty rather than vanishing and
	 * the line count stays the same; with subsequence "X", "a\nXb\nc" becomes "a\n\nc".
	 */
	public String removeSubsequenceLines(String text){
		return Joiner.on('\n').join(Iterables.transform(Splitter.on('\n').split(text), lineFilter));
	}

	public String removeUnsubscribeBlocks(String html) {
		Document document = Jsoup.parse(html);
		// Turning off pretty printing keeps the untouched markup's whitespace when the document is
		// serialized again.
		document.outputSettings().prettyPrint(false);
		removeUnsubscribeElements(document);
		return document.toString();
	}

	public void removeUnsubscribeElements(Document document) {
		Elements unsubscribeElements = document.getElementsByAttributeValue("data-unsubscribe", "true");
		// A set, so a parent shared by several marked children is collected and removed once.
		Set<Element> toRemove = new HashSet<>();
		for (Element child : unsubscribeElements) {
			// A marked element sitting directly in body is removed alone; deeper ones take their
			// whole parent, including any unmarked siblings.
			if (child.parent().tagName().equals("body")) {
				toRemove.add(child);
			} else {
				toRemove.add(child.parent());
			}
		}
		for (Element element : toRemove) {
			element.remove();
		}
	}

	private final Function<String, String> lineFilter = new Function<String, String>() {
		@Override
		public String apply(String input) {
			// A plain, case-sensitive substring test anywhere in the line.
			return input.contains(subsequence.get()) ? "" : input;
		}
	};
}
