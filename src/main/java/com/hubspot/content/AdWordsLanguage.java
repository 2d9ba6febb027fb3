/*
 * Represents one language row, read from CSV or JSON through Builder, whose set-prefixed setters
 * Jackson calls before build. isValid decides whether the row can be used, and toCampaignCriterion
 * turns it into an AdWords campaign criterion for a given campaign. Equality and hashing cover id,
 * code and name together.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;
import com.google.api.ads.adwords.axis.v201607.cm.CampaignCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.Language;
import com.google.common.base.Objects;

@JsonDeserialize(builder = AdWordsLanguage.Builder.class)
public class AdWordsLanguage {

    /**
     * The CSV columns are read in the order name, code, id (the AdWords id), and only id is typed as
     * a number. The first data row is skipped, so a header line is never parsed as a language.
     */
    @JsonIgnore
    public static CsvSchema csvSchema = CsvSchema.builder()
        .addColumn("name")
        .addColumn("code")
        .addColumn("id", CsvSchema.ColumnType.NUMBER)
        .build()
        .withSkipFirstDataRow(true);

    public static String criterionType = "LANGUAGE";

    private long id;
    private String code;
    private String name;

    /**
     * Private, so instances only come from Builder.build, which copies the builder's current field
     * values.
     */
    private AdWordsLanguage(Builder builder) {
        this.id = builder.getId();
        this.code = builder.getCode();
        this.name = builder.getName();
    }

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * A row is valid only when code and name are non-null and non-empty and id is not negative;
     * since an unset builder id stays 0, a row missing its id still passes, while an id of -1
     * fails.
     */
    @JsonIgnore
    public boolean isValid() {
        return this.getCode() != null && this.getCode().length() > 0 &&
            this.getName() != null && this.getName().length() > 0 &&
            this.getId() >= 0;
    }

    /**
     * Only id is copied into the Language criterion; code and name are not sent.
     */
    @JsonIgnore
    public CampaignCriterion toCampaignCriterion(long campaignId) {
        CampaignCriterion campaignCriterion = new CampaignCriterion();
        Language language = new Language();
        language.setId(this.getId());
        campaignCriterion.setCriterion(language);
        campaignCriterion.setCampaignId(campaignId);
        return campaignCriterion;
    }

    /**
     * The getClass check makes an instance of any subclass unequal to an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AdWordsLanguage that = (AdWordsLanguage) o;
        return Objects.equal(id, that.id) && Objects.equal(code, that.code) && Objects.equal(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id, code, name);
    }

    /**
     * Jackson maps each JSON or CSV property to the matching set-prefixed method and then calls
     * build; setId takes an int, which is widened into the long field.
     */
    @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
    static class Builder {
        long id;
        String code;
        String name;

        public long getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public AdWordsLanguage build() {
            return new AdWordsLanguage(this);
        }
    }
}
