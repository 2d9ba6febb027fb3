/*
 * Unchecked exception carrying an S3 HTTP status and message. Because it is unchecked, it can be
 * thrown from inside future callbacks.
 */
package com.hubspot.content;

public class S3UploadException extends RuntimeException {

  private static final String FORMAT = "Upload to S3 failed with status code %d: %s";

  public S3UploadException(int statusCode, String statusMessage) {
    super(String.format(FORMAT, statusCode, statusMessage));
  }

}
