/*
 * Defines a fixed catalogue of 147 industry choices as EnumOption constants, each built through
 * its builder with a display label, a stored value, a display order and a read-only flag. The
 * constants are gathered into ALL_INDUSTRIES in declaration order, which is also displayOrder
 * order, so each entry's list index equals its displayOrder. A static block indexes that list by
 * label into BY_LABEL, and fromLabel resolves a label string through that map to a Guava Optional.
 * Static initialization runs in textual order, so the constants must be built before the list, and
 * the list before the map.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.ContactProtos.EnumOption;

import java.util.Collection;
import java.util.Map;

/**
 * Has only static members, so instances hold no state; every option is reached as a named
 * constant, by walking ALL_INDUSTRIES, or by label through fromLabel.
 */
public class Industry {
    
    /**
     * Display order 0 is the first slot. Each constant below raises it by one, up to 146 for the
     * last, and ALL_INDUSTRIES repeats the same sequence, so an option's displayOrder matches its
     * index in that list. Inserting an option in the middle means renumbering every later constant
     * and placing it at the matching list position. readOnly is set to true here and on every
     * other option in this class.
     */
    public static final EnumOption ACCOUNTING = EnumOption.newBuilder()
            .setLabel("Accounting")
            .setValue("ACCOUNTING")
            .setDisplayOrder(0)
            .setReadOnly(true)
            .build();

    /**
     * The slash in the label becomes an underscore in the value. The value is typed by hand, not
     * computed from the label, and lookups go by label only, so fromLabel needs
     * "Airlines/Aviation" with the slash.
     */
    public static final EnumOption AIRLINES_AVIATION = EnumOption.newBuilder()
            .setLabel("Airlines/Aviation")
            .setValue("AIRLINES_AVIATION")
            .setDisplayOrder(1)
            .setReadOnly(true)
            .build();

    /**
     * Upper-casing the label and joining its words with underscores gives the value. Only the
     * spaced, mixed-case label is a BY_LABEL key: fromLabel("Alternative Dispute Resolution")
     * finds this option, while fromLabel("ALTERNATIVE_DISPUTE_RESOLUTION") returns absent.
     */
    public static final EnumOption ALTERNATIVE_DISPUTE_RESOLUTION = EnumOption.newBuilder()
            .setLabel("Alternative Dispute Resolution")
            .setValue("ALTERNATIVE_DISPUTE_RESOLUTION")
            .setDisplayOrder(2)
            .setReadOnly(true)
            .build();

    /**
     * Shares the "Alternative" prefix with the entry at order 2, but its label is different, so it
     * gets its own key in BY_LABEL.
     */
    public static final EnumOption ALTERNATIVE_MEDICINE = EnumOption.newBuilder()
            .setLabel("Alternative Medicine")
            .setValue("ALTERNATIVE_MEDICINE")
            .setDisplayOrder(3)
            .setReadOnly(true)
            .build();

    /**
     * A one-word label; the value is the same word upper-cased, and fromLabel needs the capital A
     * as written here.
     */
    public static final EnumOption ANIMATION = EnumOption.newBuilder()
            .setLabel("Animation")
            .setValue("ANIMATION")
            .setDisplayOrder(4)
            .setReadOnly(true)
            .build();

    /**
     * The value drops the label's ampersand, giving APPAREL_FASHION. Because lookup is by label,
     * callers must pass "Apparel & Fashion" with the ampersand; "Apparel and Fashion" returns
     * absent.
     */
    public static final EnumOption APPAREL_FASHION = EnumOption.newBuilder()
            .setLabel("Apparel & Fashion")
            .setValue("APPAREL_FASHION")
            .setDisplayOrder(5)
            .setReadOnly(true)
            .build();

    /**
     * Another ampersand label whose value drops the "&". The label text, not the value, is what
     * BY_LABEL stores as the key.
     */
    public static final EnumOption ARCHITECTURE_PLANNING = EnumOption.newBuilder()
            .setLabel("Architecture & Planning")
            .setValue("ARCHITECTURE_PLANNING")
            .setDisplayOrder(6)
            .setReadOnly(true)
            .build();

    /**
     * "and" is spelled out in this label, so it stays in the value as ARTS_AND_CRAFTS, unlike the
     * ampersand labels such as APPAREL_FASHION.
     */
    public static final EnumOption ARTS_AND_CRAFTS = EnumOption.newBuilder()
            .setLabel("Arts and Crafts")
            .setValue("ARTS_AND_CRAFTS")
            .setDisplayOrder(7)
            .setReadOnly(true)
            .build();

    /**
     * Takes display order 8, one after ARTS_AND_CRAFTS; the numbers must stay consecutive so that
     * list index and displayOrder keep lining up.
     */
    public static final EnumOption AUTOMOTIVE = EnumOption.newBuilder()
            .setLabel("Automotive")
            .setValue("AUTOMOTIVE")
            .setDisplayOrder(8)
            .setReadOnly(true)
            .build();

    /**
     * Separate from AIRLINES_AVIATION at order 1: both mention aviation, but they have different
     * labels and values and so are two options.
     */
    public static final EnumOption AVIATION_AEROSPACE = EnumOption.newBuilder()
            .setLabel("Aviation & Aerospace")
            .setValue("AVIATION_AEROSPACE")
            .setDisplayOrder(9)
            .setReadOnly(true)
            .build();

    /**
     * A quick check that the two orders still match: BANKING is the eleventh entry of
     * ALL_INDUSTRIES, index 10, and its displayOrder is 10.
     */
    public static final EnumOption BANKING = EnumOption.newBuilder()
            .setLabel("Banking")
            .setValue("BANKING")
            .setDisplayOrder(10)
            .setReadOnly(true)
            .build();

    public static final EnumOption BIOTECHNOLOGY = EnumOption.newBuilder()
            .setLabel("Biotechnology")
            .setValue("BIOTECHNOLOGY")
            .setDisplayOrder(11)
            .setReadOnly(true)
            .build();

    public static final EnumOption BROADCAST_MEDIA = EnumOption.newBuilder()
            .setLabel("Broadcast Media")
            .setValue("BROADCAST_MEDIA")
            .setDisplayOrder(12)
            .setReadOnly(true)
            .build();

    /**
     * A plain two-word label; fromLabel("Building Materials") returns this constant, and any extra
     * whitespace around the text returns absent.
     */
    public static final EnumOption BUILDING_MATERIALS = EnumOption.newBuilder()
            .setLabel("Building Materials")
            .setValue("BUILDING_MATERIALS")
            .setDisplayOrder(13)
            .setReadOnly(true)
            .build();

    /**
     * Keeps the spelled-out "and" from its label, as ARTS_AND_CRAFTS does, so the value is four
     * words joined by underscores.
     */
    public static final EnumOption BUSINESS_SUPPLIES_AND_EQUIPMENT = EnumOption.newBuilder()
            .setLabel("Business Supplies and Equipment")
            .setValue("BUSINESS_SUPPLIES_AND_EQUIPMENT")
            .setDisplayOrder(14)
            .setReadOnly(true)
            .build();

    public static final EnumOption CAPITAL_MARKETS = EnumOption.newBuilder()
            .setLabel("Capital Markets")
            .setValue("CAPITAL_MARKETS")
            .setDisplayOrder(15)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label; the value is the upper-cased label with nothing removed.
     */
    public static final EnumOption CHEMICALS = EnumOption.newBuilder()
            .setLabel("Chemicals")
            .setValue("CHEMICALS")
            .setDisplayOrder(16)
            .setReadOnly(true)
            .build();

