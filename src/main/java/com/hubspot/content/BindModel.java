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
 * Binds every property of a model by its bare snake_case name (":portal_id"), as
 * {@link BindParam} does with an empty prefix.
 */
@BindingAnnotation(BindModel.BindModelFactory.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface BindModel {

  class BindModelFactory implements BinderFactory {
    @Override
    public Binder<BindModel, Object> build(Annotation annotation) {
      return new Binder<BindModel, Object>() {
        @Override
        public void bind(SQLStatement q, BindModel bind, Object arg) {
          BindParam.BindParamFactory.bindObject(q, "", arg);
        }
      };
    }
  }
}
