/*
 * Guice wiring for templates: it installs the content module, binds TemplateDAO through portal-id
 * sharding, and provides AWS credentials and an S3 client built from config values.
 */
package com.hubspot.content.data.templates;

import com.google.inject.Provides;
import com.google.inject.name.Named;
import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ConfigValue;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.data.content.ContentModule;

import org.jets3t.nine.service.S3Service;
import org.jets3t.nine.service.S3ServiceException;
import org.jets3t.nine.service.impl.rest.httpclient.RestS3Service;
import org.jets3t.nine.service.security.AWSCredentials;

public class TemplateModule extends ClassEqualityModule {
  @Override
  protected void configure() {
    install(new ContentModule());
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class).bind(TemplateDAO.class);
  }

  /**
   * With no scope annotation, Guice calls this on each injection, reading both config values each
   * time.
   */
  @Provides
  public AWSCredentials provideAwsCredentials(
      @Named("cos.aws.key") ConfigValue<String> awsKey,
      @Named("cos.aws.secret") ConfigValue<String> awsSecret) {
    return new AWSCredentials(awsKey.get(), awsSecret.get());
  }

  /**
   * Builds the S3 client from the provided credentials; its constructor can throw
   * S3ServiceException, which this method declares.
   */
  @Provides
  public S3Service provideS3Service(AWSCredentials awsCredentials) throws S3ServiceException {
    return new RestS3Service(awsCredentials);
  }
}