    /**
     * Ampersand dropped again: "Civic & Social Organization" maps to CIVIC_SOCIAL_ORGANIZATION,
     * and lookup needs the ampersand form.
     */
    public static final EnumOption CIVIC_SOCIAL_ORGANIZATION = EnumOption.newBuilder()
            .setLabel("Civic & Social Organization")
            .setValue("CIVIC_SOCIAL_ORGANIZATION")
            .setDisplayOrder(17)
            .setReadOnly(true)
            .build();

    /**
     * Follows CIVIC_SOCIAL_ORGANIZATION at 17 with order 18; the two labels share a prefix but are
     * separate BY_LABEL keys.
     */
    public static final EnumOption CIVIL_ENGINEERING = EnumOption.newBuilder()
            .setLabel("Civil Engineering")
            .setValue("CIVIL_ENGINEERING")
            .setDisplayOrder(18)
            .setReadOnly(true)
            .build();

    /**
     * Separate from REAL_ESTATE at order 119. The two labels differ, so both sit in BY_LABEL
     * without colliding.
     */
    public static final EnumOption COMMERCIAL_REAL_ESTATE = EnumOption.newBuilder()
            .setLabel("Commercial Real Estate")
            .setValue("COMMERCIAL_REAL_ESTATE")
            .setDisplayOrder(19)
            .setReadOnly(true)
            .build();

    /**
     * This option is at 20 and COMPUTER_GAMES at 21, so displayOrder here does not follow strict
     * alphabetical order of the labels. The numbers set the sequence that consumers sorting by
     * displayOrder will see, whatever the label text.
     */
    public static final EnumOption COMPUTER_NETWORK_SECURITY = EnumOption.newBuilder()
            .setLabel("Computer & Network Security")
            .setValue("COMPUTER_NETWORK_SECURITY")
            .setDisplayOrder(20)
            .setReadOnly(true)
            .build();

    /**
     * Order 21 follows the security entry as the constants are declared, not as the labels would
     * sort.
     */
    public static final EnumOption COMPUTER_GAMES = EnumOption.newBuilder()
            .setLabel("Computer Games")
            .setValue("COMPUTER_GAMES")
            .setDisplayOrder(21)
            .setReadOnly(true)
            .build();

    public static final EnumOption COMPUTER_HARDWARE = EnumOption.newBuilder()
            .setLabel("Computer Hardware")
            .setValue("COMPUTER_HARDWARE")
            .setDisplayOrder(22)
            .setReadOnly(true)
            .build();

    /**
     * Separate from COMPUTER_NETWORK_SECURITY at order 20 despite the shared words; each label is
     * its own key.
     */
    public static final EnumOption COMPUTER_NETWORKING = EnumOption.newBuilder()
            .setLabel("Computer Networking")
            .setValue("COMPUTER_NETWORKING")
            .setDisplayOrder(23)
            .setReadOnly(true)
            .build();

    /**
     * Last of the run of "Computer" labels, at order 24, immediately before INTERNET.
     */
    public static final EnumOption COMPUTER_SOFTWARE = EnumOption.newBuilder()
            .setLabel("Computer Software")
            .setValue("COMPUTER_SOFTWARE")
            .setDisplayOrder(24)
            .setReadOnly(true)
            .build();

    /**
     * Sits at order 25, between COMPUTER_SOFTWARE and CONSTRUCTION, rather than under I. Moving it
     * would mean changing this number, the numbers after it, and its place in ALL_INDUSTRIES
     * together.
     */
    public static final EnumOption INTERNET = EnumOption.newBuilder()
            .setLabel("Internet")
            .setValue("INTERNET")
            .setDisplayOrder(25)
            .setReadOnly(true)
            .build();

    /**
     * Resumes the alphabetical run at order 26, directly after INTERNET in both the constants and
     * ALL_INDUSTRIES.
     */
    public static final EnumOption CONSTRUCTION = EnumOption.newBuilder()
            .setLabel("Construction")
            .setValue("CONSTRUCTION")
            .setDisplayOrder(26)
            .setReadOnly(true)
            .build();

    public static final EnumOption CONSUMER_ELECTRONICS = EnumOption.newBuilder()
            .setLabel("Consumer Electronics")
            .setValue("CONSUMER_ELECTRONICS")
            .setDisplayOrder(27)
            .setReadOnly(true)
            .build();

    /**
     * One of three "Consumer" labels, at orders 27 to 29; each is a separate key, and a lookup on
     * just "Consumer" returns absent.
     */
    public static final EnumOption CONSUMER_GOODS = EnumOption.newBuilder()
            .setLabel("Consumer Goods")
            .setValue("CONSUMER_GOODS")
            .setDisplayOrder(28)
            .setReadOnly(true)
            .build();

    public static final EnumOption CONSUMER_SERVICES = EnumOption.newBuilder()
            .setLabel("Consumer Services")
            .setValue("CONSUMER_SERVICES")
            .setDisplayOrder(29)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label at order 30; value is the upper-cased label.
     */
    public static final EnumOption COSMETICS = EnumOption.newBuilder()
            .setLabel("Cosmetics")
            .setValue("COSMETICS")
            .setDisplayOrder(30)
            .setReadOnly(true)
            .build();

    public static final EnumOption DAIRY = EnumOption.newBuilder()
            .setLabel("Dairy")
            .setValue("DAIRY")
            .setDisplayOrder(31)
            .setReadOnly(true)
            .build();

    /**
     * "Defense & Space" loses its ampersand in the value DEFENSE_SPACE; fromLabel must be given
     * the "&" form.
     */
    public static final EnumOption DEFENSE_SPACE = EnumOption.newBuilder()
            .setLabel("Defense & Space")
            .setValue("DEFENSE_SPACE")
            .setDisplayOrder(32)
            .setReadOnly(true)
            .build();

    public static final EnumOption DESIGN = EnumOption.newBuilder()
            .setLabel("Design")
            .setValue("DESIGN")
            .setDisplayOrder(33)
            .setReadOnly(true)
            .build();

    /**
     * Separate from HIGHER_EDUCATION at 56 and PRIMARY_SECONDARY_EDUCATION at 109; the education
     * entries are spread across the list by label rather than grouped.
     */
    public static final EnumOption EDUCATION_MANAGEMENT = EnumOption.newBuilder()
            .setLabel("Education Management")
            .setValue("EDUCATION_MANAGEMENT")
            .setDisplayOrder(34)
            .setReadOnly(true)
            .build();

    /**
     * The hyphen in "E-Learning" becomes an underscore in the value. Its order, 35, comes after
     * EDUCATION_MANAGEMENT at 34, so "E-Learning" falls after "Education Management".
     */
    public static final EnumOption E_LEARNING = EnumOption.newBuilder()
            .setLabel("E-Learning")
            .setValue("E_LEARNING")
            .setDisplayOrder(35)
            .setReadOnly(true)
            .build();

    /**
     * The slash becomes an underscore in the value, and the label needs the exact
     * "Electrical/Electronic" spelling to be found by fromLabel.
     */
    public static final EnumOption ELECTRICAL_ELECTRONIC_MANUFACTURING = EnumOption.newBuilder()
            .setLabel("Electrical/Electronic Manufacturing")
            .setValue("ELECTRICAL_ELECTRONIC_MANUFACTURING")
            .setDisplayOrder(36)
            .setReadOnly(true)
            .build();

