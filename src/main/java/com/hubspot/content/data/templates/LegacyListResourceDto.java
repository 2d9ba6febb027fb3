/*
 * Named group of template entries for the legacy listing. The file list starts empty and getFiles
 * returns that same mutable list, so callers fill it in place.
 */
package com.hubspot.content.data.templates;

import java.util.ArrayList;
import java.util.List;

public class LegacyListResourceDto{
    private List<LegacyListResourceTemplateDto> files;
    private String name;

    public LegacyListResourceDto(String name) {
        this.files = new ArrayList<>();
        this.name = name;
    }

    public List<LegacyListResourceTemplateDto> getFiles() {
        return this.files;
    }

    public String getName() {
        return this.name;
    }
}
