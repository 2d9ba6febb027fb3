/*
 * Holds one page of CompanyV2 results with a has-more flag and an offset. It is built either by
 * converting each proto in a PagedResults2, or by Jackson from JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CompanyPage {

    private final boolean hasMore;
    private final long offset;
    private List<CompanyV2> companies;

    /**
     * Converts each CompanyProto into a CompanyV2, keeping the order of the results.
     */
    public CompanyPage(PagedResults2<CompanyProtos.CompanyProto> results) {
      this.hasMore = results.hasMore();
      this.offset = results.getOffset();
      this.companies = new ArrayList<>();
      for (CompanyProtos.CompanyProto companyProto : results.getAll()) {
        CompanyV2 companyV2 = new CompanyV2(companyProto);
        companies.add(companyV2);
      }
    }

    @JsonCreator
    public CompanyPage(@JsonProperty("has-more") boolean hasMore,
                       @JsonProperty("offset") long offset,
                       @JsonProperty("companies") List<CompanyV2> companies) {
      this.hasMore = hasMore;
      this.offset = offset;
      this.companies = companies;
    }

    /**
     * Named has-more explicitly; offset and companies take Jackson's default names from their
     * getters, which match the creator's properties.
     */
    @JsonProperty("has-more")
    public boolean hasMore() {
      return hasMore;
    }

    public long getOffset() {
      return offset;
    }

    public List<CompanyV2> getCompanies() {
      return companies;
    }
  }
