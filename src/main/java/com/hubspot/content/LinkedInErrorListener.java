package com.hubspot.content;

/**
 * Told of each bad-request error that a LinkedIn client meets.
 */
public interface LinkedInErrorListener {

  void onError(LinkedInBadRequestException e);
}
