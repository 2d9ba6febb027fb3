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
 * Binds one argument under the given name, as {@link BindParam} does: an enum by its JSON value, an
 * object by its snake_case properties ("name.property").
 */
@BindingAnnotation(BindObject.BindObjectFactory.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface BindObject {

  String value();

  class BindObjectFactory implements BinderFactory {
    @Override
    public Binder<BindObject, Object> build(Annotation annotation) {
      return new Binder<BindObject, Object>() {
        @Override
        public void bind(SQLStatement q, BindObject bind, Object arg) {
          BindParam.BindParamFactory.bindObject(q, bind.value(), arg);
        }
      };
    }
  }
}
