package com.hubspot.content;

import java.util.Map;

/**
 * A widget tied to one definition. Callers check isNotMatched and render getNotRenderedHtml in its
 * place.
 */
public interface TargetedWidget extends TargetedDefinition {
    /**
     * Whether this definition was not matched at runtime
     */
    boolean isNotMatched();

    /**
     * An html representation of the fact that the widget was not matched
     *
     * @return message explaining that this widget was not rendered
     */
    String getNotRenderedHtml();

    /**
     * Return the widget parameters
     *
     * @return the widget parameters as a raw map
     */
    Map<String,Object> getParams();
}
