package com.hubspot.content;

/**
 * Results of URL blacklist lookups.
 */
public final class UrlBlacklistLookupResults {

  private UrlBlacklistLookupResults() {
  }

  /**
   * The verdict on one looked-up URL: valid unless a blacklist lists it.
   */
  public static final class UrlResult {
    private final String url;
    private final boolean valid;

    public UrlResult(String url, boolean valid) {
      this.url = url;
      this.valid = valid;
    }

    public String getUrl() {
      return url;
    }

    public boolean isValid() {
      return valid;
    }
  }
}
