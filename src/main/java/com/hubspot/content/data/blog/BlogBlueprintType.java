/*
 * Fixed set of blog post blueprints, each with a numeric id, a hyphenated name and a display
 * label.
 */
package com.hubspot.content.data.blog;

public enum BlogBlueprintType {
    BLANK(0, "blank-post", "Your Blog Post Title Here..."),
    HOW_TO(1, "how-to-post", "How-To Post [Blogging Blueprint]"),
    VISUAL(2, "visual-post", "Visual-Based Post [Blogging Blueprint]"),
    LIST(3, "list-post", "List-Based Post [Blogging Blueprint]");

    private Integer id;
    private String name;
    private String label;

    BlogBlueprintType(Integer id, String name, String label) {
        this.id = id;
        this.name = name;
        this.label = label;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Searches by id one type at a time. An unknown or null id falls back to BLANK: fromId(2)
     * gives VISUAL and fromId(9) gives BLANK.
     */
    public static BlogBlueprintType fromId(Integer id) {
        for (BlogBlueprintType blueprintType : BlogBlueprintType.values()) {
            if (blueprintType.getId().equals(id)) {
                return blueprintType;
            }
        }
        return BLANK;
    }
}
