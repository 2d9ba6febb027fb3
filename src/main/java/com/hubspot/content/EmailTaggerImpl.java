/*
 * Tags an email request by searching its subject and text for each tag in a comma-separated config
 * value, adding every tag found and marking the request as tagged. The tag list is parsed into
 * patterns preprocessed by the BNDMCI matcher and cached. The cache is reloaded under a lock when
 * more than ten minutes have passed. Both apply and tagContent go through applyTags, which reads
 * the cache through getTags.
 */
package com.hubspot.content;

import com.eaio.stringsearch.BNDMCI;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Atomics;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.ClickProtos.EmailRequest;
import com.hubspot.content.ClickProtos.EmailRequest;
import com.yammer.metrics.annotation.Timed;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton public class EmailTaggerImpl implements ContentTransformer {

  private static final Logger LOG = LoggerFactory.getLogger(EmailTaggerImpl.class);

  private final Value2<String> tagSource;

  /**
   * A zero start together with a null cache makes the first getTags call, made in the constructor,
   * load the tags.
   */
  private final AtomicLong lastRefreshMillis = new AtomicLong(0);
  /**
   * Each reload swaps in a whole new list, so readers see either the old list or the new one.
   */
  private final AtomicReference<List<TagPattern>> cachedTags = Atomics.newReference();

  private final BNDMCI matcher = new BNDMCI();

  @Inject public EmailTaggerImpl(@Named("email.content.tags") Value2<String> tagSource) {
    this.tagSource = tagSource;

    // Pre-populate the cached tags.
    getTags();
  }

  @Override public EmailRequest.Builder apply(EmailRequest.Builder requestBuilder) {
    applyTags(requestBuilder);

    return requestBuilder;
  }


  @Timed public void applyTags(EmailRequest.Builder requestBuilder) {
    // Returning early on an already-tagged request keeps a request passed through twice from
    // getting the same tags added again.
    if (requestBuilder.getContentTagged()) {
      return;
    }

    // A missing field becomes an empty string so both fields can be searched the same way.
    String subject = requestBuilder.hasSubject() ? requestBuilder.getSubject() : "";
    String text = requestBuilder.hasText() ? requestBuilder.getText() : "";

    for (TagPattern needleToTag : getTags()) {
      // searchString returns -1 when there is no match; a tag found in either field is added once.
      if ((matcher.searchString(subject, needleToTag.tag, needleToTag.pattern) > -1) || (matcher.searchString(text, needleToTag.tag,
          needleToTag.pattern) > -1)) {
        requestBuilder.addTags(needleToTag.tag);
      }
    }

    // Set even when no tag matched, so the request is never scanned again.
    requestBuilder.setContentTagged(true);
  }

  @Timed
  public EmailRequest tagContent(EmailRequest request) {
    // The same instance is returned without a rebuild.
    if (request.getContentTagged()) {
      return request;
    }
    EmailRequest.Builder requestBuilder = request.toBuilder();
    applyTags(requestBuilder);
    return requestBuilder.build();

  }

  private List<TagPattern> getTags() {
    long currentTimeMillis = System.currentTimeMillis();

    // The unlocked check is the fast path; the locked recheck lets only one thread reload when
    // several pass the first check. Example: a refresh at 0 ms and a call at 600,001 ms exceeds
    // 600,000 ms and reloads.
    if (currentTimeMillis - lastRefreshMillis.get() > TimeUnit.MINUTES.toMillis(10) || cachedTags.get() == null) {
      synchronized (this) {
        if (currentTimeMillis - lastRefreshMillis.get() > TimeUnit.MINUTES.toMillis(10) || cachedTags.get() == null) {
          // The timestamp is set before loading, so a throwing loadTags leaves the old list cached
          // until the next window, or null so the next call retries.
          lastRefreshMillis.set(currentTimeMillis);
          cachedTags.set(loadTags());
        }
      }
    }

    return cachedTags.get();
  }

  private List<TagPattern> loadTags() {
    List<TagPattern> tags = Lists.newArrayList();

    // Only the whole value is trimmed, not each piece: "a, b" yields "a" and " b", while "a,,b"
    // yields "a" and "b".
    for (String token : Splitter.on(",").omitEmptyStrings().split(tagSource.get().trim())) {
      // Length is counted in platform-default-charset bytes; an oversized token is logged and
      // skipped while the rest still load.
      if (token.getBytes().length > 32) {
        LOG.error("Cannot tag " + token + " because its length is greater than 32 bytes.", new RuntimeException("Unable to tag email"));
      } else {
        tags.add(new TagPattern(matcher.processString(token), token));
      }
    }

    return tags;
  }


  /**
   * Pairs a tag with its preprocessed pattern so processString runs once per reload rather than
   * once per email.
   */
  static class TagPattern {
    private final String tag;
    private final Object pattern;

    private TagPattern(Object pattern, String tag) {
      this.pattern = pattern;
      this.tag = tag;
    }
  }
}
