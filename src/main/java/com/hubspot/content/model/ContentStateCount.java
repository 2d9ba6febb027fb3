/*
 * Pairs a State with a count; both start null and are filled only through the setters, with no
 * validation.
 */
package com.hubspot.content.model;

public class ContentStateCount {

    private State state;

    private Integer count;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