    public static final EnumOption ENTERTAINMENT = EnumOption.newBuilder()
            .setLabel("Entertainment")
            .setValue("ENTERTAINMENT")
            .setDisplayOrder(37)
            .setReadOnly(true)
            .build();

    /**
     * Plain spaced label; value joins its two words with an underscore.
     */
    public static final EnumOption ENVIRONMENTAL_SERVICES = EnumOption.newBuilder()
            .setLabel("Environmental Services")
            .setValue("ENVIRONMENTAL_SERVICES")
            .setDisplayOrder(38)
            .setReadOnly(true)
            .build();

    /**
     * Order 39; the label is "Events Services", and lookup needs that exact plural form.
     */
    public static final EnumOption EVENTS_SERVICES = EnumOption.newBuilder()
            .setLabel("Events Services")
            .setValue("EVENTS_SERVICES")
            .setDisplayOrder(39)
            .setReadOnly(true)
            .build();

    public static final EnumOption EXECUTIVE_OFFICE = EnumOption.newBuilder()
            .setLabel("Executive Office")
            .setValue("EXECUTIVE_OFFICE")
            .setDisplayOrder(40)
            .setReadOnly(true)
            .build();

    /**
     * Plain two-word label at order 41; value is the upper-cased words joined by an underscore.
     */
    public static final EnumOption FACILITIES_SERVICES = EnumOption.newBuilder()
            .setLabel("Facilities Services")
            .setValue("FACILITIES_SERVICES")
            .setDisplayOrder(41)
            .setReadOnly(true)
            .build();

    public static final EnumOption FARMING = EnumOption.newBuilder()
            .setLabel("Farming")
            .setValue("FARMING")
            .setDisplayOrder(42)
            .setReadOnly(true)
            .build();

    /**
     * Separate from BANKING, CAPITAL_MARKETS and INVESTMENT_BANKING; these are independent options
     * with no grouping in this class.
     */
    public static final EnumOption FINANCIAL_SERVICES = EnumOption.newBuilder()
            .setLabel("Financial Services")
            .setValue("FINANCIAL_SERVICES")
            .setDisplayOrder(43)
            .setReadOnly(true)
            .build();

    public static final EnumOption FINE_ART = EnumOption.newBuilder()
            .setLabel("Fine Art")
            .setValue("FINE_ART")
            .setDisplayOrder(44)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label at order 45; value equals the upper-cased label.
     */
    public static final EnumOption FISHERY = EnumOption.newBuilder()
            .setLabel("Fishery")
            .setValue("FISHERY")
            .setDisplayOrder(45)
            .setReadOnly(true)
            .build();

    /**
     * The ampersand is dropped, giving FOOD_BEVERAGES; FOOD_PRODUCTION follows at 47, and the two
     * are distinct keys.
     */
    public static final EnumOption FOOD_BEVERAGES = EnumOption.newBuilder()
            .setLabel("Food & Beverages")
            .setValue("FOOD_BEVERAGES")
            .setDisplayOrder(46)
            .setReadOnly(true)
            .build();

    public static final EnumOption FOOD_PRODUCTION = EnumOption.newBuilder()
            .setLabel("Food Production")
            .setValue("FOOD_PRODUCTION")
            .setDisplayOrder(47)
            .setReadOnly(true)
            .build();

    /**
     * The hyphen becomes an underscore, as with E_LEARNING; fromLabel needs "Fund-Raising" with
     * the hyphen and capital R.
     */
    public static final EnumOption FUND_RAISING = EnumOption.newBuilder()
            .setLabel("Fund-Raising")
            .setValue("FUND_RAISING")
            .setDisplayOrder(48)
            .setReadOnly(true)
            .build();

    public static final EnumOption FURNITURE = EnumOption.newBuilder()
            .setLabel("Furniture")
            .setValue("FURNITURE")
            .setDisplayOrder(49)
            .setReadOnly(true)
            .build();

    /**
     * "Gambling & Casinos" maps to GAMBLING_CASINOS, dropping the ampersand.
     */
    public static final EnumOption GAMBLING_CASINOS = EnumOption.newBuilder()
            .setLabel("Gambling & Casinos")
            .setValue("GAMBLING_CASINOS")
            .setDisplayOrder(50)
            .setReadOnly(true)
            .build();

    /**
     * Both the comma and the ampersand vanish from the value, so "Glass, Ceramics & Concrete"
     * becomes GLASS_CERAMICS_CONCRETE. The lookup string must keep both marks and the space after
     * the comma.
     */
    public static final EnumOption GLASS_CERAMICS_CONCRETE = EnumOption.newBuilder()
            .setLabel("Glass, Ceramics & Concrete")
            .setValue("GLASS_CERAMICS_CONCRETE")
            .setDisplayOrder(51)
            .setReadOnly(true)
            .build();

    /**
     * Shares the "Government" prefix with GOVERNMENT_RELATIONS at 53; the two are independent
     * keys.
     */
    public static final EnumOption GOVERNMENT_ADMINISTRATION = EnumOption.newBuilder()
            .setLabel("Government Administration")
            .setValue("GOVERNMENT_ADMINISTRATION")
            .setDisplayOrder(52)
            .setReadOnly(true)
            .build();

    public static final EnumOption GOVERNMENT_RELATIONS = EnumOption.newBuilder()
            .setLabel("Government Relations")
            .setValue("GOVERNMENT_RELATIONS")
            .setDisplayOrder(53)
            .setReadOnly(true)
            .build();

    /**
     * Separate from DESIGN at 33; a lookup on "Design" returns DESIGN, not this option.
     */
    public static final EnumOption GRAPHIC_DESIGN = EnumOption.newBuilder()
            .setLabel("Graphic Design")
            .setValue("GRAPHIC_DESIGN")
            .setDisplayOrder(54)
            .setReadOnly(true)
            .build();

    /**
     * The comma is dropped but the spelled-out "and" is kept, giving HEALTH_WELLNESS_AND_FITNESS.
     */
    public static final EnumOption HEALTH_WELLNESS_AND_FITNESS = EnumOption.newBuilder()
            .setLabel("Health, Wellness and Fitness")
            .setValue("HEALTH_WELLNESS_AND_FITNESS")
            .setDisplayOrder(55)
            .setReadOnly(true)
            .build();

    /**
     * Plain two-word label at order 56; value joins the words with an underscore.
     */
    public static final EnumOption HIGHER_EDUCATION = EnumOption.newBuilder()
            .setLabel("Higher Education")
            .setValue("HIGHER_EDUCATION")
            .setDisplayOrder(56)
            .setReadOnly(true)
            .build();

    /**
     * "Hospital & Health Care" is at 57 and "Hospitality" at 58, so the shorter word with the
     * ampersand phrase comes first here.
     */
    public static final EnumOption HOSPITAL_HEALTH_CARE = EnumOption.newBuilder()
            .setLabel("Hospital & Health Care")
            .setValue("HOSPITAL_HEALTH_CARE")
            .setDisplayOrder(57)
            .setReadOnly(true)
            .build();

    public static final EnumOption HOSPITALITY = EnumOption.newBuilder()
            .setLabel("Hospitality")
            .setValue("HOSPITALITY")
            .setDisplayOrder(58)
            .setReadOnly(true)
            .build();

