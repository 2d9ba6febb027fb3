package com.hubspot.content;

import com.google.protobuf.Message;

/**
 * Utility methods for dealing with protoc callbacks in Java.
 */
public final class RpcCallbacks {
  public static final class CallbackAlreadyCalledException extends RuntimeException {
    private static final long serialVersionUID = 5469741279507848266L;

    public CallbackAlreadyCalledException() {
      super("This RpcCallback was already called and cannot be called multiple times.");
    }
  }

  private RpcCallbacks() {}

  public static <Type extends Message> Callback<Type> unchecked(Callback<Message> genericCallback) {
    // An unchecked cast; a wrong message type only fails later, where the callback uses it.
    return (Callback<Type>) (Callback) genericCallback;
  }

  /**
   * Wraps a callback so that it takes any Message, which is cast to the given type.
   * If the cast fails, the message is merged into a builder for the given default response.
   */
  public static <Type extends Message> Callback<Message> wrapChecked(final Callback<Type> block,
                                                                               final Class<Type> type,
                                                                               final Type buildInResponse) {
    // A null result passes type.cast unchanged. Any other non-matching message is merged into a
    // builder from buildInResponse.newBuilderForType().
    return new Callback<Message>() {
      public void runTyped(Message result) {
        Type casted;
        try {
          casted = type.cast(result);
        } catch (ClassCastException e) {
          casted = merge(buildInResponse, result);
        }
        block.run(casted);
      }

      @Override
      public void run(Message protoMessage) {
        runTyped(protoMessage);
      }
    };
  }

  private static <Type extends Message> Type merge(final Type buildInResponse, final Message result) {
    return (Type) buildInResponse.newBuilderForType().mergeFrom(result).build();
  }
  
  
  /**
   * Throws CallbackAlreadyCalledException on a second call. The flag is set before the callback
   * runs, so a call that throws still counts.
   */
  public static <ParameterType> Callback<ParameterType> runOnce(final Callback<ParameterType> callback) {
    return new Callback<ParameterType>() {
      private boolean called = false;
      @Override
      public void run(ParameterType result) {
        // The lock is the wrapper itself, so concurrent calls cannot both pass the check.
        synchronized (this) {
          if (called) throw new CallbackAlreadyCalledException();
          called = true;
        }
        callback.run(result);
      }
    };
  }
}
