/*
 * Enumerates asset types, each with a numeric ID, and converts to them from hyphenated labels or
 * from numeric codes.
 */
package com.hubspot.content;

/**
 * List of Asset Types used in the Asset Tagger Service
 */
public enum AssetType2 {
    LEGACY_LANDING_PAGE(0),
    WORKFLOW(1),
    BLOG_POST(2),
    LANDING_PAGE(3),
    CTA(4),
    EMAIL(5),
    KEYWORD(6),
    CAMPAIGN(7),
    BROADCAST(8),
    SITE_PAGE(9),
    PPC_SOURCES(10),
    OTHER_SOURCES(11),
    USER(12),
    LIST(13),
    FILE(14),
    ADWORDS_CAMPAIGN(15),
    LINKEDIN_CAMPAIGN(16),
    FOLDER(17),
    PROJECT(18),
    PROJECT_TASK(19);

    /**
     * Numeric code for the constant; fromCode maps the same codes back, so the constructor
     * arguments and the switch must stay in step.
     */
    private final int id;

    /**
     * Shared converter from hyphenated to underscored naming, used only by fromLabel.
     */
    private static final Translator nameConverter = Translator.create(NamingConvention.HYPHENED, NamingConvention.UNDERSCORED);

    AssetType2(int id) {
        this.id = id;
    }

    /**
     * Upper-cases the converter's output before calling valueOf; a result that matches no constant
     * name makes valueOf throw IllegalArgumentException.
     */
    public static AssetType2 fromLabel(String label) {
        return AssetType2.valueOf(nameConverter.translate(label).toUpperCase());
    }

    @ApiEnumName
    public int getId() {
        return this.id;
    }

    /**
     * An instance method, so it is called on some constant, but the receiver plays no part: it
     * returns the constant whose ID equals code, for example 14 gives FILE.
     */
    @Bridged
    AssetType2 fromCode(int code)
    {
        switch (code)
        {
            case 0:
                return LEGACY_LANDING_PAGE;
            case 1:
                return WORKFLOW;
            case 2:
                return BLOG_POST;
            case 3:
                return LANDING_PAGE;
            case 4:
                return CTA;
            case 5:
                return EMAIL;
            case 6:
                return KEYWORD;
            case 7:
                return CAMPAIGN;
            case 8:
                return BROADCAST;
            case 9:
                return SITE_PAGE;
            case 10:
                return PPC_SOURCES;
            case 11:
                return OTHER_SOURCES;
            case 12:
                return USER;
            case 13:
                return LIST;
            case 14:
                return FILE;
            case 15:
                return ADWORDS_CAMPAIGN;
            case 16:
                return LINKEDIN_CAMPAIGN;
            case 17:
                return FOLDER;
            case 18:
                return PROJECT;
            case 19:
                return PROJECT_TASK;
            // Codes outside 0 to 19 yield null rather than an exception, so callers must check the
            // result.
            default:
                return null;
        }
    }
}