    /**
     * Plain two-word label at order 59.
     */
    public static final EnumOption HUMAN_RESOURCES = EnumOption.newBuilder()
            .setLabel("Human Resources")
            .setValue("HUMAN_RESOURCES")
            .setDisplayOrder(59)
            .setReadOnly(true)
            .build();

    /**
     * The spelled-out "and" is kept in the value, as with ARTS_AND_CRAFTS.
     */
    public static final EnumOption IMPORT_AND_EXPORT = EnumOption.newBuilder()
            .setLabel("Import and Export")
            .setValue("IMPORT_AND_EXPORT")
            .setDisplayOrder(60)
            .setReadOnly(true)
            .build();

    /**
     * The ampersand is dropped from "Individual & Family Services" to form the value.
     */
    public static final EnumOption INDIVIDUAL_FAMILY_SERVICES = EnumOption.newBuilder()
            .setLabel("Individual & Family Services")
            .setValue("INDIVIDUAL_FAMILY_SERVICES")
            .setDisplayOrder(61)
            .setReadOnly(true)
            .build();

    public static final EnumOption INDUSTRIAL_AUTOMATION = EnumOption.newBuilder()
            .setLabel("Industrial Automation")
            .setValue("INDUSTRIAL_AUTOMATION")
            .setDisplayOrder(62)
            .setReadOnly(true)
            .build();

    /**
     * Separate from INFORMATION_TECHNOLOGY_AND_SERVICES at 64; both start with "Information", but
     * only the exact full label matches.
     */
    public static final EnumOption INFORMATION_SERVICES = EnumOption.newBuilder()
            .setLabel("Information Services")
            .setValue("INFORMATION_SERVICES")
            .setDisplayOrder(63)
            .setReadOnly(true)
            .build();

    /**
     * Longest of the "Information" labels; "and" survives into the value.
     */
    public static final EnumOption INFORMATION_TECHNOLOGY_AND_SERVICES = EnumOption.newBuilder()
            .setLabel("Information Technology and Services")
            .setValue("INFORMATION_TECHNOLOGY_AND_SERVICES")
            .setDisplayOrder(64)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label at order 65.
     */
    public static final EnumOption INSURANCE = EnumOption.newBuilder()
            .setLabel("Insurance")
            .setValue("INSURANCE")
            .setDisplayOrder(65)
            .setReadOnly(true)
            .build();

    /**
     * INTERNATIONAL_TRADE_AND_DEVELOPMENT follows at 67; the shared first word does not group them
     * in any structure here.
     */
    public static final EnumOption INTERNATIONAL_AFFAIRS = EnumOption.newBuilder()
            .setLabel("International Affairs")
            .setValue("INTERNATIONAL_AFFAIRS")
            .setDisplayOrder(66)
            .setReadOnly(true)
            .build();

    /**
     * Keeps "and" from the label, giving a four-word value.
     */
    public static final EnumOption INTERNATIONAL_TRADE_AND_DEVELOPMENT = EnumOption.newBuilder()
            .setLabel("International Trade and Development")
            .setValue("INTERNATIONAL_TRADE_AND_DEVELOPMENT")
            .setDisplayOrder(67)
            .setReadOnly(true)
            .build();

    /**
     * One of two "Investment" entries at 68 and 69; neither is linked to BANKING at 10.
     */
    public static final EnumOption INVESTMENT_BANKING = EnumOption.newBuilder()
            .setLabel("Investment Banking")
            .setValue("INVESTMENT_BANKING")
            .setDisplayOrder(68)
            .setReadOnly(true)
            .build();

    public static final EnumOption INVESTMENT_MANAGEMENT = EnumOption.newBuilder()
            .setLabel("Investment Management")
            .setValue("INVESTMENT_MANAGEMENT")
            .setDisplayOrder(69)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label at order 70.
     */
    public static final EnumOption JUDICIARY = EnumOption.newBuilder()
            .setLabel("Judiciary")
            .setValue("JUDICIARY")
            .setDisplayOrder(70)
            .setReadOnly(true)
            .build();

    /**
     * Begins a run of law-related labels at 71 to 73, each its own BY_LABEL key.
     */
    public static final EnumOption LAW_ENFORCEMENT = EnumOption.newBuilder()
            .setLabel("Law Enforcement")
            .setValue("LAW_ENFORCEMENT")
            .setDisplayOrder(71)
            .setReadOnly(true)
            .build();

    public static final EnumOption LAW_PRACTICE = EnumOption.newBuilder()
            .setLabel("Law Practice")
            .setValue("LAW_PRACTICE")
            .setDisplayOrder(72)
            .setReadOnly(true)
            .build();

    /**
     * Separate from LAW_PRACTICE at 72; "Legal Services" and "Law Practice" are different keys.
     */
    public static final EnumOption LEGAL_SERVICES = EnumOption.newBuilder()
            .setLabel("Legal Services")
            .setValue("LEGAL_SERVICES")
            .setDisplayOrder(73)
            .setReadOnly(true)
            .build();

    public static final EnumOption LEGISLATIVE_OFFICE = EnumOption.newBuilder()
            .setLabel("Legislative Office")
            .setValue("LEGISLATIVE_OFFICE")
            .setDisplayOrder(74)
            .setReadOnly(true)
            .build();

    /**
     * Comma and ampersand are both dropped: "Leisure, Travel & Tourism" becomes
     * LEISURE_TRAVEL_TOURISM.
     */
    public static final EnumOption LEISURE_TRAVEL_TOURISM = EnumOption.newBuilder()
            .setLabel("Leisure, Travel & Tourism")
            .setValue("LEISURE_TRAVEL_TOURISM")
            .setDisplayOrder(75)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label at order 76.
     */
    public static final EnumOption LIBRARIES = EnumOption.newBuilder()
            .setLabel("Libraries")
            .setValue("LIBRARIES")
            .setDisplayOrder(76)
            .setReadOnly(true)
            .build();

    /**
     * "and" is kept in the value, unlike the ampersand forms.
     */
    public static final EnumOption LOGISTICS_AND_SUPPLY_CHAIN = EnumOption.newBuilder()
            .setLabel("Logistics and Supply Chain")
            .setValue("LOGISTICS_AND_SUPPLY_CHAIN")
            .setDisplayOrder(77)
            .setReadOnly(true)
            .build();

    /**
     * Ampersand dropped to form LUXURY_GOODS_JEWELRY.
     */
    public static final EnumOption LUXURY_GOODS_JEWELRY = EnumOption.newBuilder()
            .setLabel("Luxury Goods & Jewelry")
            .setValue("LUXURY_GOODS_JEWELRY")
            .setDisplayOrder(78)
            .setReadOnly(true)
            .build();

    public static final EnumOption MACHINERY = EnumOption.newBuilder()
            .setLabel("Machinery")
            .setValue("MACHINERY")
            .setDisplayOrder(79)
            .setReadOnly(true)
            .build();

    /**
     * Plain two-word label at order 80.
     */
    public static final EnumOption MANAGEMENT_CONSULTING = EnumOption.newBuilder()
            .setLabel("Management Consulting")
            .setValue("MANAGEMENT_CONSULTING")
            .setDisplayOrder(80)
            .setReadOnly(true)
            .build();

    public static final EnumOption MARITIME = EnumOption.newBuilder()
            .setLabel("Maritime")
            .setValue("MARITIME")
            .setDisplayOrder(81)
            .setReadOnly(true)
            .build();

