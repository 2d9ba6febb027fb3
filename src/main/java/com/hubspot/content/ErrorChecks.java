/*
 * Static guards that throw ErrorEntityException when a condition is false. They can attach an
 * error entity, built by a supplier and stamped with the same message. Each null and Optional
 * helper delegates to check and returns its input when the check passes.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

import java.util.Optional;
import java.util.function.Supplier;

public class ErrorChecks {

  /**
   * Formatting happens only on failure. With no arguments the template is used verbatim, so a
   * literal "%s" survives. With arguments, MessageFormatter fills each %s in order. A null
   * supplier gives an exception with no entity.
   */
  public static void check(boolean condition, Supplier<? extends ErrorEntity> errorEntitySupplier, String errorMessageTemplate, Object... errorMessageArgs) {
    if (condition) {
      return;
    }

    String errorMessage;
    if (errorMessageArgs == null || errorMessageArgs.length == 0) {
      errorMessage = errorMessageTemplate;
    } else {
      errorMessage = MessageFormatter.format(errorMessageTemplate, errorMessageArgs);
    }

    if (errorEntitySupplier != null) {
      ErrorEntity errorEntity = errorEntitySupplier.get();
      errorEntity.setMessage(errorMessage);
      throw new ErrorEntityException(errorMessage, errorEntity);
    } else {
      throw new ErrorEntityException(errorMessage);
    }
  }

  public static void checkWithMessage(boolean condition, String errorMessageTemplate, Object... errorMessageArgs) {
    check(condition, null, errorMessageTemplate, errorMessageArgs);
  }

  public static <T> T requireNonNull(T reference, Supplier<? extends ErrorEntity> errorEntityClass, String errorMessageTemplate, Object... errorMessageArgs) {
    check(reference != null, errorEntityClass, errorMessageTemplate, errorMessageArgs);
    return reference;
  }

  public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object... errorMessageArgs) {
    checkWithMessage(reference != null, errorMessageTemplate, errorMessageArgs);
    return reference;
  }

  /**
   * check throws before get() is reached, so get() only runs on a present Optional.
   */
  public static <T> T requirePresent(Optional<T> reference, Supplier<? extends ErrorEntity> errorEntityClass, String errorMessageTemplate, Object... errorMessageArgs) {
    check(reference.isPresent(), errorEntityClass, errorMessageTemplate, errorMessageArgs);
    return reference.get();
  }

  public static <T> T requirePresentMessage(Optional<T> reference, String errorMessageTemplate, Object... errorMessageArgs) {
    checkWithMessage(reference.isPresent(), errorMessageTemplate, errorMessageArgs);
    return reference.get();
  }
}
