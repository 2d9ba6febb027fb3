/*
 * Flags delivery samples whose raw content carries an x-barracuda header, and ties them to a
 * category through a CID lookup. matchContext decodes the raw bytes as UTF-8 and checks for the
 * header. findCid then walks each Return-Path or X-HubSpot-Cid value in turn and asks the injected
 * CidLookup to resolve it. The first value that resolves yields a single
 * BARRACUDA_INBOUND_ATTACHMENT response; otherwise the result is empty.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.hubspot.content.BounceTypes.ProtectorMessages.ProtectorType;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BarracudaAttachmentParser implements ContextMatcher {
  private static final Logger LOGGER = LoggerFactory.getLogger(BarracudaAttachmentParser.class);

  private static final String BARRACUDA_HEADER = "x-barracuda-[a-z-]+";
  /**
   * Group 1 is the first run of non-whitespace after the colon, so "Return-Path: <bounce-id>"
   * yields "<bounce-id>" with its angle brackets. The header name matches in any case.
   */
  private static final Pattern CID_PATTERN = Pattern.compile("(?:Return-Path|X-HubSpot-Cid):\\s*(\\S+)", Pattern.CASE_INSENSITIVE);


  private final CidLookup cidResolver;

  @Inject
  public BarracudaAttachmentParser(CidLookup cidResolver) {
    this.cidResolver = cidResolver;
  }

  @Override
  public Collection<ProtectorMatchResponse> matchContext(DeliveryProtos.DeliverySample event) {
    String fullRcContent = event.getRawContent().toStringUtf8();

    // The header name is matched in any case and anywhere in the decoded text, not only in a
    // header block.
    boolean foundBarracuda = Pattern.compile(BARRACUDA_HEADER, Pattern.CASE_INSENSITIVE)
        .matcher(fullRcContent).find();

    if (foundBarracuda) {
      Optional<MatchCategory> cid = findCid(fullRcContent);

      if (cid.isPresent()) {
        return ImmutableSet.of(ProtectorMatchResponse.builder()
            .withCategory(Optional.of(cid.get()))
            .withProtectorMatcherType(ProtectorMatcherType.BARRACUDA_INBOUND_ATTACHMENT)
            .withProtectorType(ProtectorType.BARRACUDA_INBOUND_ATTACHMENT)
            .build());
      } else {
        // A Barracuda header with no resolvable CID logs the whole decoded message and falls
        // through to the empty result, rather than returning a response without a category.
        LOGGER.warn("Successfully matched protector but could not find cid: {}", fullRcContent);
      }
    }

    return Collections.emptyList();
  }

  private Optional<MatchCategory> findCid(String messageContent) {
    Matcher matcher = CID_PATTERN.matcher(messageContent);

    // Candidates are tried in the order they appear, and the loop stops at the first one the
    // lookup resolves; values the lookup rejects are skipped without logging.
    while (matcher.find()) {
      Optional<MatchCategory> cidMatcher = cidResolver.findByCid(matcher.group(1));
      if (cidMatcher.isPresent()) {
        return cidMatcher;
      }
    }
    return Optional.empty();
  }
}
