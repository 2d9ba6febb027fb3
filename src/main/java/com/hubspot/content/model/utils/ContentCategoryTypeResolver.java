/*
 * Jackson type-resolver builder whose deserializer side always produces a
 * CategoryPropertyTypeDeserializer, which chooses subtypes by category id.
 */
package com.hubspot.content.model.utils;

import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.jsontype.impl.StdTypeResolverBuilder;

import java.util.Collection;

public class ContentCategoryTypeResolver extends StdTypeResolverBuilder {

  @Override
  public TypeDeserializer buildTypeDeserializer(DeserializationConfig config, JavaType baseType, Collection<NamedType> subtypes) {
    // The registered subtypes and the id resolver go unused, because the created deserializer
    // resolves the type from the category id itself.
    return new CategoryPropertyTypeDeserializer(baseType, null, _typeProperty, _typeIdVisible, _defaultImpl);
  }
}
