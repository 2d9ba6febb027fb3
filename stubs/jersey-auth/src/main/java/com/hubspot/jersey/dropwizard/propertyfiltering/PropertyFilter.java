// Stand-in for an outside library class that cannot be had: the response filter behind
// @PropertyFiltering. Written from the project's callers.
package com.hubspot.jersey.dropwizard.propertyfiltering;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;
import com.sun.jersey.core.header.OutBoundHeaders;
import com.sun.jersey.spi.container.ResourceFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Providers;

public class PropertyFilter implements ResourceFilter, ContainerResponseFilter {
  public static final String PROPERTY_PARAM = "property";

  private final String on;
  private final Providers providers;
  private final ObjectMapper mapper;

  public PropertyFilter(String on, Providers providers, ObjectMapper mapper) {
    this.on = on;
    this.providers = providers;
    this.mapper = mapper;
  }

  @Override
  public ContainerRequestFilter getRequestFilter() {
    return null;
  }

  @Override
  public ContainerResponseFilter getResponseFilter() {
    return this;
  }

  @Override
  public ContainerResponse filter(ContainerRequest request, ContainerResponse response) {
    Object entity = response.getEntity();
    if (entity == null || response.getStatus() < 200 || response.getStatus() >= 300) {
      return response;
    }
    Set<String> properties = parseProperties(request.getQueryParameters().get(PROPERTY_PARAM));
    if (properties.isEmpty()) {
      return response;
    }
    JsonNode tree = toTree(entity, response);
    JsonNode target = tree;
    if (!on.isEmpty()) {
      for (String segment : on.split("\\.")) {
        target = target == null ? null : target.get(segment);
      }
    }
    if (target != null) {
      filter(target, properties);
    }
    response.setEntity(tree, JsonNode.class);
    return response;
  }

  /**
   * Each parameter value may list several properties, separated by commas.
   */
  static Set<String> parseProperties(List<String> values) {
    Set<String> properties = new LinkedHashSet<String>();
    if (values != null) {
      for (String value : values) {
        // A leading "!" means nothing special here, so "!name" is kept as a literal property name.
        // The public property-filtering library for Jackson reads such an entry as an exclusion.
        for (String property : value.split(",")) {
          if (!property.trim().isEmpty()) {
            properties.add(property.trim());
          }
        }
      }
    }
    return properties;
  }

  /**
   * Keeps, in an object or in each object of an array, only the named properties. "a.b" keeps
   * property b inside property a.
   */
  static void filter(JsonNode node, Set<String> paths) {
    if (node.isArray()) {
      for (JsonNode element : node) {
        filter(element, paths);
      }
      return;
    }
    if (!node.isObject()) {
      return;
    }
    Set<String> whole = new LinkedHashSet<String>();
    Map<String, Set<String>> nested = new HashMap<String, Set<String>>();
    for (String path : paths) {
      int dot = path.indexOf('.');
      if (dot < 0) {
        whole.add(path);
      } else {
        String head = path.substring(0, dot);
        if (!nested.containsKey(head)) {
          nested.put(head, new LinkedHashSet<String>());
        }
        nested.get(head).add(path.substring(dot + 1));
      }
    }
    Iterator<Map.Entry<String, JsonNode>> fields = ((ObjectNode) node).fields();
    while (fields.hasNext()) {
      Map.Entry<String, JsonNode> field = fields.next();
      if (whole.contains(field.getKey())) {
        continue;
      }
      if (nested.containsKey(field.getKey())) {
        filter(field.getValue(), nested.get(field.getKey()));
      } else {
        fields.remove();
      }
    }
  }

  /**
   * Writes the entity as the application's own JSON writer would, so that the mapper's settings
   * apply, and reads it back as a tree.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private JsonNode toTree(Object entity, ContainerResponse response) {
    Type type = response.getEntityType() == null ? entity.getClass() : response.getEntityType();
    MessageBodyWriter writer = providers == null ? null
        : providers.getMessageBodyWriter(entity.getClass(), type, response.getAnnotations(), MediaType.APPLICATION_JSON_TYPE);
    try {
      if (writer == null) {
        return mapper.valueToTree(entity);
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      writer.writeTo(entity, entity.getClass(), type, response.getAnnotations(), MediaType.APPLICATION_JSON_TYPE,
          new OutBoundHeaders(), bytes);
      return mapper.readTree(bytes.toByteArray());
    } catch (IOException e) {
      throw new WebApplicationException(e);
    }
  }
}
