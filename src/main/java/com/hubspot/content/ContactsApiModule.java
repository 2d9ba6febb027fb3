/*
 * Guice module that wires the contacts API clients. configure binds the serializers and client
 * classes, most as singletons, and installs the cache, content and auth modules. Provider methods
 * supply the named singleton HTTP and NIO clients, a Jackson mapper that ignores unknown JSON
 * fields and handles protobuf messages, and a Crypter whose key material is read through injected
 * values.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.hubspot.jackson.datatype.protobuf.ProtobufModule;

import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;

public class ContactsApiModule extends AbstractGuiceModule {
  public static final String USER_AGENT = "Contacts API Client/3.0";
  public static final String CRYPTER_NAME = "Contacts API Crypter";
  public static final String OBJECT_MAPPER_NAME = "contacts.api.client.forgiving.object.mapper";
  public static final String HTTP_CLIENT_NAME = "Contacts API HttpClient";
  public static final String NIO_HTTP_CLIENT_NAME = "Contacts API NioHttpClient";

  /**
   * Keys for named bindings; ContactsApiClient takes its base URL from BASE_URL_PROPERTY.
   */
  public static final String BASE_URL_PROPERTY = "hubspot.contacts.api.base.url";
  public static final String BASE_URL_NO_VERSION_PROPERTY = "hubspot.contacts.api.base.url.no.version";

  @Override
  protected void configure() {
    bind(EmailCampaignSerializer.class).annotatedWith(Names.named("Contacts API BatchEmailMetaDataTranscoder")).to(EmailCampaignSerializer.class);
    bind(FormSubmissionMapper.class);
    bind(ContactSerializer.class);
    bind(ContactClient.class).in(Singleton.class);
    bind(ContactPropertyClient.class).in(Singleton.class);
    bind(PropertyOptionClient.class).in(Singleton.class);
    bind(GroupClient.class).in(Singleton.class);
    bind(FollowupClient.class).in(Singleton.class);
    bind(ContactListClient.class).in(Singleton.class);
    bind(ImportClient.class).in(Singleton.class);
    bind(ContactsApiClient.class).in(Singleton.class);

    install(new MemcachedModule());
    install(new HubSpotContentModule());
    install(new AutoAuthModule());
  }

  /**
   * Bound under HTTP_CLIENT_NAME, the name ContactsApiClient's constructor asks for; because the
   * binding is a singleton, every injection receives the same client instance.
   */
  @Provides @Singleton @Named(HTTP_CLIENT_NAME)
  HttpClient2 provideHttpClient() {
    return HttpClient2.builder("contacts")
        .setUserAgent(USER_AGENT)
        .build();
  }

  @Provides @Singleton @Named(OBJECT_MAPPER_NAME)
  ObjectMapper provideObjectMapper() {
    return ObjectMapperFactory.INSTANCE.build()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .registerModule(new ProtobufModule());
  }

  @Provides
  @Singleton
  @Named(ContactsApiModule.NIO_HTTP_CLIENT_NAME)
  NioHttpClient provideNioHttpClient() {
    return NioHttpClient.newBuilder("contacts")
            .setUserAgent("Contacts API NIO Client/3.0")
            .build();
  }

  /**
   * Not a singleton, so each injection builds a new Crypter. The reader fetches metadata and key
   * through the injected values on every call, and every key version resolves to the same single
   * key.
   */
  @Provides
  @Named(CRYPTER_NAME)
  @VisibleForTesting
  public Crypter provideCrypter(
      @Named("contacts.keyczar.meta") final Value2<String> metadata,
      @Named("contacts.keyczar.key") final Value2<String> key) throws KeyczarException {

    return new Crypter(new KeyczarReader() {
      @Override
      public String getMetadata() throws KeyczarException {
        return metadata.get();
      }

      @Override
      public String getKey(int version) throws KeyczarException {
        return getKey();
      }

      @Override
      public String getKey() throws KeyczarException {
        return key.get();
      }
    });
  }

}
