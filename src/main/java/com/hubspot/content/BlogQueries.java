package com.hubspot.content;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

import org.skife.jdbi.v2.sqlobject.SqlStatementCustomizer;
import org.skife.jdbi.v2.sqlobject.SqlStatementCustomizerFactory;
import org.skife.jdbi.v2.sqlobject.SqlStatementCustomizingAnnotation;
import org.skife.jdbi.v2.tweak.StatementLocator;

/**
 * Marks a DAO whose queries run against the blog content database. Its statements are located by
 * a {@link StringTemplateLocator}: templates of the DAO's group file when there is one, otherwise
 * the SQL itself, rendered as a string template when a parameter carries @BindIn or @Define.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@SqlStatementCustomizingAnnotation(BlogQueries.LocatorFactory.class)
public @interface BlogQueries {

  class LocatorFactory implements SqlStatementCustomizerFactory {
    @Override
    public SqlStatementCustomizer createForType(Annotation annotation, Class sqlObjectType) {
      final StatementLocator locator = new StringTemplateLocator(sqlObjectType, true, true);
      return statement -> statement.setStatementLocator(locator);
    }

    @Override
    public SqlStatementCustomizer createForMethod(Annotation annotation, Class sqlObjectType, Method method) {
      throw new UnsupportedOperationException("@BlogQueries marks a type");
    }

    @Override
    public SqlStatementCustomizer createForParameter(Annotation annotation, Class sqlObjectType, Method method, Object arg) {
      throw new UnsupportedOperationException("@BlogQueries marks a type");
    }
  }
}
