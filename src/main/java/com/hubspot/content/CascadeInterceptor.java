/*
 * Guice method interceptor that, before an intercepted call runs, hands the intercepted object as
 * parent to each of its Cascadable-typed fields through cascade.
 */
package com.hubspot.content;

import java.lang.reflect.Field;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

class CascadeInterceptor implements MethodInterceptor {

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		// The cast relies on the binding matching only Cascadable subclasses.
		Cascadable c = (Cascadable) invocation.getThis();
		// the intercepted instance is a Guice-generated subclass, so look at the original class's fields
		for (Field f : c.getClass().getSuperclass().getDeclaredFields()) {
			if (Cascadable.class.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				try {
					((Cascadable) f.get(c)).cascade(c);
				} catch (IllegalArgumentException | IllegalAccessException e) {
				}
			}
		}
		// Cascading finishes before proceed, so the intercepted method already sees fields that
		// were given their parent.
		return invocation.proceed();
	}
}
