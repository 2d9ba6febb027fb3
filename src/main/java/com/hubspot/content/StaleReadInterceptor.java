/*
 * Pushes a frame for the annotation's cluster and mode onto the calling thread's StaleReadScope
 * before the method runs and pops it afterwards, including when the method throws.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class StaleReadInterceptor implements MethodInterceptor {

  @Override
  public Object invoke(MethodInvocation invocation) throws Throwable {
    StaleReadOnly[] annotationArray = invocation.getMethod().getAnnotationsByType(StaleReadOnly.class);
    Preconditions.checkArgument(annotationArray.length == 1, "only one @StaleReadOnly annotation allowed per method.");
    // Fetched once so exit runs on the same object that was entered, even if the method replaces
    // the thread's current scope.
    StaleReadScope scope = StaleReadScope.current();
    scope.enter(annotationArray[0].cluster(), annotationArray[0].mode());
    try {
      return invocation.proceed();
    } finally {
      scope.exit();
    }
  }
}
