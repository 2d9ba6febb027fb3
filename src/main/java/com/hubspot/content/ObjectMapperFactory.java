package com.hubspot.content;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.fasterxml.jackson.datatype.jsr310.JSR310Module;

import java.util.Collection;
import java.util.Collections;

/**
 * An object mapper factory; this mapper will register all the standard modules (joda, guava, etc).
 * 
 */
public enum ObjectMapperFactory {
  /**
   * Enum singleton; the factory holds no state, and each build call configures a fresh mapper.
   */
  INSTANCE;
  
  /** Returns a NEW object mapper with no additional modules registered to it. */
  public ObjectMapper build() {
    return buildWithModules(Collections.<Module>emptyList());
  }
  
  /** Returns a NEW object mapper with the given {@code modules} registered to it. */
  public ObjectMapper buildWithModules(Collection<? extends Module> modules) {
    final ObjectMapper mapper = new ObjectMapper();
    // Standard modules are registered before the caller's modules, so the caller's modules come
    // last.
    configureMapper(mapper);
    for (Module module : modules) {
      mapper.registerModule(module);
    }
    return mapper;
  }
  
  /** Modifies the given {@code mapper} to include custom serializers, modules, and features. */
  public ObjectMapper configureMapper(ObjectMapper mapper) {
    mapper.registerModule(new GuavaModule());
    mapper.registerModule(new JodaModule());
    mapper.registerModule(new JsonProtoModule());
    mapper.registerModule(new BuilderModule());
    mapper.registerModule(new Jdk8Module());
    mapper.registerModule(new JSR310Module());
    mapper.registerModule(new DateTimestampModule());

    // Input containing comments fails to parse.
    mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, false);
    // Closing a parser or generator also closes its underlying stream, including streams passed to
    // JsonWriter or JsonStreamReader.
    mapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
    mapper.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, true);
    // Properties without a matching target member are ignored instead of failing deserialization.
    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    mapper.setSerializerProvider(new ViewAwareSerializerProvider());
    
    return mapper;
  }
}
