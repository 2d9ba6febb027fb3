/*
 * Makes each permission context's role ids injectable as a Set<Integer> qualified by
 * @ContextRoles(context). configure registers one binding per PermissionContext constant. Each
 * binding's provider asks the PermissionRoleChecker for its context and returns an immutable copy.
 * ContextRolesImpl is the annotation instance used as the binding key, so its equals and hashCode
 * must agree with a real @ContextRoles for injection points to match.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.inject.BindingAnnotation;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.hubspot.content.PermissionEnums.PermissionContext;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Set;

public class PermissionRolesModule extends ClassEqualityModule {
  @Override
  protected void configure() {
    // A provider rather than an instance, so the checker is built only when a set is first
    // requested, after the injector exists.
    final Provider<PermissionRoleChecker> permissionChecker = getProvider(PermissionRoleChecker.class);

    for (PermissionContext contextType : PermissionContext.values()) {
      bind(new TypeLiteral<Set<Integer>>() {})
          .annotatedWith(new ContextRolesImpl(contextType))
          .toProvider(new RoleIdSetProvider(contextType, permissionChecker));
    }
  }

  class RoleIdSetProvider implements Provider<Set<Integer>> {
    private final PermissionContext contextType;
    private final Provider<PermissionRoleChecker> permissionChecker;

    private RoleIdSetProvider(PermissionContext contextType, Provider<PermissionRoleChecker> permissionChecker) {
      this.contextType = contextType;
      this.permissionChecker = permissionChecker;
    }

    @Override
    public Set<Integer> get() {
      // Copying shields the checker's own HashSet from callers; a context with no set gives copyOf
      // a null and fails at provision.
      return ImmutableSet.copyOf(permissionChecker.get().getRoleIds(contextType));
    }
  }

  @BindingAnnotation
  @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
  @Retention(RetentionPolicy.RUNTIME)
  public @interface ContextRoles {
    PermissionContext value();
  }
  class ContextRolesImpl implements ContextRoles, Serializable {
    private final PermissionContext contextType;

    private ContextRolesImpl(PermissionContext contextType) {
      this.contextType = contextType;
    }

    public PermissionContext value() { return contextType; }

    public Class<? extends Annotation> annotationType() {
      return ContextRoles.class;
    }

    public int hashCode() {
      // This is specified in java.lang.Annotation.
      return (127 * "value".hashCode()) ^ contextType.hashCode();
    }

    /**
     * Accepts any ContextRoles, including compiler-made annotation instances, and compares only
     * the context value.
     */
    public boolean equals(Object o) {
      if (!(o instanceof ContextRoles)) {
        return false;
      }

      ContextRoles other = (ContextRoles) o;
      return contextType.equals(other.value());
    }

    @Override
    public String toString() {
      return "@" + ContextRoles.class.getName() + "(value=" + contextType + ")";
    }

    private static final long serialVersionUID = 0;
  }
}
