/*
 * Picks the concrete Content subclass for a JSON object from its numeric category id rather than
 * from a type-id property. It reads the whole object into a tree, chooses a JavaType from that
 * tree, then replays the tree through a fresh parser into the deserializer Jackson finds for the
 * chosen type. The category lookup happens only when the declared base type is Content itself. Any
 * other base type is used as it stands. ContentCategoryTypeResolver builds instances with no
 * type-id resolver, so the type-id machinery of the parent class is bypassed.
 */
package com.hubspot.content.model.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.impl.AsPropertyTypeDeserializer;
import com.fasterxml.jackson.databind.node.TreeTraversingParser;
import com.fasterxml.jackson.databind.type.SimpleType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.Page;

import java.io.IOException;
import java.util.Optional;

public class CategoryPropertyTypeDeserializer extends AsPropertyTypeDeserializer {
  private static final long serialVersionUID = -1123746253886428692L;
  /**
   * Used as the lookup key when the JSON has no integral category id.
   */
  private static final int DEFAULT_CATEGORY_ID = Category.UNMAPPED.getId();

  /**
   * A category id not listed here makes findContentClass fall back to UNMAPPED. UNMAPPED is also the
   * fallback when no id is present, so a missing id yields Page.
   */
  private static final ImmutableMap<Integer, Class<? extends Content>> CATEGORY_CLASS_MAP = ImmutableMap.<Integer, Class<? extends Content>>builder()
      .put(Category.UNMAPPED.getId(), Page.class)
      .put(Category.LANDING_PAGE.getId(), Page.class)
      .put(Category.EMAIL.getId(), Email.class)
      .put(Category.BLOG_POST.getId(), BlogPost.class)
      .put(Category.SITE_PAGE.getId(), Page.class)
      .put(Category.LEGACY_PAGE.getId(), Page.class)
      .build();

  public CategoryPropertyTypeDeserializer(JavaType bt, TypeIdResolver idRes, String typePropertyName,
                                                 boolean typeIdVisible, Class<?> defaultImpl) {
    // The parent class wants a JavaType, so the default implementation class is converted, and a
    // null default stays null.
    super(bt, idRes, typePropertyName, typeIdVisible,
        defaultImpl == null ? null : TypeFactory.defaultInstance().constructType(defaultImpl));
  }

  public CategoryPropertyTypeDeserializer(AsPropertyTypeDeserializer src,
                                          BeanProperty property) {
    super(src, property);
  }

  @Override
  public TypeDeserializer forProperty(BeanProperty prop) {
    // Reuses this instance when the property is unchanged, and otherwise returns a copy bound to
    // the new property.
    return prop == _property ? this : new CategoryPropertyTypeDeserializer(this, prop);
  }

  @Override
  public Object deserializeTypedFromObject(JsonParser jp, DeserializationContext context) throws IOException {
    // Reading the full object consumes it from jp, which lets the category id be inspected before
    // any deserializer is chosen.
    JsonNode node = jp.readValueAsTree();
    JavaType type = resolveJavaType(node);

    JsonParser parser = new TreeTraversingParser(node, jp.getCodec());
    // A new TreeTraversingParser starts before the first token, so it is advanced onto the object
    // start that the value deserializer expects.
    if (parser.getCurrentToken() == null) {
      parser.nextToken();
    }

    // When both types are the same JavaType kind, the base type is narrowed to the resolved raw
    // class, and that narrowed type is used in place of the freshly built one.
    if (_baseType != null && _baseType.getClass() == type.getClass()) {
      type = _baseType.forcedNarrowBy(type.getRawClass());
    }

    return context.findContextualValueDeserializer(type, _property).deserialize(parser, context);
  }

  private JavaType resolveJavaType(JsonNode node) {
    JavaType type;

    // Only the Content base triggers the category lookup, so a property declared as a specific
    // subclass keeps that subclass.
    if (!_baseType.getRawClass().equals(Content.class)) {
      type = _baseType;
    } else {
      type = SimpleType.construct(findContentClass(getCategoryId(node)));
    }

    return type;
  }

  private Optional<Integer> getCategoryId(JsonNode node) {
    Integer categoryId = null;

    // The camelCase key is checked first, and only integral numbers count. For example,
    // {"categoryId":"3","category_id":3} yields 3 from the second key, because a string value is
    // skipped.
    if (node.get("categoryId") != null && node.get("categoryId").isIntegralNumber()) {
      categoryId = node.get("categoryId").asInt();
    } else if (node.get("category_id") != null && node.get("category_id").isIntegralNumber()) {
      categoryId = node.get("category_id").asInt();
    }

    return Optional.ofNullable(categoryId);
  }

  /**
   * An absent id becomes DEFAULT_CATEGORY_ID. An id that is not among the map keys hits
   * getOrDefault, which returns the UNMAPPED entry. Both cases therefore give Page.
   */
  private Class<? extends Content> findContentClass(Optional<Integer> categoryId) {
    return CATEGORY_CLASS_MAP.getOrDefault(categoryId.orElse(DEFAULT_CATEGORY_ID),
        CATEGORY_CLASS_MAP.get(DEFAULT_CATEGORY_ID));
  }
}
