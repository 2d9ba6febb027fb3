/*
 * Looks up annotations on Jackson bean properties and on classes, converts property names to
 * lower-case underscore form for classes that ask for it, and creates ColumnSpec instances
 * reflectively. The three typed getters all delegate to findAnnotation. namingStrategyName depends
 * on getAnnotation's superclass walk to find a NamingStrategy declared on the class or on any
 * class it extends.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.google.common.base.CaseFormat;
import com.google.common.base.Throwables;

import java.lang.annotation.Annotation;

import javax.annotation.Nullable;

public class AnnotationUtil {
	@Nullable
	public static Indexed getIndexedAnnotation(BeanPropertyDefinition propDef) {
		return findAnnotation(propDef, Indexed.class);
  }

	@Nullable
	public static Converted getConvertedAnnotation(BeanPropertyDefinition propDef) {
		return findAnnotation(propDef, Converted.class);
  }

	@Nullable
	public static JoinAnnotation getJoinAnnotation(BeanPropertyDefinition propDef) {
		return findAnnotation(propDef, JoinAnnotation.class);
  }

	/**
	 * Checks the field first, then the getter, then the setter, and returns the first match. A
	 * field annotation therefore wins over one on an accessor. A property with no annotated member
	 * yields null.
	 */
	public static <T extends Annotation> T findAnnotation(BeanPropertyDefinition prop, Class<T> annotation) {
		T ann = null;
		if (prop.hasField()) {
			ann = prop.getField().getAnnotation(annotation);
		}
		if (ann == null) {
			if (prop.hasGetter()) {
				ann = prop.getGetter().getAnnotation(annotation);
			}
			if (ann == null && prop.hasSetter()) {
				ann = prop.getSetter().getAnnotation(annotation);
			}
		}
		return ann;
	}

	/**
	 * Walks from declClass up the superclass chain and returns the nearest annotation, or null if
	 * none is found. Interfaces are never searched, and a null declClass returns null at once.
	 */
	public static <T extends Annotation> T getAnnotation(Class<?> declClass, Class<T> annotationClass) {
		T result = null;
		while (declClass != null) {
			T annotation = declClass.getAnnotation(annotationClass);
			if (annotation != null) {
				result = annotation;
				break;
			}
			declClass = declClass.getSuperclass();
		}
		return result;
	}

	public static String namingStrategyName(String name, Class<?> declaringClass) {
		NamingStrategy namingStrategy = getAnnotation(declaringClass, NamingStrategy.class);

		boolean isLowerWithUnderscores = namingStrategy != null && namingStrategy.value().equals(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class);
		// A name that already contains an underscore is returned unchanged. Otherwise camel case
		// is converted, so "pageViews" becomes "page_views". Without a matching strategy the name
		// is always returned as given.
		if (isLowerWithUnderscores && !name.contains("_")) {
			name = CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, name);
		}

		return name;
	}

  /**
   * Needs an accessible no-argument constructor. Both reflective failures are rethrown unchecked
   * through Throwables.propagate.
   */
  public static ColumnSpec instantiate(Class<? extends ColumnSpec> clazz) {
    try {
      return clazz.newInstance();
    } catch (InstantiationException e) {
      throw Throwables.propagate(e);
    } catch (IllegalAccessException e) {
      throw Throwables.propagate(e);
    }
  }
}
