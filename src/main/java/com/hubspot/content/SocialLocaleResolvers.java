/*
 * Holds one LocaleResolver per social network, each built eagerly in the constructor. An
 * unreadable locale resource makes construction fail, and getResolver returns null only for a null
 * network.
 */
package com.hubspot.content;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class SocialLocaleResolvers {

  public enum Network {
    FACEBOOK, LINKED_IN, TWITTER, GOOGLE_PLUS
  }

  private final Map<Network, LocaleResolver> resolvers = new HashMap<>();

  public SocialLocaleResolvers() throws Exception {
    resolvers.put(Network.FACEBOOK, new FacebookLocaleResolver());
    resolvers.put(Network.LINKED_IN, new LinkedInLocaleResolver());
    resolvers.put(Network.TWITTER, new TwitterLocaleResolver());
    resolvers.put(Network.GOOGLE_PLUS, new GooglePlusLocaleResolver());
  }

  public LocaleResolver getResolver(Network network) {
    return resolvers.get(network);
  }
}
