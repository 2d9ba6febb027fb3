/*
 * Describes how a Facebook type and a wrapper type convert into each other: the two classes, the
 * fields involved and a reader function. Unless a writer is supplied, the wrapper becomes request
 * parameters by serializing it with a mapper that uses snake_case property names, so a property
 * such as dateStart is sent as date_start.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.common.collect.Iterables;
import com.restfb.Parameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class FacebookTypeMapping<FBType, HSType> {
  /**
   * A copy is made so that setting the naming strategy leaves the shared Json.mapper unchanged.
   */
  public static final ObjectMapper mapper = Json.mapper.copy().setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);

  public abstract Class<FBType> getWrappedClass();

  public abstract Class<HSType> getWrapperClass();

  public abstract Set<HasValue> getFields();

  public abstract Function<FBType, HSType> getFromFacebook();

  @Value.Default
  public Function<HSType, Parameter[]> getToFacebook() {
    // Each property except id and except null values becomes one parameter, in the tree's field
    // order. For example, an object with name "Ad", count 3 and id 5 yields name=Ad and count=3.
    return (object) -> {
      final JsonNode node = mapper.valueToTree(object);
      List<Parameter> parameters = new ArrayList<>();
      for (Iterator<Map.Entry<String, JsonNode>> iterator = node.fields(); iterator.hasNext(); ) {
        Map.Entry<String, JsonNode> pair = iterator.next();
        if (!pair.getKey().equals("id") && !(pair.getValue() instanceof NullNode)) {
          try {
            final String value;
            if (pair.getValue() instanceof TextNode) {
              // Text values are passed as the plain string so they are not quoted a second time
              value = pair.getValue().textValue();
            } else {
              // Any other value is written as its JSON representation
              value = mapper.writeValueAsString(pair.getValue());
            }
            parameters.add(Parameter.with(pair.getKey(), value));
          } catch (JsonProcessingException e) {
            final String error = String.format("Failed to serialize %s", pair.getKey());
            throw ErrorResponses.tokenErrorBuilder().withErrorType(AdPlatformError.FACEBOOK_FAILED_TO_UNWRAP_WRAPPER_OBJECT.toString()).withCause(e).withMessage(error).build();
          }
        }
      }
      return Iterables.toArray(parameters, Parameter.class);
    };
  }
}
