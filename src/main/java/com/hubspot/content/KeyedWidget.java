/*
 * Pairs an EditForm built from a Widget2 with a numeric key and its own label field. The
 * overridden label accessors read and write that field.
 */
package com.hubspot.content;

public class KeyedWidget extends EditForm {
    private Long key;
    private String label;

    public KeyedWidget(Widget2 widget, Long key, String label) {
        super(widget);
        this.key = key;
        this.label = label;
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }
}
