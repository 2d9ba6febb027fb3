package com.hubspot.jackson.datatype.protobuf;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;

import org.junit.Test;

public class ProtobufModuleTest {
  @Test
  public void writesAndReadsAMessage() throws Exception {
    ObjectMapper mapper = new ObjectMapper().registerModule(new ProtobufModule());
    Struct struct = Struct.newBuilder().putFields("name", Value.newBuilder().setStringValue("x").build()).build();
    String json = mapper.writeValueAsString(struct);
    assertEquals("{\"name\":\"x\"}", mapper.readTree(json).toString());
    assertEquals(struct, mapper.readValue(json, Struct.class));
  }
}
