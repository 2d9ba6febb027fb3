package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.Deserializers;

import java.io.IOException;
import java.lang.reflect.Modifier;

/**
 * Lets Jackson read a value type that is only an interface or abstract class (such as
 * {@link BuildInfo}): the JSON is read into the type's own builder, the nested
 * {@link ImmutableBuilderBase} subclass that implements the type, and the builder is then built.
 * Types without such a builder are left to the other deserializers.
 */
public class BuilderDeserializers extends Deserializers.Base {

  @Override
  public JsonDeserializer<?> findBeanDeserializer(JavaType type, DeserializationConfig config, BeanDescription beanDesc)
      throws JsonMappingException {
    Class<?> rawClass = type.getRawClass();
    if (!BuilderSource.class.isAssignableFrom(rawClass)
        || !(rawClass.isInterface() || Modifier.isAbstract(rawClass.getModifiers()))) {
      return null;
    }
    Class<?> builderClass = findBuilderClass(rawClass);
    if (builderClass == null) {
      return null;
    }
    return new BuildingDeserializer(builderClass);
  }

  static Class<?> findBuilderClass(Class<?> valueType) {
    for (Class<?> nested : valueType.getDeclaredClasses()) {
      if (ImmutableBuilderBase.class.isAssignableFrom(nested)
          && valueType.isAssignableFrom(nested)
          && !Modifier.isAbstract(nested.getModifiers())) {
        return nested;
      }
    }
    return null;
  }

  static class BuildingDeserializer extends JsonDeserializer<Object> {
    private final Class<?> builderClass;

    BuildingDeserializer(Class<?> builderClass) {
      this.builderClass = builderClass;
    }

    @Override
    public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
      Buildable<?> builder = (Buildable<?>) ctxt.readValue(p, builderClass);
      return builder == null ? null : builder.build();
    }
  }
}
