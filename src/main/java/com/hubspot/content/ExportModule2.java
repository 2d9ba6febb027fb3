/*
 * Guice module for exports. It installs the shared modules and binds the S3 credentials, S3
 * client, multipart uploader and slug generator, the first three under the name "exports".
 */
package com.hubspot.content;

import com.github.slugify.Slugify;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.IOException;

import org.jets3t.nine.service.S3Service;
import org.jets3t.nine.service.S3ServiceException;
import org.jets3t.nine.service.impl.rest.httpclient.RestS3Service;
import org.jets3t.nine.service.security.AWSCredentials;
import org.jets3t.nine.service.utils.MultipartUtils;

public class ExportModule2 extends ClassEqualityModule {
  @Override
  protected void configure() {
    install(new HubSpotContentModule());
    install(new HttpClientModule());
    install(new TaskServiceModule());
    install(new EmailModule2());
    install(new ContentModule6());
    install(new PeanoModule());
  }

  @Provides
  @Singleton
  @Named("exports")
  public AWSCredentials provideCredentials(@Named("aws.key") String accessKey, @Named("aws.secret") String secretKey) throws S3ServiceException {
    // Built once from the aws.key and aws.secret bindings; the S3 client below wraps them and is
    // also a singleton.
    return new AWSCredentials(accessKey, secretKey);
  }

  @Provides
  @Singleton
  @Named("exports")
  public S3Service provideS3Service(@Named("exports") AWSCredentials credentials) throws S3ServiceException {
    return new RestS3Service(credentials);
  }

  /**
   * Not a singleton, so each injection gets a new instance. The part size falls back to
   * 1024*1024*1024 bytes (1 GiB) when exports.s3.multipart.max.part.size is unset.
   */
  @Provides
  @Named("exports")
  public MultipartUtils provideMultipartUtils(@Named("exports") S3Service s3Service, ConfigSource config) {
    return new MultipartUtils(config.getOptionalLong("exports.s3.multipart.max.part.size").or(1024L * 1024L * 1024L));
  }

  @Provides
  @Singleton
  public Slugify provideSlugify() throws IOException {
    return new Slugify();
  }
}
