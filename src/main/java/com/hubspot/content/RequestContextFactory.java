/*
 * Creates a new RequestContext2 for each servlet request. Each one receives the bot user-agent
 * sets, read from configuration when the factory is constructed, and a search-engine table parsed
 * once when the class loads.
 */
package com.hubspot.content;

import com.google.common.base.Splitter;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class RequestContextFactory {
  private static final Multimap<String, String> SEARCH_ENGINE_KEYWORDS = LinkedHashMultimap.create();

  // search engine host part mapped to the query parameter holding the search term
  static {
    // Each comma-separated entry is split at its first colon into an engine and a query parameter.
    // An engine listed more than once keeps every parameter in listed order, and RequestContext2
    // tries them in that order.
    for (String engine : Splitter
      .on(',')
      .split(
        "daum:q,eniro:search_word,naver:query,images.google:q,google:q,yahoo:p,msn:q,bing:q,aol:query,aol:encquery,lycos:query,ask:q,altavista:q,netscape:query,cnn:query,about:terms,mamma:query,alltheweb:q,voila:rdata,virgilio:qs,live:q,baidu:wd,alice:qs,yandex:text,najdi:q,aol:q,mama:query,seznam:q,search:q,wp:szukaj,onet:qt,szukacz:q,yam:k,pchome:q,kvasir:q,sesam:q,ozu:q,terra:query,mynet:q,ekolay:q,rambler:words"
      )
    ) {
      SEARCH_ENGINE_KEYWORDS.put(
        StringUtils.substringBefore(engine, ":"),
        StringUtils.substringAfter(engine, ":")
      );
    }
  }

  private final Set<String> botAgentSubstrings;
  private final Set<String> approvedBotAgents;

  @Inject
  public RequestContextFactory(ConfigSource configSource) {
    // Both sets are read once here and reused for every request context.
    this.botAgentSubstrings =
      configSource.getStringSet("content.rendering.request.bot.agent.substrings");

    this.approvedBotAgents =
      configSource.getStringSet("content.rendering.request.approved.bot.agents");
  }

  public RequestContext2 createRequestContext(HttpServletRequest request) {
    return new RequestContext2(
      request,
      botAgentSubstrings,
      approvedBotAgents,
      SEARCH_ENGINE_KEYWORDS
    );
  }
}
