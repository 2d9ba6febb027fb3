/*
 * Catalogs template types, each carrying a numeric id, a name, a label, a category id and two
 * flags. Jackson writes a type as its id and reads it back through fromId, which maps any unknown
 * id to unmapped. Static helpers choose a default type id or base template for a category and
 * guess a type from a path's second segment; getKeyName adds a key for seven subscription-related
 * types.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Sets;

import java.util.Set;

public enum TemplateType {

    /**
     * Arguments are id, name, label, category id, group and forContent; the name string does not
     * always match the constant, as with site_page and password_page, only blog_listing and
     * blog_listing_context set group, and no constant sets forContent.
     */
    unmapped(0, "unmapped", "Unmapped", 0, false, false),
    email_base_template(1, "email_base_template", "Email base", Category.EMAIL.getId(), false, false),
    email(2, "email", "Email", Category.EMAIL.getId(), false, false),
    landing_page_base_template(3 , "LANDING_PAGE_base_template", "Landing page base", Category.LANDING_PAGE.getId(), false, false),
    landing_page(4, "landing_page", "Landing page", Category.LANDING_PAGE.getId(), false, false),
    blog_base(5, "blog_base", "Blog base", Category.BLOG_POST.getId(), false, false),
    blog_post(6, "blog_post", "Blog post", Category.BLOG_POST.getId(), false, false),
    blog_listing(7, "blog_listing", "Blog listing", Category.BLOG_POST.getId(), true, false),
    site_page(8, "SITE_PAGE", "Site page", Category.SITE_PAGE.getId(), false, false),
    blog_listing_context(9, "blog_listing_context", "Blog listing context", Category.BLOG_POST.getId(), true, false),
    blog_post_context(10, "BLOG_POST_context", "Blog post context", Category.BLOG_POST.getId(), false, false),
    error_page(11, "error_page", "Error Page", Category.UNMAPPED.getId(), false, false),
    subscription_preferences(12, "subscription_preferences", "Subscription Preferences", Category.UNMAPPED.getId(), false, false),
    unsubscribe_confirmation(13, "unsubscribe_confirmation", "Unsubscribe Confirmation", Category.UNMAPPED.getId(), false, false),
    unsubscribe_simple(14, "unsubscribe_simple", "Backup Unsubscribe", Category.UNMAPPED.getId(), false, false),
    optin_email(15, "optin_email", "Optin Email", Category.EMAIL.getId(), false, false),
    optin_followup_email(16, "optin_followup_email", "Optin Email Confirmation", Category.EMAIL.getId(), false, false),
    optin_confirmation_page(17, "optin_confirmation_page", "Optin Email Confirmation Page", Category.LANDING_PAGE.getId(), false, false),
    global_group(18, "global_group", "Global group", Category.LANDING_PAGE.getId(), false, false),
    password_page(19, "password_prompt_page", "Password Prompt Page", Category.UNMAPPED.getId(), false, false),
    resubscribe_email(20, "resubscribe_email", "Resubscribe Email", Category.EMAIL.getId(), false, false),
    unsubscribe_confirmation_email(21, "unsubscribe_confirmation_email", "Unsubscribe Confirmation Email", Category.EMAIL.getId(), false, false),
    resubscribe_confirmation_email(22, "resubscribe_confirmation_email", "Resubscribe Confirmation Email", Category.EMAIL.getId(), false, false),
    custom_module(23, "custom_module", "Custom Module", Category.UNMAPPED.getId(), false, false);

    private int id;
    private String name;
    private String label;
    private int categoryId;
    private boolean group;
    private boolean forContent;

    /**
     * Default template type id for the given category, or null if the category has none.
     */
    public static Integer defaultTypeIdForCategory(int categoryId) {
        // Compares against the category ids with equals on the boxed argument; email gives 2, blog
        // post 6, landing page 4, and any other category gives null, hence the Integer return.
        if (Category.EMAIL.getId().equals(categoryId)) {
            return email.getId();
        } else if (Category.BLOG_POST.getId().equals(categoryId)) {
            return blog_post.getId();
        } else if (Category.LANDING_PAGE.getId().equals(categoryId)) {
            return landing_page.getId();
        } else {
            return null;
        }
    }

    /**
     * Same three branches as defaultTypeIdForCategory, but any other category falls back to
     * unmapped instead of null.
     */
    public static TemplateType baseTemplateForCategory(int categoryId) {
        if (Category.EMAIL.getId().equals(categoryId)) {
            return email_base_template;
        } else if (Category.BLOG_POST.getId().equals(categoryId)) {
            return blog_base;
        } else if (Category.LANDING_PAGE.getId().equals(categoryId)) {
            return landing_page_base_template;
        } else {
            return unmapped;
        }
    }

    /**
     * Linear scan over all constants; an unknown id, such as 99, yields unmapped and never null,
     * so JSON with an unrecognized id still deserializes.
     */
    @JsonCreator
    public static TemplateType fromId(int id) {
        for (TemplateType templateType : TemplateType.values()) {
            if (templateType.getId() == id) {
                return templateType;
            }
        }
        return TemplateType.unmapped;
    }

    public static TemplateType fromPath(String path) {
        if (path == null) {
            return null;
        }

        // Only the second segment counts: "/email/foo" splits to "", "email", "foo" and gives
        // email, while "email/foo" looks at "foo" and gives unmapped.
        String[] parts = path.split("/");

        // Null, a path with no slash, or "/" (split drops trailing empty strings, leaving no
        // parts) all yield null rather than unmapped.
        if (parts.length < 2) {
            return null;
        }

        // Matching ignores case, so "/Pages/x" also maps to landing_page.
        switch(parts[1].toLowerCase()) {
            case "blog":
                return blog_post;
            case "email":
                return email;
            case "page":
            case "pages":
            case "landing-page":
                return landing_page;
            default:
                return unmapped;
        }
    }

    /**
     * Builds a new mutable set per call; ids 0 to 23 are distinct, so it holds 24 values.
     */
    public static Set<Integer> getTemplateTypeIds() {
      Set<Integer> templateTypeIds = Sets.newHashSet();
      for(TemplateType templateType : TemplateType.values()) {
        templateTypeIds.add(templateType.getId());
      }
      return templateTypeIds;
    }

    TemplateType(int id,
                 String name,
                 String label,
                 int categoryId,
                 boolean group,
                 boolean forContent) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.categoryId = categoryId;
        this.group = group;
        this.forContent = forContent;
    }

    @JsonValue
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isForContent() {
        return forContent;
    }

    /**
     * Only seven subscription-related types have a key; every other type, optin_followup_email
     * included, gets an empty string.
     */
    public String getKeyName() {
        switch (this) {
            case subscription_preferences:
              return "email_subscriptions";
            case unsubscribe_confirmation:
              return "email_subscriptions_confirmation";
            case unsubscribe_simple:
              return "email_simple_subscription";
            case optin_email:
              return "email_optin";
            case resubscribe_email:
              return "email_resubscribe";
            case unsubscribe_confirmation_email:
              return "email_unsubscribe_confirmation";
            case resubscribe_confirmation_email:
              return "email_resubscribe_confirmation";
            default:
              return "";
        }
    }
}