    /**
     * MARKET_RESEARCH at 82 precedes MARKETING_AND_ADVERTISING at 83, as the labels "Market" and
     * "Marketing" sort.
     */
    public static final EnumOption MARKET_RESEARCH = EnumOption.newBuilder()
            .setLabel("Market Research")
            .setValue("MARKET_RESEARCH")
            .setDisplayOrder(82)
            .setReadOnly(true)
            .build();

    /**
     * "and" is kept in the value.
     */
    public static final EnumOption MARKETING_AND_ADVERTISING = EnumOption.newBuilder()
            .setLabel("Marketing and Advertising")
            .setValue("MARKETING_AND_ADVERTISING")
            .setDisplayOrder(83)
            .setReadOnly(true)
            .build();

    /**
     * The word "or" is kept in the value, as "and" is elsewhere; only punctuation such as "&", "/"
     * and "," is changed or removed.
     */
    public static final EnumOption MECHANICAL_OR_INDUSTRIAL_ENGINEERING = EnumOption.newBuilder()
            .setLabel("Mechanical or Industrial Engineering")
            .setValue("MECHANICAL_OR_INDUSTRIAL_ENGINEERING")
            .setDisplayOrder(84)
            .setReadOnly(true)
            .build();

    public static final EnumOption MEDIA_PRODUCTION = EnumOption.newBuilder()
            .setLabel("Media Production")
            .setValue("MEDIA_PRODUCTION")
            .setDisplayOrder(85)
            .setReadOnly(true)
            .build();

    /**
     * Separate from MEDICAL_PRACTICE at 87, with a distinct label and value.
     */
    public static final EnumOption MEDICAL_DEVICES = EnumOption.newBuilder()
            .setLabel("Medical Devices")
            .setValue("MEDICAL_DEVICES")
            .setDisplayOrder(86)
            .setReadOnly(true)
            .build();

    public static final EnumOption MEDICAL_PRACTICE = EnumOption.newBuilder()
            .setLabel("Medical Practice")
            .setValue("MEDICAL_PRACTICE")
            .setDisplayOrder(87)
            .setReadOnly(true)
            .build();

    /**
     * Three-word label at order 88; value joins the words with underscores.
     */
    public static final EnumOption MENTAL_HEALTH_CARE = EnumOption.newBuilder()
            .setLabel("Mental Health Care")
            .setValue("MENTAL_HEALTH_CARE")
            .setDisplayOrder(88)
            .setReadOnly(true)
            .build();

    public static final EnumOption MILITARY = EnumOption.newBuilder()
            .setLabel("Military")
            .setValue("MILITARY")
            .setDisplayOrder(89)
            .setReadOnly(true)
            .build();

    /**
     * Ampersand dropped: "Mining & Metals" becomes MINING_METALS.
     */
    public static final EnumOption MINING_METALS = EnumOption.newBuilder()
            .setLabel("Mining & Metals")
            .setValue("MINING_METALS")
            .setDisplayOrder(90)
            .setReadOnly(true)
            .build();

    /**
     * "and" is kept, giving MOTION_PICTURES_AND_FILM.
     */
    public static final EnumOption MOTION_PICTURES_AND_FILM = EnumOption.newBuilder()
            .setLabel("Motion Pictures and Film")
            .setValue("MOTION_PICTURES_AND_FILM")
            .setDisplayOrder(91)
            .setReadOnly(true)
            .build();

    /**
     * "and" is kept in the value.
     */
    public static final EnumOption MUSEUMS_AND_INSTITUTIONS = EnumOption.newBuilder()
            .setLabel("Museums and Institutions")
            .setValue("MUSEUMS_AND_INSTITUTIONS")
            .setDisplayOrder(92)
            .setReadOnly(true)
            .build();

    public static final EnumOption MUSIC = EnumOption.newBuilder()
            .setLabel("Music")
            .setValue("MUSIC")
            .setDisplayOrder(93)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label at order 94.
     */
    public static final EnumOption NANOTECHNOLOGY = EnumOption.newBuilder()
            .setLabel("Nanotechnology")
            .setValue("NANOTECHNOLOGY")
            .setDisplayOrder(94)
            .setReadOnly(true)
            .build();

    public static final EnumOption NEWSPAPERS = EnumOption.newBuilder()
            .setLabel("Newspapers")
            .setValue("NEWSPAPERS")
            .setDisplayOrder(95)
            .setReadOnly(true)
            .build();

    /**
     * The hyphen in "Non-Profit" becomes an underscore, as in E_LEARNING and FUND_RAISING.
     */
    public static final EnumOption NON_PROFIT_ORGANIZATION_MANAGEMENT = EnumOption.newBuilder()
            .setLabel("Non-Profit Organization Management")
            .setValue("NON_PROFIT_ORGANIZATION_MANAGEMENT")
            .setDisplayOrder(96)
            .setReadOnly(true)
            .build();

    /**
     * Ampersand dropped, giving OIL_ENERGY.
     */
    public static final EnumOption OIL_ENERGY = EnumOption.newBuilder()
            .setLabel("Oil & Energy")
            .setValue("OIL_ENERGY")
            .setDisplayOrder(97)
            .setReadOnly(true)
            .build();

    /**
     * Separate from BROADCAST_MEDIA at 12 and MEDIA_PRODUCTION at 85; each media label is its own
     * key.
     */
    public static final EnumOption ONLINE_MEDIA = EnumOption.newBuilder()
            .setLabel("Online Media")
            .setValue("ONLINE_MEDIA")
            .setDisplayOrder(98)
            .setReadOnly(true)
            .build();

    /**
     * The slash becomes an underscore: "Outsourcing/Offshoring" becomes OUTSOURCING_OFFSHORING.
     */
    public static final EnumOption OUTSOURCING_OFFSHORING = EnumOption.newBuilder()
            .setLabel("Outsourcing/Offshoring")
            .setValue("OUTSOURCING_OFFSHORING")
            .setDisplayOrder(99)
            .setReadOnly(true)
            .build();

    /**
     * The slash becomes an underscore in the value; the label keeps it.
     */
    public static final EnumOption PACKAGE_FREIGHT_DELIVERY = EnumOption.newBuilder()
            .setLabel("Package/Freight Delivery")
            .setValue("PACKAGE_FREIGHT_DELIVERY")
            .setDisplayOrder(100)
            .setReadOnly(true)
            .build();

    /**
     * "and" is kept, giving PACKAGING_AND_CONTAINERS.
     */
    public static final EnumOption PACKAGING_AND_CONTAINERS = EnumOption.newBuilder()
            .setLabel("Packaging and Containers")
            .setValue("PACKAGING_AND_CONTAINERS")
            .setDisplayOrder(101)
            .setReadOnly(true)
            .build();

    /**
     * Ampersand dropped: "Paper & Forest Products" becomes PAPER_FOREST_PRODUCTS.
     */
    public static final EnumOption PAPER_FOREST_PRODUCTS = EnumOption.newBuilder()
            .setLabel("Paper & Forest Products")
            .setValue("PAPER_FOREST_PRODUCTS")
            .setDisplayOrder(102)
            .setReadOnly(true)
            .build();

