package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The editable part of one widget of a page: its name, type, label and parameters, as the edit
 * schema lists them. Unknown JSON properties are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EditForm {
    private String name;
    private String type;
    private String label;
    private Map<String, Object> params = new LinkedHashMap<>();

    public EditForm() {
    }

    /**
     * Copies name, type, label and parameters from the widget.
     */
    public EditForm(Widget2 widget) {
        this.name = widget.getName();
        this.type = widget.getTypeName();
        this.label = widget.getLabel();
        if (widget.getParams() != null) {
            this.params = new LinkedHashMap<>(widget.getParams());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
