package com.hubspot.content;

import com.google.common.base.CaseFormat;
import com.google.common.base.Throwables;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.skife.jdbi.v2.SQLStatement;
import org.skife.jdbi.v2.sqlobject.Binder;
import org.skife.jdbi.v2.sqlobject.BinderFactory;
import org.skife.jdbi.v2.sqlobject.BindingAnnotation;

/**
 * Binds one argument under the given name. An enum (or a plain value) is bound as itself, an enum
 * by its JSON value (as BaseDao writes enum columns); any other object is bound property by
 * property as "name.snake_case_property", with enum properties bound by their JSON values.
 */
@BindingAnnotation(BindParam.BindParamFactory.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface BindParam {

  String value();

  class BindParamFactory implements BinderFactory {
    @Override
    public Binder<BindParam, Object> build(Annotation annotation) {
      return new Binder<BindParam, Object>() {
        @Override
        public void bind(SQLStatement q, BindParam bind, Object arg) {
          bindObject(q, bind.value(), arg);
        }
      };
    }

    /**
     * Binds arg under name; with an empty name the properties of a bean are bound by their bare
     * snake_case names.
     */
    public static void bindObject(SQLStatement<?> q, String name, Object arg) {
      if (arg == null || isPlainValue(arg)) {
        q.bind(name, toValue(arg));
        return;
      }
      String prefix = name.isEmpty() ? "" : name + ".";
      try {
        BeanInfo info = Introspector.getBeanInfo(arg.getClass(), Object.class);
        for (PropertyDescriptor desc : info.getPropertyDescriptors()) {
          Method reader = desc.getReadMethod();
          if (reader != null && reader.getParameterCount() == 0) {
            String column = CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, desc.getName());
            q.bind(prefix + column, toValue(reader.invoke(arg)));
          }
        }
      } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
        throw Throwables.propagate(e);
      }
    }

    private static boolean isPlainValue(Object arg) {
      return arg instanceof Enum
          || arg instanceof CharSequence
          || arg instanceof Number
          || arg instanceof Boolean
          || arg instanceof java.util.Date;
    }

    private static Object toValue(Object value) {
      if (value instanceof Enum) {
        return Json.mapper.convertValue(value, Object.class);
      }
      return value;
    }
  }
}
