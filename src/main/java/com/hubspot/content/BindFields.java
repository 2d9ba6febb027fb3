package com.hubspot.content;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.skife.jdbi.v2.SQLStatement;
import org.skife.jdbi.v2.sqlobject.Binder;
import org.skife.jdbi.v2.sqlobject.BinderFactory;
import org.skife.jdbi.v2.sqlobject.BindingAnnotation;

/**
 * Binds the properties of a bean under their bare snake_case names (":id", ":portal_id"), as
 * {@link BindParam} does with an empty name.
 */
@BindingAnnotation(BindFields.BindFieldsFactory.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface BindFields {

  class BindFieldsFactory implements BinderFactory {
    @Override
    public Binder<BindFields, Object> build(Annotation annotation) {
      return new Binder<BindFields, Object>() {
        @Override
        public void bind(SQLStatement q, BindFields bind, Object arg) {
          BindParam.BindParamFactory.bindObject(q, "", arg);
        }
      };
    }
  }
}
