/*
 * Lists ad creative field names, each constant holding the exact string that getValue returns to
 * HasValue callers. Most strings are the constant name in lowercase. A few are not, so callers
 * must use getValue rather than name() to get the string.
 */
package com.hubspot.content;

public enum AdCreativeField implements HasValue {

    ID("id"),
    ACTOR_ID("actor_id"),
    ACTOR_IMAGE_HASH("actor_image_hash"),
    ACTOR_IMAGE_URL("actor_image_url"),
    ACTOR_NAME("actor_name"),
    /**
     * The stored string is "adlabels", with no underscore between the words the constant name
     * separates.
     */
    AD_LABELS("adlabels"),
    /**
     * Likewise "applink_treatment" joins app and link without an underscore.
     */
    APP_LINK_TREATMENT("applink_treatment"),
    BODY("body"),
    CALL_TO_ACTION_TYPE("call_to_action_type"),
    EFFECTIVE_OBJECT_STORY_ID("effective_object_story_id"),
    IMAGE_CROPS("image_crops"),
    IMAGE_HASH("image_hash"),
    IMAGE_URL("image_url"),
    INSTAGRAM_ACTOR_ID("instagram_actor_id"),
    INSTAGRAM_PERMALINK_URL("instagram_permalink_url"),
    INSTAGRAM_STORY_ID("instagram_story_id"),
    LINK_OG_ID("link_og_id"),
    LINK_URL("link_url"),
    NAME("name"),
    OBJECT_ID("object_id"),
    OBJECT_STORY_ID("object_story_id"),
    OBJECT_STORY_SPEC("object_story_spec"),
    OBJECT_TYPE("object_type"),
    OBJECT_URL("object_url"),
    PLATFORM_CUSTOMIZATIONS("platform_customizations"),
    PRODUCT_SET_ID("product_set_id"),
    RUN_STATUS("run_status"),
    TEMPLATE_URL("template_url"),
    THUMBNAIL_URL("thumbnail_url"),
    TITLE("title"),
    URL_TAGS("url_tags"),
    USE_PAGE_ACTOR_OVERRIDE("use_page_actor_override");
    
    private final String value;
    
    private AdCreativeField(String value) {
        this.value = value;
    }
    
    @Override
    public String getValue() {
        return value;
    }
    
}