    public static final EnumOption PERFORMING_ARTS = EnumOption.newBuilder()
            .setLabel("Performing Arts")
            .setValue("PERFORMING_ARTS")
            .setDisplayOrder(103)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label at order 104.
     */
    public static final EnumOption PHARMACEUTICALS = EnumOption.newBuilder()
            .setLabel("Pharmaceuticals")
            .setValue("PHARMACEUTICALS")
            .setDisplayOrder(104)
            .setReadOnly(true)
            .build();

    public static final EnumOption PHILANTHROPY = EnumOption.newBuilder()
            .setLabel("Philanthropy")
            .setValue("PHILANTHROPY")
            .setDisplayOrder(105)
            .setReadOnly(true)
            .build();

    public static final EnumOption PHOTOGRAPHY = EnumOption.newBuilder()
            .setLabel("Photography")
            .setValue("PHOTOGRAPHY")
            .setDisplayOrder(106)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label at order 107.
     */
    public static final EnumOption PLASTICS = EnumOption.newBuilder()
            .setLabel("Plastics")
            .setValue("PLASTICS")
            .setDisplayOrder(107)
            .setReadOnly(true)
            .build();

    public static final EnumOption POLITICAL_ORGANIZATION = EnumOption.newBuilder()
            .setLabel("Political Organization")
            .setValue("POLITICAL_ORGANIZATION")
            .setDisplayOrder(108)
            .setReadOnly(true)
            .build();

    /**
     * The slash becomes an underscore; this is a third, separate education option alongside orders
     * 34 and 56.
     */
    public static final EnumOption PRIMARY_SECONDARY_EDUCATION = EnumOption.newBuilder()
            .setLabel("Primary/Secondary Education")
            .setValue("PRIMARY_SECONDARY_EDUCATION")
            .setDisplayOrder(109)
            .setReadOnly(true)
            .build();

    public static final EnumOption PRINTING = EnumOption.newBuilder()
            .setLabel("Printing")
            .setValue("PRINTING")
            .setDisplayOrder(110)
            .setReadOnly(true)
            .build();

    /**
     * Ampersand dropped, giving PROFESSIONAL_TRAINING_COACHING.
     */
    public static final EnumOption PROFESSIONAL_TRAINING_COACHING = EnumOption.newBuilder()
            .setLabel("Professional Training & Coaching")
            .setValue("PROFESSIONAL_TRAINING_COACHING")
            .setDisplayOrder(111)
            .setReadOnly(true)
            .build();

    public static final EnumOption PROGRAM_DEVELOPMENT = EnumOption.newBuilder()
            .setLabel("Program Development")
            .setValue("PROGRAM_DEVELOPMENT")
            .setDisplayOrder(112)
            .setReadOnly(true)
            .build();

    /**
     * First of three "Public" labels at orders 113 to 115; a lookup on just "Public" returns
     * absent.
     */
    public static final EnumOption PUBLIC_POLICY = EnumOption.newBuilder()
            .setLabel("Public Policy")
            .setValue("PUBLIC_POLICY")
            .setDisplayOrder(113)
            .setReadOnly(true)
            .build();

    /**
     * "and" is kept in the value, giving four joined words.
     */
    public static final EnumOption PUBLIC_RELATIONS_AND_COMMUNICATIONS = EnumOption.newBuilder()
            .setLabel("Public Relations and Communications")
            .setValue("PUBLIC_RELATIONS_AND_COMMUNICATIONS")
            .setDisplayOrder(114)
            .setReadOnly(true)
            .build();

    public static final EnumOption PUBLIC_SAFETY = EnumOption.newBuilder()
            .setLabel("Public Safety")
            .setValue("PUBLIC_SAFETY")
            .setDisplayOrder(115)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label at order 116.
     */
    public static final EnumOption PUBLISHING = EnumOption.newBuilder()
            .setLabel("Publishing")
            .setValue("PUBLISHING")
            .setDisplayOrder(116)
            .setReadOnly(true)
            .build();

    /**
     * Plain two-word label at order 117.
     */
    public static final EnumOption RAILROAD_MANUFACTURE = EnumOption.newBuilder()
            .setLabel("Railroad Manufacture")
            .setValue("RAILROAD_MANUFACTURE")
            .setDisplayOrder(117)
            .setReadOnly(true)
            .build();

    public static final EnumOption RANCHING = EnumOption.newBuilder()
            .setLabel("Ranching")
            .setValue("RANCHING")
            .setDisplayOrder(118)
            .setReadOnly(true)
            .build();

    /**
     * Separate from COMMERCIAL_REAL_ESTATE at 19; fromLabel("Real Estate") returns only this one.
     */
    public static final EnumOption REAL_ESTATE = EnumOption.newBuilder()
            .setLabel("Real Estate")
            .setValue("REAL_ESTATE")
            .setDisplayOrder(119)
            .setReadOnly(true)
            .build();

    /**
     * "and" is kept in the value.
     */
    public static final EnumOption RECREATIONAL_FACILITIES_AND_SERVICES = EnumOption.newBuilder()
            .setLabel("Recreational Facilities and Services")
            .setValue("RECREATIONAL_FACILITIES_AND_SERVICES")
            .setDisplayOrder(120)
            .setReadOnly(true)
            .build();

    public static final EnumOption RELIGIOUS_INSTITUTIONS = EnumOption.newBuilder()
            .setLabel("Religious Institutions")
            .setValue("RELIGIOUS_INSTITUTIONS")
            .setDisplayOrder(121)
            .setReadOnly(true)
            .build();

    /**
     * Ampersand dropped, giving RENEWABLES_ENVIRONMENT.
     */
    public static final EnumOption RENEWABLES_ENVIRONMENT = EnumOption.newBuilder()
            .setLabel("Renewables & Environment")
            .setValue("RENEWABLES_ENVIRONMENT")
            .setDisplayOrder(122)
            .setReadOnly(true)
            .build();

    /**
     * Separate from MARKET_RESEARCH at 82; "Research" alone matches only this option.
     */
    public static final EnumOption RESEARCH = EnumOption.newBuilder()
            .setLabel("Research")
            .setValue("RESEARCH")
            .setDisplayOrder(123)
            .setReadOnly(true)
            .build();

    public static final EnumOption RESTAURANTS = EnumOption.newBuilder()
            .setLabel("Restaurants")
            .setValue("RESTAURANTS")
            .setDisplayOrder(124)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label at order 125, separate from SUPERMARKETS and WHOLESALE.
     */
    public static final EnumOption RETAIL = EnumOption.newBuilder()
            .setLabel("Retail")
            .setValue("RETAIL")
            .setDisplayOrder(125)
            .setReadOnly(true)
            .build();

    /**
     * "and" is kept in the value.
     */
    public static final EnumOption SECURITY_AND_INVESTIGATIONS = EnumOption.newBuilder()
            .setLabel("Security and Investigations")
            .setValue("SECURITY_AND_INVESTIGATIONS")
            .setDisplayOrder(126)
            .setReadOnly(true)
            .build();

    public static final EnumOption SEMICONDUCTORS = EnumOption.newBuilder()
            .setLabel("Semiconductors")
            .setValue("SEMICONDUCTORS")
            .setDisplayOrder(127)
            .setReadOnly(true)
            .build();

    public static final EnumOption SHIPBUILDING = EnumOption.newBuilder()
            .setLabel("Shipbuilding")
            .setValue("SHIPBUILDING")
            .setDisplayOrder(128)
            .setReadOnly(true)
            .build();

