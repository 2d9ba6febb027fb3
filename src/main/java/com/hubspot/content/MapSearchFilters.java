/*
 * A filter set with the same sixteen categories as ListSearchFilters, except that eight of them
 * (geos, companyIds, stdTitles, groups, schools, skills, fieldOfStudies, followCompanyIds) are
 * string-to-string maps. toFacets turns each non-empty category into a facet. For map categories
 * only the keys are sent, so the map values never reach the facets and cannot be recovered from
 * them. The Builder stores every category and implements the interface, with chaining setters.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface MapSearchFilters extends BuilderSource<MapSearchFilters.Builder> {
    ImmutableMap<String, String> getGeos();

    ImmutableMap<String, String> getCompanyIds();

    ImmutableList<String> getCompanySizes();

    ImmutableMap<String, String> getStdTitles();

    ImmutableList<String> getJobFunc();

    ImmutableList<String> getIndustries();

    ImmutableList<String> getSeniorities();

    ImmutableMap<String, String> getGroups();

    ImmutableList<String> getGender();

    ImmutableList<String> getAges();

    ImmutableList<String> getLocale();

    ImmutableMap<String, String> getSchools();

    ImmutableMap<String, String> getSkills();

    ImmutableList<String> getDegrees();

    ImmutableMap<String, String> getFieldOfStudies();

    ImmutableMap<String, String> getFollowCompanyIds();

    /**
     * The literal codes have the same text as the ListSearchFilters constants, so facets from
     * either type carry the same codes; changing a literal here without changing the constant
     * would break that match. For example, geos {"k1"→"Label"} gives the facet "geos" with ["k1"].
     * Unlike ListSearchFilters, list categories keep their duplicates.
     */
    default ValueList2<Facet> toFacets() {
        ArrayList<Facet> facets = new ArrayList<>();
        addFacet(facets, "geos", getGeos().keySet());
        addFacet(facets, "companyIds", getCompanyIds().keySet());
        addFacet(facets, "companySizes", getCompanySizes());
        addFacet(facets, "stdTitles", getStdTitles().keySet());
        addFacet(facets, "jobFunc", getJobFunc());
        addFacet(facets, "industries", getIndustries());
        addFacet(facets, "seniorities", getSeniorities());
        addFacet(facets, "groups", getGroups().keySet());
        addFacet(facets, "gender", getGender());
        addFacet(facets, "ages", getAges());
        addFacet(facets, "locale", getLocale());
        addFacet(facets, "schools", getSchools().keySet());
        addFacet(facets, "skills", getSkills().keySet());
        addFacet(facets, "degrees", getDegrees());
        addFacet(facets, "fieldOfStudies", getFieldOfStudies().keySet());
        addFacet(facets, "followCompanyIds", getFollowCompanyIds().keySet());

        ValueList2<Facet> result = new ValueList2<>();
        result.setValues(facets);
        return result;
    }

    /**
     * Accepts any Collection, so one helper serves both map key sets and lists. The values are
     * copied into a new ArrayList, so the facet does not share a view of the map. Keys come out in
     * the map's iteration order, which for ImmutableMap is insertion order. Empty collections add
     * no facet, and a null collection throws at isEmpty.
     */
    static void addFacet(List<Facet> facets, String name, Collection<String> collection) {
        if (!collection.isEmpty()) {
            facets.add(Facet.of(name, new ArrayList<>(collection)));
        }
    }

    /**
     * Every field starts as an empty ImmutableMap or ImmutableList, so toFacets runs on a new
     * builder without null checks. A null passed to any setter would make toFacets throw.
     */
    public static class Builder extends ImmutableBuilderBase<MapSearchFilters, Builder> implements MapSearchFilters {
        private ImmutableMap<String, String> geos = ImmutableMap.of();
        private ImmutableMap<String, String> companyIds = ImmutableMap.of();
        private ImmutableList<String> companySizes = ImmutableList.of();
        private ImmutableMap<String, String> stdTitles = ImmutableMap.of();

        private ImmutableList<String> jobFunc = ImmutableList.of();
        private ImmutableList<String> industries = ImmutableList.of();
        private ImmutableList<String> seniorities = ImmutableList.of();

        private ImmutableMap<String, String> groups = ImmutableMap.of();
        private ImmutableList<String> gender = ImmutableList.of();
        private ImmutableList<String> ages = ImmutableList.of();
        private ImmutableList<String> locale = ImmutableList.of();
        private ImmutableMap<String, String> schools = ImmutableMap.of();
        private ImmutableMap<String, String> skills = ImmutableMap.of();
        private ImmutableList<String> degrees = ImmutableList.of();
        private ImmutableMap<String, String> fieldOfStudies = ImmutableMap.of();
        private ImmutableMap<String, String> followCompanyIds = ImmutableMap.of();

        /**
         * Each getter returns its stored value directly. Each setter replaces the value and
         * returns the builder, and the pairs that follow repeat this pattern for every category.
         */
        @Override
        public ImmutableMap<String, String> getGeos() {
            return geos;
        }

        public Builder setGeos(ImmutableMap<String, String> geos) {
            this.geos = geos;
            return this;
        }

        @Override
        public ImmutableMap<String, String> getCompanyIds() {
            return companyIds;
        }

        public Builder setCompanyIds(ImmutableMap<String, String> companyIds) {
            this.companyIds = companyIds;
            return this;
        }

        @Override
        public ImmutableList<String> getCompanySizes() {
            return companySizes;
        }

        public Builder setCompanySizes(ImmutableList<String> companySizes) {
            this.companySizes = companySizes;
            return this;
        }

        @Override
        public ImmutableMap<String, String> getStdTitles() {
            return stdTitles;
        }

        public Builder setStdTitles(ImmutableMap<String, String> stdTitles) {
            this.stdTitles = stdTitles;
            return this;
        }

        @Override
        public ImmutableList<String> getJobFunc() {
            return jobFunc;
        }

        public Builder setJobFunc(ImmutableList<String> jobFunc) {
            this.jobFunc = jobFunc;
            return this;
        }

        @Override
        public ImmutableList<String> getIndustries() {
            return industries;
        }

        public Builder setIndustries(ImmutableList<String> industries) {
            this.industries = industries;
            return this;
        }

        @Override
        public ImmutableList<String> getSeniorities() {
            return seniorities;
        }

        public Builder setSeniorities(ImmutableList<String> seniorities) {
            this.seniorities = seniorities;
            return this;
        }

        @Override
        public ImmutableMap<String, String> getGroups() {
            return groups;
        }

        public Builder setGroups(ImmutableMap<String, String> groups) {
            this.groups = groups;
            return this;
        }

        @Override
        public ImmutableList<String> getGender() {
            return gender;
        }

        public Builder setGender(ImmutableList<String> gender) {
            this.gender = gender;
            return this;
        }

        @Override
        public ImmutableList<String> getAges() {
            return ages;
        }

        public Builder setAges(ImmutableList<String> ages) {
            this.ages = ages;
            return this;
        }

        @Override
        public ImmutableList<String> getLocale() {
            return locale;
        }

        public Builder setLocale(ImmutableList<String> locale) {
            this.locale = locale;
            return this;
        }

        @Override
        public ImmutableMap<String, String> getSchools() {
            return schools;
        }

        public Builder setSchools(ImmutableMap<String, String> schools) {
            this.schools = schools;
            return this;
        }

        @Override
        public ImmutableMap<String, String> getSkills() {
            return skills;
        }

        public Builder setSkills(ImmutableMap<String, String> skills) {
            this.skills = skills;
            return this;
        }

        @Override
        public ImmutableList<String> getDegrees() {
            return degrees;
        }

        public Builder setDegrees(ImmutableList<String> degrees) {
            this.degrees = degrees;
            return this;
        }

        @Override
        public ImmutableMap<String, String> getFieldOfStudies() {
            return fieldOfStudies;
        }

        public Builder setFieldOfStudies(ImmutableMap<String, String> fieldOfStudies) {
            this.fieldOfStudies = fieldOfStudies;
            return this;
        }

        @Override
        public ImmutableMap<String, String> getFollowCompanyIds() {
            return followCompanyIds;
        }

        public Builder setFollowCompanyIds(ImmutableMap<String, String> followCompanyIds) {
            this.followCompanyIds = followCompanyIds;
            return this;
        }

    }
}
