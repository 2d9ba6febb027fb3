package com.hubspot.content;

import com.google.common.base.Preconditions;

import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Static precondition helpers. checkState and checkArgument delegate to Guava, which fills %s
 * placeholders from the args.
 */
public class Validations {

  /**
   * Throw {@link IllegalStateException} if expression is false.
   *
   * This version of the method does not have any templating for messages.
   *
   * @param expression expression to check
   * @param errorMessage message for exception when expression is false
   */
  public static void checkStateLazy(boolean expression, Supplier<String> errorMessage) {
    // The Supplier is called only on failure, so building the message costs nothing when the check
    // passes.
    if (!expression) {
      throw new IllegalStateException(errorMessage.get());
    }
  }

  /**
   * Throw {@link IllegalStateException} if expression is false.
   *
   * @param expression expression to check
   * @param errorMessage message for exception when expression is false
   * @param errorMessageArgs arguments for templated error message
   */
  public static void checkState(boolean expression,
                                String errorMessage,
                                Object... errorMessageArgs) {
    Preconditions.checkState(expression, errorMessage, errorMessageArgs);
  }

  /**
   * Throw {@link IllegalArgumentException} if expression is false.
   *
   * @param expression expression to check
   * @param errorMessage message for exception when expression is false
   * @param errorMessageArgs arguments for templated error message
   */
  public static void checkArgument(boolean expression,
                                   String errorMessage,
                                   Object... errorMessageArgs) {
    Preconditions.checkArgument(expression, errorMessage, errorMessageArgs);
  }

  /**
   * Run a consumer on the object and return whatever was passed in
   *
   * @param object the object to apply `consumer` to, and then return
   * @param consumer the consumer applied to object
   */
  public static <T> T acceptAndReturn(T object, Consumer<T> consumer) {
    // Lets a lambda or chain run a side effect and still hand back the same object.
    consumer.accept(object);
    return object;
  }

  /**
   * Given a runnable, runs the Runnable and returns whatever argument was passed in
   *
   * @param object the object to return
   * @param runnable the runnable to run
   */
  public static <T> T runAndReturn(T object, Runnable runnable) {
    runnable.run();
    return object;
  }

  /**
   * Returns a function that unwraps an Optional, throwing {@link NoSuchElementException} when it is empty.
   */
  public static <X> Function<Optional<X>, X> requireObjectAt(int id) {
    // The id only shapes the message; for example, id 7 gives "object missing at id=7". It is not
    // checked against the value.
    return optional -> optional.orElseThrow(() ->
      new NoSuchElementException(String.format("object missing at id=%d", id))
    );
  }
}