    /**
     * "Sporting Goods" at 129 comes before "Sports" at 130 in display order.
     */
    public static final EnumOption SPORTING_GOODS = EnumOption.newBuilder()
            .setLabel("Sporting Goods")
            .setValue("SPORTING_GOODS")
            .setDisplayOrder(129)
            .setReadOnly(true)
            .build();

    public static final EnumOption SPORTS = EnumOption.newBuilder()
            .setLabel("Sports")
            .setValue("SPORTS")
            .setDisplayOrder(130)
            .setReadOnly(true)
            .build();

    /**
     * "and" is kept, giving STAFFING_AND_RECRUITING.
     */
    public static final EnumOption STAFFING_AND_RECRUITING = EnumOption.newBuilder()
            .setLabel("Staffing and Recruiting")
            .setValue("STAFFING_AND_RECRUITING")
            .setDisplayOrder(131)
            .setReadOnly(true)
            .build();

    public static final EnumOption SUPERMARKETS = EnumOption.newBuilder()
            .setLabel("Supermarkets")
            .setValue("SUPERMARKETS")
            .setDisplayOrder(132)
            .setReadOnly(true)
            .build();

    /**
     * Separate from WIRELESS at 145; both are plain one-word labels.
     */
    public static final EnumOption TELECOMMUNICATIONS = EnumOption.newBuilder()
            .setLabel("Telecommunications")
            .setValue("TELECOMMUNICATIONS")
            .setDisplayOrder(133)
            .setReadOnly(true)
            .build();

    public static final EnumOption TEXTILES = EnumOption.newBuilder()
            .setLabel("Textiles")
            .setValue("TEXTILES")
            .setDisplayOrder(134)
            .setReadOnly(true)
            .build();

    /**
     * Plain two-word label at order 135.
     */
    public static final EnumOption THINK_TANKS = EnumOption.newBuilder()
            .setLabel("Think Tanks")
            .setValue("THINK_TANKS")
            .setDisplayOrder(135)
            .setReadOnly(true)
            .build();

    public static final EnumOption TOBACCO = EnumOption.newBuilder()
            .setLabel("Tobacco")
            .setValue("TOBACCO")
            .setDisplayOrder(136)
            .setReadOnly(true)
            .build();

    /**
     * "and" is kept in the value.
     */
    public static final EnumOption TRANSLATION_AND_LOCALIZATION = EnumOption.newBuilder()
            .setLabel("Translation and Localization")
            .setValue("TRANSLATION_AND_LOCALIZATION")
            .setDisplayOrder(137)
            .setReadOnly(true)
            .build();

    /**
     * Two slashes each become an underscore, so "Transportation/Trucking/Railroad" becomes
     * TRANSPORTATION_TRUCKING_RAILROAD. This is separate from RAILROAD_MANUFACTURE at 117.
     */
    public static final EnumOption TRANSPORTATION_TRUCKING_RAILROAD = EnumOption.newBuilder()
            .setLabel("Transportation/Trucking/Railroad")
            .setValue("TRANSPORTATION_TRUCKING_RAILROAD")
            .setDisplayOrder(138)
            .setReadOnly(true)
            .build();

    public static final EnumOption UTILITIES = EnumOption.newBuilder()
            .setLabel("Utilities")
            .setValue("UTILITIES")
            .setDisplayOrder(139)
            .setReadOnly(true)
            .build();

    /**
     * Ampersand dropped, giving VENTURE_CAPITAL_PRIVATE_EQUITY.
     */
    public static final EnumOption VENTURE_CAPITAL_PRIVATE_EQUITY = EnumOption.newBuilder()
            .setLabel("Venture Capital & Private Equity")
            .setValue("VENTURE_CAPITAL_PRIVATE_EQUITY")
            .setDisplayOrder(140)
            .setReadOnly(true)
            .build();

    public static final EnumOption VETERINARY = EnumOption.newBuilder()
            .setLabel("Veterinary")
            .setValue("VETERINARY")
            .setDisplayOrder(141)
            .setReadOnly(true)
            .build();

    /**
     * Single-word label at order 142.
     */
    public static final EnumOption WAREHOUSING = EnumOption.newBuilder()
            .setLabel("Warehousing")
            .setValue("WAREHOUSING")
            .setDisplayOrder(142)
            .setReadOnly(true)
            .build();

    public static final EnumOption WHOLESALE = EnumOption.newBuilder()
            .setLabel("Wholesale")
            .setValue("WHOLESALE")
            .setDisplayOrder(143)
            .setReadOnly(true)
            .build();

    /**
     * "and" is kept, giving WINE_AND_SPIRITS.
     */
    public static final EnumOption WINE_AND_SPIRITS = EnumOption.newBuilder()
            .setLabel("Wine and Spirits")
            .setValue("WINE_AND_SPIRITS")
            .setDisplayOrder(144)
            .setReadOnly(true)
            .build();

    public static final EnumOption WIRELESS = EnumOption.newBuilder()
            .setLabel("Wireless")
            .setValue("WIRELESS")
            .setDisplayOrder(145)
            .setReadOnly(true)
            .build();

    /**
     * Last option, at order 146, which makes 147 options numbered 0 to 146. A new option appended
     * after it would take 147 and a new final slot in ALL_INDUSTRIES.
     */
    public static final EnumOption WRITING_AND_EDITING = EnumOption.newBuilder()
            .setLabel("Writing and Editing")
            .setValue("WRITING_AND_EDITING")
            .setDisplayOrder(146)
            .setReadOnly(true)
            .build();

