package com.hubspot.jersey.dropwizard.propertyfiltering;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;

import org.junit.Test;

public class PropertyFilterTest {
  private final ObjectMapper mapper = new ObjectMapper();

  @Test
  public void keepsOnlyTheNamedPropertiesOfEachObject() throws Exception {
    JsonNode page = mapper.readTree("{\"total\":2,\"objects\":[{\"id\":1,\"name\":\"a\",\"meta\":{\"x\":1,\"y\":2}},{\"id\":2,\"name\":\"b\"}]}");
    PropertyFilter.filter(page.get("objects"), PropertyFilter.parseProperties(Arrays.asList("id,meta.y")));
    assertEquals("{\"total\":2,\"objects\":[{\"id\":1,\"meta\":{\"y\":2}},{\"id\":2}]}", page.toString());
  }
}
