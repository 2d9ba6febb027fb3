/*
 * Parameter annotation and its binder for a single enum argument, bound under the name given in
 * value. The factory returns a binder that turns the enum into its name, ordinal, toString text or
 * protobuf number according to enumStyle. It then binds that one value on the statement.
 */
package com.hubspot.content;

import com.google.protobuf.ProtocolMessageEnum;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.skife.jdbi.v2.SQLStatement;
import org.skife.jdbi.v2.sqlobject.Binder;
import org.skife.jdbi.v2.sqlobject.BinderFactory;
import org.skife.jdbi.v2.sqlobject.BindingAnnotation;

@BindingAnnotation(BindEnum.BindEnumFactory.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface BindEnum {

  /**
   * @return the name under which the enum value is bound
   */
  public String value();

  EnumBindMode enumStyle() default EnumBindMode.NAME;

  public static class BindEnumFactory implements BinderFactory {
    @Override
    public Binder<BindEnum, Enum<?>> build(Annotation annotation) {
      return new Binder<BindEnum, Enum<?>>() {
        @Override
        public void bind(SQLStatement<?> q, BindEnum bind, Enum<?> arg) {
          bindEnum(q, bind, arg);
        }

        public void bindEnum(SQLStatement<?> q, BindEnum bind, Enum<?> arg) {
          Object value = null;

          // PROTO_NUMBER casts the argument to ProtocolMessageEnum, so it applies only to protobuf
          // enums; for example, ORDINAL binds 2 for an enum's third constant.
          switch(bind.enumStyle()) {
            case NAME:
              value = arg.name();
              break;
            case ORDINAL:
              value = arg.ordinal();
              break;
            case TO_STRING:
              value = arg.toString();
              break;
            case PROTO_NUMBER:
              value = ((ProtocolMessageEnum)arg).getNumber();
              break;
          }

          // The name is used exactly as given, with no prefix.
          q.bind(bind.value(), value);

        }
      };
    }
  }

}
