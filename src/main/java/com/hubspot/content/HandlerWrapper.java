/*
 * Abstract holder that exposes a MessageHandler2; the nested implementation stores whatever
 * handler it is given, and wrap builds one without checks, so null passes through.
 */
package com.hubspot.content;

public abstract class HandlerWrapper<INSTANCE> {

  public abstract MessageHandler2<INSTANCE> getHandler();

  public static class HandlerWrapperImpl<T> extends HandlerWrapper<T> {
    private MessageHandler2<T> h;

    public HandlerWrapperImpl(MessageHandler2<T> h) {
      this.h = h;
    }

    @Override
    public MessageHandler2<T> getHandler() {
      return h;
    }
  }

  public static <T> HandlerWrapper.HandlerWrapperImpl<T> wrap(MessageHandler2<T> handler) {
    return new HandlerWrapper.HandlerWrapperImpl<T>(handler);
  }
}
