/*
 * Search filters made of sixteen named string lists, converted to a list of facets and back.
 * toFacets walks the categories in a fixed order, skips empty ones, and removes duplicates within
 * each while keeping the order in which values first appear. Builder.applyFacets goes the other
 * way: it matches each facet's code against the same constants and replaces the matching list. The
 * Builder both holds the state and implements the interface, so it can be read directly without
 * building anything else.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public interface ListSearchFilters extends BuilderSource<ListSearchFilters.Builder> {
    /**
     * These constants are the facet codes on both paths. toFacets writes them and applyFacets
     * matches against them, so changing one changes the code in both directions at once.
     */
    String GEOS = "geos";
    String COMPANY_IDS = "companyIds";
    String COMPANY_SIZES = "companySizes";
    String STD_TITLES = "stdTitles";
    String JOB_FUNC = "jobFunc";
    String INDUSTRIES = "industries";
    String SENIORITIES = "seniorities";
    String GROUPS = "groups";
    String GENDER = "gender";
    String AGES = "ages";
    String LOCALE = "locale";
    String SCHOOLS = "schools";
    String SKILLS = "skills";
    String DEGREES = "degrees";
    String FIELD_OF_STUDIES = "fieldOfStudies";
    String FOLLOW_COMPANY_IDS = "followCompanyIds";

    ImmutableList<String> getGeos();

    ImmutableList<String> getCompanyIds();

    ImmutableList<String> getCompanySizes();

    ImmutableList<String> getStdTitles();

    ImmutableList<String> getJobFunc();

    ImmutableList<String> getIndustries();

    ImmutableList<String> getSeniorities();

    ImmutableList<String> getGroups();

    ImmutableList<String> getGender();

    ImmutableList<String> getAges();

    ImmutableList<String> getLocale();

    ImmutableList<String> getSchools();

    ImmutableList<String> getSkills();

    ImmutableList<String> getDegrees();

    ImmutableList<String> getFieldOfStudies();

    ImmutableList<String> getFollowCompanyIds();

    /**
     * Builds one facet per non-empty category, in the call order below, which differs from the
     * order of the Builder's fields. For example, geos ["US","CA","US"] with every other list
     * empty gives exactly one facet, "geos" with ["US","CA"].
     */
    default ValueList2<Facet> toFacets() {
        ArrayList<Facet> facets = new ArrayList<>();

        addFacet(facets, GEOS, getGeos());
        addFacet(facets, COMPANY_IDS, getCompanyIds());
        addFacet(facets, COMPANY_SIZES, getCompanySizes());
        addFacet(facets, STD_TITLES, getStdTitles());
        addFacet(facets, JOB_FUNC, getJobFunc());
        addFacet(facets, INDUSTRIES, getIndustries());
        addFacet(facets, SENIORITIES, getSeniorities());
        addFacet(facets, GROUPS, getGroups());
        addFacet(facets, GENDER, getGender());
        addFacet(facets, AGES, getAges());
        addFacet(facets, LOCALE, getLocale());
        addFacet(facets, SCHOOLS, getSchools());
        addFacet(facets, SKILLS, getSkills());
        addFacet(facets, DEGREES, getDegrees());
        addFacet(facets, FIELD_OF_STUDIES, getFieldOfStudies());
        addFacet(facets, FOLLOW_COMPANY_IDS, getFollowCompanyIds());

        // The collected facets are handed to a new ValueList2 through setValues, which is the same
        // shape applyFacets reads with getValues.
        ValueList2<Facet> result = new ValueList2<>();
        result.setValues(facets);
        return result;
    }

    /**
     * Returns a fresh builder whose sixteen lists all start empty.
     */
    static ListSearchFilters.Builder newBuilder() {
        return new ListSearchFilters.Builder();
    }

    /**
     * An empty list produces no facet at all. Because of that, a later applyFacets leaves that
     * category at whatever value the target builder already has; it is not cleared. values must
     * not be null, or the isEmpty call throws.
     */
    static void addFacet(List<Facet> facets, String name, List<String> values) {
        if (!values.isEmpty()) {
            facets.add(Facet.of(name, copyDistinct(values)));
        }
    }

    /**
     * An empty input comes back as the same instance. Otherwise the values pass through a
     * LinkedHashSet, which keeps the first occurrence of each; for example, ["a","b","a"] becomes
     * ["a","b"]. The result is a new mutable list, so the caller's list is never changed.
     */
    static List<String> copyDistinct(List<String> list) {
        if (list.isEmpty()) {
            return list;
        }
        LinkedHashSet<String> set = new LinkedHashSet<>(list);
        return new ArrayList<>(set);
    }

    /**
     * Every field starts as an empty immutable list, so toFacets works on a new builder. A setter
     * given null would make toFacets throw when it reaches that category.
     */
    public static class Builder extends ImmutableBuilderBase<ListSearchFilters, ListSearchFilters.Builder> implements ListSearchFilters {

        private ImmutableList<String> geos = ImmutableList.of();
        private ImmutableList<String> companyIds = ImmutableList.of();
        private ImmutableList<String> companySizes = ImmutableList.of();
        private ImmutableList<String> stdTitles = ImmutableList.of();

        private ImmutableList<String> jobFunc = ImmutableList.of();
        private ImmutableList<String> industries = ImmutableList.of();
        private ImmutableList<String> seniorities = ImmutableList.of();

        private ImmutableList<String> groups = ImmutableList.of();
        private ImmutableList<String> gender = ImmutableList.of();
        private ImmutableList<String> ages = ImmutableList.of();
        private ImmutableList<String> locale = ImmutableList.of();
        private ImmutableList<String> schools = ImmutableList.of();
        private ImmutableList<String> skills = ImmutableList.of();
        private ImmutableList<String> degrees = ImmutableList.of();
        private ImmutableList<String> fieldOfStudies = ImmutableList.of();
        private ImmutableList<String> followCompanyIds = ImmutableList.of();

        /**
         * Each setter stores the given list as it is, replaces the earlier value and returns the
         * builder for chaining. The setters that follow work the same way.
         */
        public Builder setJobFunc(ImmutableList<String> jobFunc) {
            this.jobFunc = jobFunc;
            return this;
        }

        public Builder setGeos(ImmutableList<String> geos) {
            this.geos = geos;
            return this;
        }

        public Builder setCompanyIds(ImmutableList<String> companyIds) {
            this.companyIds = companyIds;
            return this;
        }

        public Builder setCompanySizes(ImmutableList<String> companySizes) {
            this.companySizes = companySizes;
            return this;
        }

        public Builder setStdTitles(ImmutableList<String> stdTitles) {
            this.stdTitles = stdTitles;
            return this;
        }

        public Builder setIndustries(ImmutableList<String> industries) {
            this.industries = industries;
            return this;
        }

        public Builder setSeniorities(ImmutableList<String> seniorities) {
            this.seniorities = seniorities;
            return this;
        }

        public Builder setGroups(ImmutableList<String> groups) {
            this.groups = groups;
            return this;
        }

        public Builder setGender(ImmutableList<String> gender) {
            this.gender = gender;
            return this;
        }

        public Builder setAges(ImmutableList<String> ages) {
            this.ages = ages;
            return this;
        }

        public Builder setLocale(ImmutableList<String> locale) {
            this.locale = locale;
            return this;
        }

        public Builder setSchools(ImmutableList<String> schools) {
            this.schools = schools;
            return this;
        }

        public Builder setSkills(ImmutableList<String> skills) {
            this.skills = skills;
            return this;
        }

        public Builder setDegrees(ImmutableList<String> degrees) {
            this.degrees = degrees;
            return this;
        }

        public Builder setFieldOfStudies(ImmutableList<String> fieldOfStudies) {
            this.fieldOfStudies = fieldOfStudies;
            return this;
        }

        public Builder setFollowCompanyIds(ImmutableList<String> followCompanyIds) {
            this.followCompanyIds = followCompanyIds;
            return this;
        }

        /**
         * The getters return the stored lists directly. Because these are ImmutableLists, callers
         * cannot change the builder's state through them.
         */
        @Override
        public ImmutableList<String> getGroups() {
            return groups;
        }

        @Override
        public ImmutableList<String> getGeos() {
            return geos;
        }

        @Override
        public ImmutableList<String> getCompanyIds() {
            return companyIds;
        }

        @Override
        public ImmutableList<String> getCompanySizes() {
            return companySizes;
        }

        @Override
        public ImmutableList<String> getStdTitles() {
            return stdTitles;
        }

        @Override
        public ImmutableList<String> getJobFunc() {
            return jobFunc;
        }

        @Override
        public ImmutableList<String> getIndustries() {
            return industries;
        }

        @Override
        public ImmutableList<String> getSeniorities() {
            return seniorities;
        }

        @Override
        public ImmutableList<String> getGender() {
            return gender;
        }

        @Override
        public ImmutableList<String> getAges() {
            return ages;
        }

        @Override
        public ImmutableList<String> getLocale() {
            return locale;
        }

        @Override
        public ImmutableList<String> getSchools() {
            return schools;
        }

        @Override
        public ImmutableList<String> getSkills() {
            return skills;
        }

        @Override
        public ImmutableList<String> getDegrees() {
            return degrees;
        }

        @Override
        public ImmutableList<String> getFieldOfStudies() {
            return fieldOfStudies;
        }

        @Override
        public ImmutableList<String> getFollowCompanyIds() {
            return followCompanyIds;
        }

        /**
         * For each facet, compares its code with every constant. A match replaces that category
         * with an immutable copy of the facet's values. Unknown codes are ignored, categories with
         * no facet keep their current values, and when two facets share a code the later one wins.
         * For example, [geos ["US"], other ["x"], geos ["CA"]] leaves geos as ["CA"]. A null code,
         * or a null value inside a facet, throws, because of equals and ImmutableList.copyOf.
         */
        public Builder applyFacets(ValueList2<Facet> facets) {
            for (Facet facet : facets.getValues()) {
                // The checks are separate ifs rather than else-ifs. Since the sixteen codes are
                // all different, at most one check matches per facet.
                if (facet.getCode().equals(GEOS)) {
                    setGeos(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(COMPANY_IDS)) {
                    setCompanyIds(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(COMPANY_SIZES)) {
                    setCompanySizes(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(STD_TITLES)) {
                    setStdTitles(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(JOB_FUNC)) {
                    setJobFunc(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(INDUSTRIES)) {
                    setIndustries(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(SENIORITIES)) {
                    setSeniorities(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(GROUPS)) {
                    setGroups(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(GENDER)) {
                    setGender(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(AGES)) {
                    setAges(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(LOCALE)) {
                    setLocale(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(SCHOOLS)) {
                    setSchools(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(SKILLS)) {
                    setSkills(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(DEGREES)) {
                    setDegrees(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(FIELD_OF_STUDIES)) {
                    setFieldOfStudies(ImmutableList.copyOf(facet.getValueList().getValues()));
                }

                if (facet.getCode().equals(FOLLOW_COMPANY_IDS)) {
                    setFollowCompanyIds(ImmutableList.copyOf(facet.getValueList().getValues()));
                }
            }
            // Returns the builder itself so the call can be chained with setters or further
            // applyFacets calls.
            return this;
        }
    }
}
