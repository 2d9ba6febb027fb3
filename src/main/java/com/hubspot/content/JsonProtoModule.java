/*
 * Jackson module that adds protobuf support to a mapper: one serializer covering any message or
 * builder, and a deserializer lookup that handles message and builder types.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.module.SimpleSerializers;

import java.util.Arrays;

public class JsonProtoModule extends Module {
  @Override
  public String getModuleName() {
    return "JsonProto";
  }

  @Override
  public Version version() {
    // Reports version 0.1.0 with no snapshot label, group or artifact id.
    return new Version(0, 1, 0, null, null, null);
  }

  @Override
  public void setupModule(SetupContext setupContext) {
    setupContext.addSerializers(new SimpleSerializers(Arrays.asList(
        new JsonSerializer[]{
            new ProtoSerializer()
        })));
    setupContext.addDeserializers(new ProtoDeserializers());
  }
}
