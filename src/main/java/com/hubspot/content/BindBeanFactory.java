/*
 * Binds each readable property of an annotated argument as a named parameter on a JDBI statement.
 * The binder inspects the argument's runtime class with java.beans introspection and reads each
 * property through its getter. It converts enum values according to the annotation's enumStyle,
 * then binds the result under the property name with an optional prefix.
 */
package com.hubspot.content;

import com.google.protobuf.ProtocolMessageEnum;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.skife.jdbi.v2.SQLStatement;
import org.skife.jdbi.v2.sqlobject.Binder;
import org.skife.jdbi.v2.sqlobject.BinderFactory;

public class BindBeanFactory implements BinderFactory {
  @Override
  public Binder<BindBean, Object> build(Annotation annotation) {
    return new Binder<BindBean, Object>() {
      @Override
      public void bind(SQLStatement q, BindBean bind, Object arg) {
        bindProperties(q, bind, arg);
      }

      public void bindProperties(SQLStatement<?> q, BindBean bind, Object arg) {
        String prefix;
        // The default marker means no prefix; for example a value of "user" and a property id bind
        // the name "user.id".
        if ("___jdbi_bare___".equals(bind.value())) {
          prefix = "";
        } else {
          prefix = bind.value() + ".";
        }

        try {
          BeanInfo info = Introspector.getBeanInfo(arg.getClass());
          // Introspection starts at the runtime class with no stop class, so the "class" property
          // from Object.getClass is bound as well.
          for (PropertyDescriptor desc : info.getPropertyDescriptors()) {
            Method reader = desc.getReadMethod();
            if (reader != null) {
              Object value = reader.invoke(arg);
              // Only enum values are converted; null and non-enum values are bound unchanged.
              // PROTO_NUMBER casts to ProtocolMessageEnum, and a failed cast is caught below.
              if (value != null && value.getClass().isEnum()) {
                Enum enumValue = (Enum)value;
                switch(bind.enumStyle()) {
                  case NAME:
                    value = enumValue.name();
                    break;
                  case ORDINAL:
                    value = enumValue.ordinal();
                    break;
                  case TO_STRING:
                    value = enumValue.toString();
                    break;
                  case PROTO_NUMBER:
                    value = ((ProtocolMessageEnum)value).getNumber();
                    break;
                }
              }

              q.bind(prefix + desc.getName(), value);
            }
          }
        } catch (Exception e) {
          throw new IllegalStateException("unable to bind bean properties", e);
        }

      }
    };
  }
}
