/*
 * Jackson annotation introspector that reports no unwrapping name transformer for any member, so
 * @JsonUnwrapped properties are serialized as ordinary nested properties.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.util.NameTransformer;

class NoUnwrappingIntrospector extends JacksonAnnotationIntrospector {

  @Override
  public NameTransformer findUnwrappingNameTransformer(AnnotatedMember member) {
    return null;
  }
}
