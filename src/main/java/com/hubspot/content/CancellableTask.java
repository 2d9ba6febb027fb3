package com.hubspot.content;

/**
 * Describes an interface for tasks that can be canceled
 *
 */
public interface CancellableTask {
  public void reset();

  public boolean failed();

  public String errorText();

  public void startCancel();

  public void setFailed(String errorText);

  public boolean isCanceled();

  public void addListener(Callback2<Object> listener);
}