    /**
     * Lists each constant above once, in declaration order, so an entry's index equals its
     * displayOrder. ImmutableList.of rejects null elements. The qualified Industry.X references
     * would still compile if this declaration were moved above the constants, but those fields
     * would still be null at that point, and class initialization would fail with a
     * NullPointerException. The resulting list cannot be modified, and its order becomes the
     * insertion order of BY_LABEL.
     */
    public static final Collection<EnumOption> ALL_INDUSTRIES = ImmutableList.of(
        Industry.ACCOUNTING,
        Industry.AIRLINES_AVIATION,
        Industry.ALTERNATIVE_DISPUTE_RESOLUTION,
        Industry.ALTERNATIVE_MEDICINE,
        Industry.ANIMATION,
        Industry.APPAREL_FASHION,
        Industry.ARCHITECTURE_PLANNING,
        Industry.ARTS_AND_CRAFTS,
        Industry.AUTOMOTIVE,
        Industry.AVIATION_AEROSPACE,
        Industry.BANKING,
        Industry.BIOTECHNOLOGY,
        Industry.BROADCAST_MEDIA,
        Industry.BUILDING_MATERIALS,
        Industry.BUSINESS_SUPPLIES_AND_EQUIPMENT,
        Industry.CAPITAL_MARKETS,
        Industry.CHEMICALS,
        Industry.CIVIC_SOCIAL_ORGANIZATION,
        Industry.CIVIL_ENGINEERING,
        Industry.COMMERCIAL_REAL_ESTATE,
        Industry.COMPUTER_NETWORK_SECURITY,
        Industry.COMPUTER_GAMES,
        Industry.COMPUTER_HARDWARE,
        Industry.COMPUTER_NETWORKING,
        Industry.COMPUTER_SOFTWARE,
        Industry.INTERNET,
        Industry.CONSTRUCTION,
        Industry.CONSUMER_ELECTRONICS,
        Industry.CONSUMER_GOODS,
        Industry.CONSUMER_SERVICES,
        Industry.COSMETICS,
        Industry.DAIRY,
        Industry.DEFENSE_SPACE,
        Industry.DESIGN,
        Industry.EDUCATION_MANAGEMENT,
        Industry.E_LEARNING,
        Industry.ELECTRICAL_ELECTRONIC_MANUFACTURING,
        Industry.ENTERTAINMENT,
        Industry.ENVIRONMENTAL_SERVICES,
        Industry.EVENTS_SERVICES,
        Industry.EXECUTIVE_OFFICE,
        Industry.FACILITIES_SERVICES,
        Industry.FARMING,
        Industry.FINANCIAL_SERVICES,
        Industry.FINE_ART,
        Industry.FISHERY,
        Industry.FOOD_BEVERAGES,
        Industry.FOOD_PRODUCTION,
        Industry.FUND_RAISING,
        Industry.FURNITURE,
        Industry.GAMBLING_CASINOS,
        Industry.GLASS_CERAMICS_CONCRETE,
        Industry.GOVERNMENT_ADMINISTRATION,
        Industry.GOVERNMENT_RELATIONS,
        Industry.GRAPHIC_DESIGN,
        Industry.HEALTH_WELLNESS_AND_FITNESS,
        Industry.HIGHER_EDUCATION,
        Industry.HOSPITAL_HEALTH_CARE,
        Industry.HOSPITALITY,
        Industry.HUMAN_RESOURCES,
        Industry.IMPORT_AND_EXPORT,
        Industry.INDIVIDUAL_FAMILY_SERVICES,
        Industry.INDUSTRIAL_AUTOMATION,
        Industry.INFORMATION_SERVICES,
        Industry.INFORMATION_TECHNOLOGY_AND_SERVICES,
        Industry.INSURANCE,
        Industry.INTERNATIONAL_AFFAIRS,
        Industry.INTERNATIONAL_TRADE_AND_DEVELOPMENT,
        Industry.INVESTMENT_BANKING,
        Industry.INVESTMENT_MANAGEMENT,
        Industry.JUDICIARY,
        Industry.LAW_ENFORCEMENT,
        Industry.LAW_PRACTICE,
        Industry.LEGAL_SERVICES,
        Industry.LEGISLATIVE_OFFICE,
        Industry.LEISURE_TRAVEL_TOURISM,
        Industry.LIBRARIES,
        Industry.LOGISTICS_AND_SUPPLY_CHAIN,
        Industry.LUXURY_GOODS_JEWELRY,
        Industry.MACHINERY,
        Industry.MANAGEMENT_CONSULTING,
        Industry.MARITIME,
        Industry.MARKET_RESEARCH,
        Industry.MARKETING_AND_ADVERTISING,
        Industry.MECHANICAL_OR_INDUSTRIAL_ENGINEERING,
        Industry.MEDIA_PRODUCTION,
        Industry.MEDICAL_DEVICES,
        Industry.MEDICAL_PRACTICE,
        Industry.MENTAL_HEALTH_CARE,
        Industry.MILITARY,
        Industry.MINING_METALS,
        Industry.MOTION_PICTURES_AND_FILM,
        Industry.MUSEUMS_AND_INSTITUTIONS,
        Industry.MUSIC,
        Industry.NANOTECHNOLOGY,
        Industry.NEWSPAPERS,
        Industry.NON_PROFIT_ORGANIZATION_MANAGEMENT,
        Industry.OIL_ENERGY,
        Industry.ONLINE_MEDIA,
        Industry.OUTSOURCING_OFFSHORING,
        Industry.PACKAGE_FREIGHT_DELIVERY,
        Industry.PACKAGING_AND_CONTAINERS,
        Industry.PAPER_FOREST_PRODUCTS,
        Industry.PERFORMING_ARTS,
        Industry.PHARMACEUTICALS,
        Industry.PHILANTHROPY,
        Industry.PHOTOGRAPHY,
        Industry.PLASTICS,
        Industry.POLITICAL_ORGANIZATION,
        Industry.PRIMARY_SECONDARY_EDUCATION,
        Industry.PRINTING,
        Industry.PROFESSIONAL_TRAINING_COACHING,
        Industry.PROGRAM_DEVELOPMENT,
        Industry.PUBLIC_POLICY,
        Industry.PUBLIC_RELATIONS_AND_COMMUNICATIONS,
        Industry.PUBLIC_SAFETY,
        Industry.PUBLISHING,
        Industry.RAILROAD_MANUFACTURE,
        Industry.RANCHING,
        Industry.REAL_ESTATE,
        Industry.RECREATIONAL_FACILITIES_AND_SERVICES,
        Industry.RELIGIOUS_INSTITUTIONS,
        Industry.RENEWABLES_ENVIRONMENT,
        Industry.RESEARCH,
        Industry.RESTAURANTS,
        Industry.RETAIL,
        Industry.SECURITY_AND_INVESTIGATIONS,
        Industry.SEMICONDUCTORS,
        Industry.SHIPBUILDING,
        Industry.SPORTING_GOODS,
        Industry.SPORTS,
        Industry.STAFFING_AND_RECRUITING,
        Industry.SUPERMARKETS,
        Industry.TELECOMMUNICATIONS,
        Industry.TEXTILES,
        Industry.THINK_TANKS,
        Industry.TOBACCO,
        Industry.TRANSLATION_AND_LOCALIZATION,
        Industry.TRANSPORTATION_TRUCKING_RAILROAD,
        Industry.UTILITIES,
        Industry.VENTURE_CAPITAL_PRIVATE_EQUITY,
        Industry.VETERINARY,
        Industry.WAREHOUSING,
        Industry.WHOLESALE,
        Industry.WINE_AND_SPIRITS,
        Industry.WIRELESS,
        Industry.WRITING_AND_EDITING
    );

    /**
     * Maps each option's label to the option; it is final and assigned only in the static block
     * below, which runs after ALL_INDUSTRIES is filled.
     */
    public static final Map<String, EnumOption> BY_LABEL;

    static {
        // ImmutableMap.Builder keeps insertion order, so BY_LABEL iterates in displayOrder order.
        // Its build throws on duplicate keys, so two options sharing a label would make class
        // initialization fail instead of one silently replacing the other.
        ImmutableMap.Builder<String, EnumOption> builder = ImmutableMap.builder();
        // Walks the list in order 0 to 146; any option missing from ALL_INDUSTRIES would also be
        // missing from BY_LABEL and so unreachable through fromLabel.
        for (final EnumOption option : ALL_INDUSTRIES) {
            // Keys on the human-readable label, not the value, so a lookup must match case, spaces
            // and punctuation such as "&", "/", "," and "-" exactly.
            builder.put(option.getLabel(), option);
        }
        // The only assignment to BY_LABEL; after this, the map cannot be changed.
        BY_LABEL = builder.build();
    }

    /**
     * Returns the option whose label equals the argument exactly, or absent otherwise. For
     * example, "Banking" yields BANKING, while "banking", "BANKING" or " Banking" yield absent,
     * since no trimming or case folding is done.
     */
    public static Optional<EnumOption> fromLabel(String label) {
        // fromNullable turns the null that the map returns for an unknown key into an absent
        // Optional, so callers test isPresent instead of checking for null.
        return Optional.fromNullable(BY_LABEL.get(label));
    }

}
