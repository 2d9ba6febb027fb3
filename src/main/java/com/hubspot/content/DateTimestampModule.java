/*
 * Works through the setup context's owner: when the module is registered, both nanosecond
 * timestamp features are switched off on that mapper and the rest of its configuration is left as
 * it is.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Disables WRITE_DATE_TIMESTAMPS_AS_NANOSECONDS and
 * READ_DATE_TIMESTAMPS_AS_NANOSECONDS on the owning ObjectMapper.
 */
public class DateTimestampModule extends SimpleModule {
  @Override
  public void setupModule(Module.SetupContext context) {
    ObjectCodec codec = context.getOwner();
    // The owner is typed only as ObjectCodec; if it is not an ObjectMapper, the module changes
    // nothing.
    if (codec instanceof ObjectMapper) {
      ObjectMapper mapper = (ObjectMapper) codec;
      mapper.configure(SerializationFeature.WRITE_DATE_TIMESTAMPS_AS_NANOSECONDS, false);
      mapper.configure(DeserializationFeature.READ_DATE_TIMESTAMPS_AS_NANOSECONDS, false);
    }
  }
}
