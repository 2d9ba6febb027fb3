/*
 * Supplies the binder behind BindJson, which converts the argument with Json.toJson and binds the
 * result as one named parameter.
 */
package com.hubspot.content;

import java.lang.annotation.Annotation;

import org.skife.jdbi.v2.SQLStatement;
import org.skife.jdbi.v2.sqlobject.Binder;
import org.skife.jdbi.v2.sqlobject.BinderFactory;

public class BindJsonFactory implements BinderFactory {
  @Override
  public Binder<BindJson, Object> build(Annotation annotation) {
    return new Binder<BindJson, Object>() {
      @Override
      public void bind(SQLStatement q, BindJson bind, Object arg) {
        bindJson(q, bind, arg);
      }

      public void bindJson(SQLStatement<?> q, BindJson bind, Object arg) {
        // Parameters sharing a name bind the same key.
        q.bind(bind.value(), Json.toJson(arg));
      }
    };
  }
}
