/*
 * Rewrites the links in HTML or plain text by passing each URL, wrapped in a Link message, through
 * a chain of Link-to-Link functions. The HTML strategy parses the input with Jsoup and rewrites
 * the href of a and area tags whose value starts with "http" or "//". Only when the raw input
 * contains "<!--[if " does it also rewrite tags inside conditional comments. The text strategy
 * hands each link found by LinkUtils.replaceLinks to the chain. The single-function methods wrap
 * one rewriter, while RewriteBuilder collects several and applies them in the order added. Every
 * rewritten URL marks a length meter.
 */
package com.hubspot.content;

import com.eaio.stringsearch.BNDMCI;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.google.seventeen.common.collect.Lists;
import com.hubspot.content.ClickProtos.ClickRequest;
import com.hubspot.content.ContactProtos.EmailRewriteSettings;
import com.hubspot.content.LinkProtos.Link;
import com.yammer.metrics.Metrics;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkRewriter {
  /**
   * Adapts a String function into a Link function that replaces only the url field; toBuilder
   * keeps originalUrl and linkId as they were.
   */
  private static final Function<Function<String, String>, Function<Link, Link>>
      STRING_TO_LINK_FUNCTION =
          new Function<Function<String, String>, Function<Link, Link>>() {

            @Override
            public Function<Link, Link> apply(final @Nullable Function<String, String> function) {
              return new Function<Link, Link>() {

                @Override
                public Link apply(final Link link) {
                  return link.toBuilder().setUrl(function.apply(link.getUrl())).build();
                }
              };
            }
          };

  private static final Logger LOG = LoggerFactory.getLogger(LinkRewriter.class);

  public static final String LINK_ID_ATTRIBUTE = "data-hs-link-id";

  private final TrackingLinkFactory linkFactory;
  private final ClickRewriter trackingUrlRewriters;
  private final UtmRewriter linkRequestRewriters;
  private final RewriteStrategy htmlStrategy;
  private final RewriteStrategy textStrategy;

  @Inject
  public LinkRewriter(
      final TrackingLinkFactory linkFactory,
      final ClickRewriter trackingUrlRewriters,
      final UtmRewriter linkRequestRewriters) {
    this.linkFactory = linkFactory;
    this.trackingUrlRewriters = trackingUrlRewriters;
    this.linkRequestRewriters = linkRequestRewriters;
    this.htmlStrategy = new HtmlRewriteStrategy();
    this.textStrategy = new TextRewriteStrategy();
  }

  /**
   * Builds a click request from the email request's event, stamped with the current time. The
   * tracking domain is copied only when it is set, while ssl is always copied. The builder is
   * returned so callers can add further fields.
   */
  public static ClickProtos.ClickRequest.Builder createTrackingUrl(
      final ClickProtos.EmailRequest.Builder builder) {
    EmailMessageUtils.ensureRecipientId(builder);
    EventProtos.EmailEvent event = builder.getId();

    ClickProtos.ClickRequest.Builder clickBuilder =
        ClickProtos.ClickRequest.newBuilder()
            .setTimestamp(System.currentTimeMillis())
            .setEmailId(event.getEmailId())
            .setPortalId(event.getPortalId())
            .setRecipient(event.getTo())
            .setCampaignId(event.getCampaignId())
            .setRecordKey(IdConverter.toRecordKey(event));

    if (builder.hasTrackingDomain()) {
      clickBuilder.setTrackingDomain(builder.getTrackingDomain());
    }

    clickBuilder.setSsl(builder.getSsl());

    return clickBuilder;
  }

  /**
   * Each call returns a fresh builder with no rewriters and no strategy chosen.
   */
  public RewriteBuilder createBuilder() {
    return new ChainBuilder();
  }

  public String rewriteHtmlTrackingUrl(String html, ClickProtos.ClickRequest clickRequest) {
    return rewriteHtml(html, trackingUrlRewriters.clickTrackingFunction(clickRequest));
  }

  public String rewriteHtmlLinkRequest(
      ContactProtos.EmailRewriteSettings emailRewriteSettings, String html) {
    return rewriteHtml(html, linkRequestRewriters.rewriteFor(emailRewriteSettings));
  }

  public String rewriteHtml(String html, Function<Link, Link> rewriteFunction) {
    return htmlStrategy.rewrite(html, ImmutableList.of(rewriteFunction));
  }

  public String rewriteHtmlWithStringFunction(
      final String html, final Function<String, String> rewriteFunction) {
    return htmlStrategy.rewrite(html, ImmutableList.of(STRING_TO_LINK_FUNCTION.apply(rewriteFunction)));
  }

  public String rewriteTextLinkRequest(
      ContactProtos.EmailRewriteSettings emailRewriteSettings, String text) {
    return rewriteText(text, linkRequestRewriters.rewriteFor(emailRewriteSettings));
  }

  public String rewriteTextTrackingUrl(
      String text, ClickProtos.ClickRequest clickRequest) {
    return rewriteText(text, trackingUrlRewriters.clickTrackingFunction(clickRequest));
  }

  public String rewriteText(String text, Function<Link, Link> rewriteFunction) {
    return textStrategy.rewrite(text, ImmutableList.of(rewriteFunction));
  }

  public String rewriteTextWithStringFunction(
      final String text, final Function<String, String> rewriteFunction) {
    return textStrategy.rewrite(text, ImmutableList.of(STRING_TO_LINK_FUNCTION.apply(rewriteFunction)));
  }

  /**
   * The strategy starts out null, so useHtmlStrategy or useTextStrategy must be called before
   * rewrite whenever at least one rewriter has been added.
   */
  public abstract class RewriteBuilder {
    protected List<Function<Link, Link>> rewriters = Lists.newArrayList();
    protected RewriteStrategy strategy;

    public abstract RewriteBuilder addLinkRequest(EmailRewriteSettings emailRewriteSettings);

    public abstract RewriteBuilder addTrackingLink(
        int trackingVersion, Optional<Long> ownerId, String dataEndpoint);

    public abstract RewriteBuilder addTrackingUrl(ClickRequest clickRequest);

    public RewriteBuilder addRewriter(Function<Link, Link> rewriter) {
      rewriters.add(rewriter);
      return this;
    }

    public RewriteBuilder useHtmlStrategy() {
      strategy = new HtmlRewriteStrategy();
      return this;
    }

    public RewriteBuilder useTextStrategy() {
      strategy = new TextRewriteStrategy();
      return this;
    }

    public String rewrite(String input) {
      // An empty chain returns the input as is, even if no strategy was chosen.
      if (rewriters.isEmpty()) {
        return input;
      }

      return strategy.rewrite(input, rewriters);
    }
  }

  /**
   * An inner class, so it can reach the enclosing instance's factory and rewriters. Its private
   * constructor means instances come only from createBuilder. Each abstract method delegates to
   * the matching add...Rewriter method.
   */
  class ChainBuilder extends RewriteBuilder {

    private ChainBuilder() {}

    public ChainBuilder addLinkRequestRewriter(EmailRewriteSettings emailRewriteSettings) {
      rewriters.add(linkRequestRewriters.rewriteFor(emailRewriteSettings));
      return this;
    }

    public ChainBuilder addTrackingLinkRewriter(
        int trackingVersion, Optional<Long> ownerId, String dataEndpoint) {
      rewriters.add(linkFactory.trackingFunction(trackingVersion, ownerId, dataEndpoint));
      return this;
    }

    public ChainBuilder addTrackingUrlRewriter(ClickProtos.ClickRequest clickRequest) {
      rewriters.add(trackingUrlRewriters.clickTrackingFunction(clickRequest));
      return this;
    }

    @Override
    public RewriteBuilder addTrackingUrl(ClickRequest clickRequest) {
      return addTrackingUrlRewriter(clickRequest);
    }

    @Override
    public RewriteBuilder addTrackingLink(
        int trackingVersion, Optional ownerId, String dataEndpoint) {
      return addTrackingLinkRewriter(trackingVersion, ownerId, dataEndpoint);
    }

    @Override
    public RewriteBuilder addLinkRequest(EmailRewriteSettings emailRewriteSettings) {
      return addLinkRequestRewriter(emailRewriteSettings);
    }
  }

  /**
   * Null rewriters are skipped. After each step the original link id is put back if the rewriter's
   * result has none. For example, if the original id is "7" and a rewriter returns a link without
   * an id, the result carries "7" again. An existing id on the result is kept.
   */
  @VisibleForTesting
  static Link applyRewriters(
      final List<Function<Link, Link>> rewriters, final Link originalLink) {

    Link link = originalLink;

    for (Function<Link, Link> rewriter : rewriters) {
      if (rewriter != null) {
        link = RewrittenLinks.withLinkId(rewriter.apply(link), originalLink.getLinkId());
      }
    }

    return link;
  }

  interface RewriteStrategy {
    String rewrite(String input, List<Function<Link, Link>> rewriters);
  }

  /**
   * Unlike the HTML strategy, this path does not restore link ids between rewriters.
   */
  static class TextRewriteStrategy implements RewriteStrategy {

    private TextRewriteStrategy() {}

    public String rewrite(final String text, final List<Function<Link, Link>> rewriters) {
      return LinkUtils.replaceLinks(
          text,
          new Function<String, String>() {

            public String apply(final @Nullable String originalLink) {
              // A null or empty match is replaced with an empty string and never reaches the
              // rewriters.
              if (Strings.isNullOrEmpty(originalLink)) {
                return "";
              } else {
                LinkRewriter.LOG.debug("Found link: [[{}]]", originalLink);

                Link rewrittenLink = RewrittenLinks.fromUrl(originalLink);

                for (Function<Link, Link> rewriter : rewriters) {
                  if (rewriter != null) {
                    rewrittenLink = rewriter.apply(rewrittenLink);
                  }
                }

                recordLinkLength(rewrittenLink.getUrl());

                LinkRewriter.LOG.debug(
                    "Replacing link: [[{}]] with rewrittenLink: [[{}]]",
                    originalLink,
                    rewrittenLink);
                return rewrittenLink.getUrl();
              }
            }
          });
    }
  }

  static class HtmlRewriteStrategy implements RewriteStrategy {
    private HtmlRewriteStrategy() {}

    public String rewrite(String input, List<Function<Link, Link>> rewriters) {
      // Null or empty input is returned without parsing.
      if (Strings.isNullOrEmpty(input)) {
        return input;
      }

      Document doc = Jsoup.parse(input);

      // Ordinary links are rewritten first. Jsoup keeps comment contents as text, so links inside
      // comments are not selected here.
      rewriteLinks(doc, rewriters);

      // A cheap search of the original string for the conditional-comment prefix, so the tree walk
      // over comments is skipped for most inputs.
      if (searcher.searchString(input, CONDITIONAL_COMMENT_PREFIX, searchIndex) > -1) {
        rewriteComments(doc, rewriters);
      }

      // Pretty printing was disabled in rewriteLinks, so the output keeps the parsed document's
      // original spacing.
      return doc.outerHtml();
    }

    private void rewriteLinks(Document doc, List<Function<Link, Link>> rewriters) {
      // Only hrefs starting with "http" (which includes https) or "//" are touched; relative links
      // and other schemes stay as they are. Anchors are processed before area tags.
      Iterable<Element> linkElements =
          Iterables.concat(
              doc.select("a[href^=http],a[href^=//]"), doc.select("area[href^=http],area[href^=//]"));

      for (Element linkElement : linkElements) {
        String originalLink = linkElement.attr("href").trim().replaceAll(" ", "%20");
        // A missing attribute yields "", which leaves the Link's linkId unset.
        String originalLinkId = linkElement.attr(LINK_ID_ATTRIBUTE);

        Link rewrittenLink =
            applyRewriters(rewriters, RewrittenLinks.fromUrlAndLinkId(originalLink, originalLinkId));

        recordLinkLength(rewrittenLink.getUrl());

        linkElement.attr("href", rewrittenLink.getUrl());
      }

      doc.outputSettings().prettyPrint(false);
    }

    /** Rewrites all links inside IE conditional comments. */
    private void rewriteComments(Node document, List<Function<Link, Link>> rewriters) {
      // A depth-first walk with an explicit stack. Comment nodes are handled in place and not
      // pushed.
      Deque<Node> stack = new ArrayDeque<>();
      stack.push(document);

      while (!stack.isEmpty()) {
        for (Node child : stack.pop().childNodes()) {
          if (child instanceof Comment) {
            rewriteConditionalComment((Comment) child, rewriters);
          } else {
            stack.push(child);
          }
        }
      }
    }

    /** Processes comment data that look like conditional comment with a link inside it. */
    private void rewriteConditionalComment(Comment comment, List<Function<Link, Link>> rewriters) {
      // The whole comment text must match. Group 1 is "[if ...]>" plus trailing whitespace, group
      // 2 is a body containing " href=", and group 3 is the "<![endif]" tail. The pattern starts
      // at "[if " because the comment data does not include "<!--".
      Matcher commentMatcher =
          CONDITIONAL_LINK_PATTERN.matcher(Strings.nullToEmpty(comment.getData()));

      if (!commentMatcher.matches()) {
        return;
      }

      // A StringBuffer is used because Matcher.appendReplacement and appendTail take a
      // StringBuffer.
      StringBuffer rewrittenCommentData = new StringBuffer(comment.getData().length());
      rewrittenCommentData.append(commentMatcher.group(1));

      Matcher linkMatcher = LINK_TAG_PATTERN.matcher(commentMatcher.group(2));

      // Each complete a or area tag in the body is reparsed, rewritten and spliced back.
      // quoteReplacement keeps "$" and "\" in URLs literal.
      while (linkMatcher.find()) {
        String rewrittenFragment = rewriteFragment(linkMatcher.group(), rewriters);

        linkMatcher.appendReplacement(rewrittenCommentData, Matcher.quoteReplacement(rewrittenFragment));
      }

      linkMatcher.appendTail(rewrittenCommentData);
      rewrittenCommentData.append(commentMatcher.group(3));

      // The comment text is replaced with the original prefix, the rewritten body and the original
      // endif tail.
      comment.attr("comment", rewrittenCommentData.toString());
    }

    private String rewriteFragment(String original, List<Function<Link, Link>> rewriters) {
      // The fragment is wrapped in a full document so Jsoup places the tag in the body.
      // body().html() then returns just the rewritten tag.
      Document doc = Jsoup.parse("<html><body>" + original + "</body></html>");
      rewriteLinks(doc, rewriters);
      return doc.body().html();
    }

    /**
     * The search index is built from the same literal as CONDITIONAL_COMMENT_PREFIX; the two must
     * stay identical.
     */
    private static final BNDMCI searcher = new BNDMCI();
    private static final Object searchIndex = searcher.processString("<!--[if ");

    private static final String CONDITIONAL_COMMENT_PREFIX = "<!--[if ";
    /**
     * DOTALL lets a comment span several lines, and CASE_INSENSITIVE also accepts forms like
     * "[IF". The lazy groups keep the prefix and tail as short as possible.
     */
    private static final Pattern CONDITIONAL_LINK_PATTERN =
        Pattern.compile(
            "^(\\[if .+?\\]>\\s*)(.+? href=.+?)(\\s*<!\\[endif\\])", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * The \1 backreference makes the closing tag match the opening name. A literal space must
     * follow the tag name, and tags without a closing tag are not matched.
     */
    private static final Pattern LINK_TAG_PATTERN =
        Pattern.compile("<(a|area) .+?</\\1>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
  }

  private static void recordLinkLength(String link) {
    // URLs longer than 1032 characters mark linkTooLong; null values and URLs of 1032 characters
    // or fewer mark linkOk. For example, a 1033-character URL counts as too long.
    if (link != null && link.length() > 1032) {
      Metrics.defaultRegistry().newMeter(LinkRewriter.class, "linkTooLong", "link", TimeUnit.MINUTES).mark();
    } else {
      Metrics.defaultRegistry().newMeter(LinkRewriter.class, "linkOk", "link", TimeUnit.MINUTES).mark();
    }
  }
}
