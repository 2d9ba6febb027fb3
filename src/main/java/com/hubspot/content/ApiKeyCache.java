/*
 * Caches API key records in a memcached client under keys made of a fixed prefix plus the key
 * string. A static initializer creates the shared client once, when the class loads. The static
 * put, remove and load methods all go through that client, and each logs and swallows any client
 * exception, so callers never see cache failures.
 */
package com.hubspot.content;

import net.spy.memcached.MemcachedClientIF;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiKeyCache {
  private static final Logger LOG = LoggerFactory.getLogger(ApiKeyCache.class);
  
  private static String apiKeyPrefix = "ApiKeyManager_apiKey_";

  /**
   * Shared by every static method and assigned only in initialize.
   */
  private static MemcachedClientIF memcachedClient;

  static { 
    try { initialize(); } 
    catch (Exception e) { 
      LOG.error("Exception initializaing AccessTokenCacheManager.", e); 
      // Rethrowing makes class loading fail, so later use of the class throws NoClassDefFoundError
      // instead of running with a null client.
      throw new ExceptionInInitializerError(e);
    } 
  }

  private synchronized static void initialize() throws Exception {
    LOG.info("Initializing ApiKeyCacheManager...");
    memcachedClient = new EmptyMemcachedClient();
    LOG.info("Done initializing ApiKeyCacheManager.");
  }

  public static void putApiKey(ApiKeyInfo apiKeyInfo) {

    Validate.notNull(apiKeyInfo);
    // Cached API keys expire after one day
    int exp = 60 * 60 * 24;
    try {
      memcachedClient.set(apiKeyPrefix + apiKeyInfo.getApiKey(), exp, apiKeyInfo);
    } catch (Exception e) {
      LOG.error("Exception updating memcached with key: ", e);
    }
  }

  public static void removeApiKey(ApiKeyInfo apiKeyInfo) {

    Validate.notNull(apiKeyInfo);
    try {
      memcachedClient.delete(apiKeyPrefix + apiKeyInfo.getApiKey());
    } catch (Exception e) {
      LOG.error("Exception removing key from memcached: ", e);
    }
  }

  public static ApiKeyInfo loadApiKey(String apiKey) {

    ApiKeyInfo info = null;
    
    long start = System.currentTimeMillis();
    try {
      // A cache miss and a caught exception both leave info null, so callers cannot tell them
      // apart.
      info = (ApiKeyInfo) memcachedClient.get(apiKeyPrefix + apiKey);
    } catch (Exception e) {
      LOG.error("Exception accessing key from memcached: ", e);
    }
    if (info != null && LOG.isDebugEnabled())
      LOG.debug("Time to get API key from memcached=" + (System.currentTimeMillis() - start) + "ms");

    return info;
  }
}
