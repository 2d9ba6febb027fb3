/*
 * Guice module with no bindings of its own that provides two singletons for limits usage uploads:
 * an S3 client built from a named key and secret, and the bucket name paired with an environment
 * folder. Each is exposed only under its own binding annotation, so an injection point must carry
 * that annotation to receive it.
 */
package com.hubspot.content;

import com.google.inject.BindingAnnotation;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jets3t.nine.service.S3Service;
import org.jets3t.nine.service.S3ServiceException;
import org.jets3t.nine.service.impl.rest.httpclient.RestS3Service;
import org.jets3t.nine.service.security.AWSCredentials;

public class ContentModule9 extends AbstractGuiceModule {

  @Override
  public void configure() {
  }

  @Singleton
  @Provides
  @LimitsS3Binding
  public S3Service provideS3Service(
    @Named("hubs.limitsusage.s3.key") String accessKeyId,
    @Named("hubs.limitsusage.s3.secret") String secretKey
  ) throws S3ServiceException {
    AWSCredentials credentials = new AWSCredentials(accessKeyId, secretKey);
    return new RestS3Service(credentials);
  }

  @Singleton
  @Provides
  @LimitsBucketBinding
  public LimitsUsageUploader.BucketConfig provideBucketConfig(
    @Named("hubs.limitsusage.s3.bucket.name") String bucketName,
    Environment2 environment
  ) throws S3ServiceException {
    // Only PROD maps to prod; every other environment type, not just QA, maps to qa.
    String envKey = environment.getType() == Environment2.EnvironmentType.PROD ? "prod" : "qa";
    return new LimitsUsageUploader.BucketConfig(bucketName, envKey);
  }


  @BindingAnnotation
  @Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
  @Retention(RetentionPolicy.RUNTIME)
  public @interface LimitsBucketBinding {}

  @BindingAnnotation
  @Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
  @Retention(RetentionPolicy.RUNTIME)
  public @interface LimitsS3Binding {}

}
