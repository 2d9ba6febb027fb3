/*
 * Reads the meta payload straight from S3 on each fetch. A new client is made from the stored key
 * and secret, the meta-payload object is read from the bucket, snappy-decoded and parsed as a
 * string map, and the Meta-Version metadata gives the version. Nothing is cached, so every call
 * downloads the full payload.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.jets3t.nine.service.S3Service;
import org.jets3t.nine.service.impl.rest.httpclient.RestS3Service;
import org.jets3t.nine.service.model.S3Object;
import org.jets3t.nine.service.security.AWSCredentials;
import org.xerial.snappy.SnappyInputStream;

/**
 * This is an alternative to the HttpMetaSource that reads the meta payload
 * from S3 directly. It does not provide the ability to register a listener.
 */
public class S3MetaSource implements MetaClient {
  private final String bucket;
  private final String key;
  private final String secret;

  public S3MetaSource(String bucket, String key, String secret)
  {
    this.bucket = bucket;
    this.key = key;
    this.secret = secret;
  }

  @Override
  public MetaSnapshot fetch() throws Exception
  {
    final AWSCredentials creds = new AWSCredentials(key, secret);
    final S3Service client = new RestS3Service(creds);
    final S3Object object = client.getObject(bucket, "meta-payload");

    final SnappyInputStream is = new SnappyInputStream(object.getDataInputStream());
    final Map<String, String> data = new ObjectMapper().readValue(is, new TypeReference<Map<String, String>>() {});

    // The metadata must be a numeric string; a value such as 17 becomes the version, and a
    // negative one is rejected by MetaSnapshot.
    final int version = Integer.valueOf((String) object.getMetadata("Meta-Version"));
    return new MetaSnapshot(data, version);
  }

  @Override
  public void addListener(MetaListener listener) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void close() throws IOException
  {
  }
}
