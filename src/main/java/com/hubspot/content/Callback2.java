/*
 * A generic callback that receives one value and returns nothing.
 */
package com.hubspot.content;

public interface Callback2<ParameterType> {
    public void run(ParameterType parameter);
}
