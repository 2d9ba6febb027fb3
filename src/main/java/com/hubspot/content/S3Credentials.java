/*
 * Immutable holder for a bucket name, key and secret, each set once in the constructor with no
 * validation; nulls are accepted.
 */
package com.hubspot.content;

public class S3Credentials {
    private final String bucket;
    private final String key;
    private final String secret;

    public S3Credentials(String bucket, String key, String secret) {
        this.bucket = bucket;
        this.key = key;
        this.secret = secret;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }
}
