/*
 * Binds a protobuf message parameter of a JDBI SQL object method as named statement parameters.
 * The annotation's attributes pick the name prefix, name case, enum conversion and whether the
 * serialized bytes are bound too. ProtoBindFactory hands JDBI the single ProtoMessageBinder, which
 * reads those attributes on each bind. Every non-message field is bound under its converted name,
 * enum values become names or numbers, and the whole message can be added as one byte array,
 * optionally compressed.
 */
package com.hubspot.content;

import static com.google.common.base.CaseFormat.LOWER_CAMEL;
import static com.google.common.base.CaseFormat.LOWER_UNDERSCORE;

import com.google.common.base.CaseFormat;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor.JavaType;
import com.google.protobuf.Message;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.skife.jdbi.v2.SQLStatement;
import org.skife.jdbi.v2.sqlobject.Binder;
import org.skife.jdbi.v2.sqlobject.BinderFactory;
import org.skife.jdbi.v2.sqlobject.BindingAnnotation;

@BindingAnnotation(ProtoBind.ProtoBindFactory.class)
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoBind {
  enum ProtoMessageBinder implements Binder<ProtoBind, Message> {
    INSTANCE;

    /**
     * Every Java type except MESSAGE, so nested message fields are skipped and only scalar,
     * string, bytes and enum values are bound.
     */
    private static Set<JavaType> scalarTypes = EnumSet.complementOf(EnumSet.of(JavaType.MESSAGE));

    public void bindMessage(SQLStatement<?> q, ProtoBind bind, Message message) {
      String prefix;
      // The default value is a sentinel meaning no prefix; otherwise a value "row" gives names
      // like "row.portalId".
      if ("___jdbi_bare___".equals(bind.value())) {
        prefix = "";
      } else {
        prefix = bind.value() + ".";
      }

      for (FieldDescriptor descript : message.getDescriptorForType().getFields()) {
        if (scalarTypes.contains(descript.getJavaType())) {
          // Field names are lower underscore; with the default case format "portal_id" becomes
          // "portalId".
          String key = LOWER_UNDERSCORE.to(bind.caseFormat(), descript.getName());

          // Convert value to one that can be handled natively by JDBC
          Object value = message.getField(descript);
          if (descript.getJavaType() == JavaType.ENUM) {
            // A repeated enum field yields a collection, which is bound as a list of converted
            // values.
            if (descript.isRepeated()) {
              List<Object> enumValues = new ArrayList<>();
              for (Object val : (Collection<EnumValueDescriptor>) value) {
                enumValues.add(toBindValue((EnumValueDescriptor) val, bind.enumBinding()));
              }
              value = enumValues;
            } else {
              value = toBindValue((EnumValueDescriptor) value, bind.enumBinding());
            }
          }

          q.bind(prefix + key, value);
        }
      }

      // The full message is serialized and bound under bytesName, "proto" by default, so with
      // prefix "row" the name is "row.proto".
      if (bind.includeBytes()) {
        byte[] body;
        switch(bind.compression()) {
        case NONE:
          body = message.toByteArray();
          break;
        case GZIP:
          body = Gzip.compress(message.toByteArray());
          break;
        case SNAPPY:
          body = Compression2.compress(message.toByteArray());
          break;
        default:
          throw new IllegalArgumentException("Unrecognized compression: " + bind.compression());
        }

        q.bind(prefix + bind.bytesName(), body);
      }
    }

    /**
     * NAME and TO_STRING both give the proto value name; ORDINAL gives the proto value number, not
     * its position in the enum.
     */
    private static Object toBindValue(EnumValueDescriptor enumValue, EnumBindMode enumBinding) {
      switch (enumBinding) {
        case NAME:
        case TO_STRING:
          return enumValue.getName();

        case ORDINAL:
          return enumValue.getNumber();
        default:
          throw new IllegalArgumentException("Unrecognized enum binding mode: " + enumBinding);
      }
    }

    @Override
    public void bind(SQLStatement<?> q, ProtoBind ann, Message message) {
      bindMessage(q, ann, message);
    }
  }

  String value() default "___jdbi_bare___";

  EnumBindMode enumBinding() default EnumBindMode.NAME;

  CaseFormat caseFormat() default LOWER_CAMEL;

  boolean includeBytes() default true;

  String bytesName() default "proto";

  HttpRequest2.Auth compression() default HttpRequest2.Auth.NONE;

  public static class ProtoBindFactory implements BinderFactory {
    /**
     * The annotation is ignored here; the shared binder reads it on each bind call.
     */
    public Binder build(Annotation annotation) {
      return ProtoMessageBinder.INSTANCE;
    }
  }

}
