/*
 * Exposes an entity class's properties as Jackson sees them for serialization under the
 * ApiFieldPath view, and flattens a bean into a name-to-value map. getPropertyMap keys Jackson's
 * property definitions by logical name. toMap walks that map and stores each readable value,
 * turning some values into JSON strings. rawType, genericType and findAnnotation each look at the
 * field first, then the getter, then the setter.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.google.common.base.Throwables;
import com.google.common.primitives.Primitives;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class BeanUtils {
    /**
     * Keys are Jackson's logical property names. Collectors.toMap throws IllegalStateException if
     * two properties share a name.
     */
    public static Map<String, BeanPropertyDefinition> getPropertyMap(Class<?> clazz) {
        return introspectSerialization(clazz).findProperties()
                .stream()
                .collect(Collectors.toMap(BeanPropertyDefinition::getName, Function.identity()));
    }

    public static Map<String, Object> toMap(Object obj) {
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, BeanPropertyDefinition> propertyEntry : getPropertyMap(obj.getClass()).entrySet()) {
            BeanPropertyDefinition property = propertyEntry.getValue();
            // Properties Jackson could not serialize, such as setter-only ones, are left out of
            // the map.
            if (!property.couldSerialize()) {
                continue;
            }
            // Reads through the accessor Jackson picked for serialization, which is either the
            // getter or the field.
            Object value = property.getAccessor().getValue(obj);
            // A null value is stored as null. A value is stored as a JSON string when it has
            // JsonDefault, or when its runtime class does not fit the declared type. For example,
            // an int field holding an Integer is kept as is, because Primitives.wrap(int.class) is
            // Integer.
            if (value != null
                    && (hasAnnotation(property, JsonDefault.class)
                    || !Primitives.wrap(rawType(property)).isAssignableFrom(value.getClass()))) {
                try {
                    value = JsonUtils.getMapper().writeValueAsString(value);
                }
                catch (JsonProcessingException e) {
                    // The checked Jackson exception is rethrown unchecked, so a failure stops the
                    // whole conversion.
                    throw Throwables.propagate(e);
                }
            }
            out.put(propertyEntry.getKey(), value);
        }
        return out;
    }

    /**
     * Returns the field's declared type, else the getter's return type, else the first setter
     * parameter's type, else null.
     */
    public static Class<?> rawType(BeanPropertyDefinition property) {
        Class<?> type = null;
        if (property.hasField()) {
            type = property.getField().getAnnotated().getType();
        } else if (property.hasGetter()) {
            type = property.getGetter().getRawReturnType();
        } else if (property.hasSetter()) {
            type = property.getSetter().getRawParameterType(0);
        }
        return type;
    }

    /**
     * Follows the same order as rawType but keeps type arguments, so it gives List<String> rather
     * than List.
     */
    public static Type genericType(BeanPropertyDefinition property) {
        Type type = null;
        if (property.hasField()) {
            type = property.getField().getGenericType();
        } else if (property.hasGetter()) {
            type = property.getGetter().getGenericType();
        } else if (property.hasSetter()) {
            type = property.getSetter().getGenericParameterType(0);
        }
        return type;
    }

    public static boolean hasAnnotation(BeanPropertyDefinition property, Class<? extends Annotation> annotationType) {
        return findAnnotation(property, annotationType) != null;
    }

    /**
     * Attempt to find an annotation on the bean property in the following order:
     * <ul>
     * <li>Field annotations</li>
     * <li>Getter annotations</li>
     * <li>Setter annotations</li>
     * </ul>
     */
    public static <T extends Annotation> T findAnnotation(BeanPropertyDefinition property, Class<T> annotationType) {
        // The first location that carries the annotation wins, so a field annotation hides a
        // different one on the getter.
        if (property.hasField() && property.getField().getAnnotation(annotationType) != null) {
            return property.getField().getAnnotation(annotationType);
        } else if (property.hasGetter() && property.getGetter().getAnnotation(annotationType) != null) {
            return property.getGetter().getAnnotation(annotationType);
        } else if (property.hasSetter() && property.getSetter().getAnnotation(annotationType) != null) {
            return property.getSetter().getAnnotation(annotationType);
        }
        return null;
    }
    
    /**
     * Uses the serialization config with the ApiFieldPath view, so only properties visible when
     * serializing in that view are introspected.
     */
    private static BeanDescription introspectSerialization(Class<?> clazz) {
        return JsonUtils.getMapper().getSerializationConfig()
            .withView(ApiFieldPath.class)
            .introspect(JsonUtils.getMapper().getTypeFactory().constructType(clazz));
    }
}
