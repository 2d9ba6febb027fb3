package com.hubspot.content;

import com.hubspot.content.ActivityProtos.ServiceKind;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a timed JDBC statement wrapper: the statement interface it wraps, the database type its
 * entries are published under, and the methods that are timed. StatementTargets holds one target
 * for each statement type; TimingStatement, TimedPreparedStatement and TimedCallableStatement are
 * the wrappers.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TimedStatement {
  ServiceKind.DatabaseType databaseType();

  Class<?> targetType();

  String[] methods();
}
