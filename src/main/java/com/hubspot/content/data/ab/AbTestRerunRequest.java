package com.hubspot.content.data.ab;

/**
 * Body of a rerun call: the test id, the content id of the loser variant, and a state name parsed
 * with State.findByName.
 */
public class AbTestRerunRequest {
    private Long abTestId;
    private String newState;
    private Long rerunId;

    public Long getAbTestId() {
        return abTestId;
    }

    public void setAbTestId(Long abTestId) {
        this.abTestId = abTestId;
    }

    public String getNewState() {
        return newState;
    }

    public void setNewState(String newState) {
        this.newState = newState;
    }

    public Long getRerunId() {
        return rerunId;
    }

    public void setRerunId(Long rerunId) {
        this.rerunId = rerunId;
    }
}
