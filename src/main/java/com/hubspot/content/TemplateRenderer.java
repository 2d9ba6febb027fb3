/*
 * Loads a text template from the classpath and replaces ${name} placeholders with values, given
 * either as a map or as alternating key and value arguments.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Preconditions;
import com.google.seventeen.common.base.Throwables;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.text.StrSubstitutor;

public class TemplateRenderer {
    public static String renderTemplate(String templateResourceName, Object... params) {
        // Odd argument counts fail fast. For example, ("page.html", "name", "x", "id", 7) yields
        // name=x and id=7, and a null value becomes an empty string.
        Preconditions.checkArgument(params.length % 2 == 0, "params must be key-value pairs");

        Map<String, String> values = new HashMap<>();
        for (int ndx = 0; ndx < params.length - 1; ndx += 2) {
            values.put(Objects.toString(params[ndx]), Objects.toString(params[ndx + 1], ""));
        }

        return renderTemplateResource(templateResourceName, values);
    }

    public static String renderTemplateResource(String templateResourceName, Map<String, String> values) {
        try (InputStream stream = TemplateRenderer.class.getClassLoader().getResourceAsStream(templateResourceName)) {
            // Placeholders with no matching key are left as written. Any failure while loading or
            // substituting is rethrown unchecked.
            return StrSubstitutor.replace(IOUtils.toString(stream), values);
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
    }
}
