/*
 * Turns analytics api responses into AnalyticsData protobuf objects, using an injected Jackson
 * mapper for the lists of data points. A 404 from either parse method gives the type's default
 * instance rather than an error. parseBreakdowns reads one offset/total/breakdowns object.
 * toPointsResponse treats every top-level field as a dash-separated dimension path and turns it
 * into a numeric dimension id. The mapper must be injected before any parse call.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.seventeen.common.base.Splitter;
import com.hubspot.content.AnalyticsData.AnalyticsDataPoint;
import com.hubspot.content.AnalyticsData.AnalyticsResult;
import com.hubspot.content.AnalyticsData.BreakdownData;
import com.hubspot.content.AnalyticsData.PointsResponse;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class AnalyticsResponseParser {
  
  /**
   * A shared, reusable type token, so Jackson deserializes into a typed List of AnalyticsDataPoint
   * and not a raw list of maps.
   */
  private static final TypeReference<List<AnalyticsDataPoint>> BREAKDOWN_LIST_TYPE = new TypeReference<List<AnalyticsDataPoint>>(){};
  private ObjectMapper mapper;
  
  @Inject
  public void setMapper(ObjectMapper mapper){
    this.mapper = mapper;
  }

  public AnalyticsResult parseBreakdowns(HttpResponse2 response) throws JsonParseException, JsonMappingException, IOException{
    if (response.getStatusCode() == 404){
      return AnalyticsResult.getDefaultInstance();
    }
    final JsonNode node = response.getAsJsonNode();
    AnalyticsResult.Builder builder = AnalyticsResult.newBuilder();
    // The body is expected to hold offset, total and breakdowns at the top level.
    builder.setOffset(node.get("offset").asInt());
    builder.setTotal(node.get("total").asInt());

    final BreakdownData.Builder breakdownsBuilder = BreakdownData.newBuilder();
    // The breakdowns node is written back to a string and read again, so that the typed mapper can
    // bind it to the list type.
    breakdownsBuilder.addAllBreakdowns(mapper.readValue(node.get("breakdowns").toString(), BREAKDOWN_LIST_TYPE));
    // All breakdown points go into a single BreakdownData entry, which has no dimension id set.
    builder.addBreakdowns(breakdownsBuilder);
    return builder.build();
  }

  public AnalyticsResult toAnalyticsResult(HttpResponse2 response) throws JsonParseException, JsonMappingException, IOException{
    return parseBreakdowns(response);
  }
  
  public PointsResponse toPointsResponse(HttpResponse2 response) throws JsonParseException, JsonMappingException, IOException{
    if (response.getStatusCode() == 404){
      return PointsResponse.getDefaultInstance();
    }
    com.hubspot.content.AnalyticsData.PointsResponse.Builder response2 = com.hubspot.content.AnalyticsData.PointsResponse.newBuilder();
    JsonNode node = response.getAsJsonNode();
    // Each top-level field becomes its own BreakdownData entry, in the order the JSON fields
    // appear.
    for(Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ){
      String path = iterator.next();
      int dimensionId = parseDimensionId(path);
      com.hubspot.content.AnalyticsData.BreakdownData.Builder breakdownBuilder = com.hubspot.content.AnalyticsData.BreakdownData.newBuilder();
      breakdownBuilder.setDimensionId(dimensionId);
      breakdownBuilder.addAllBreakdowns(mapper.readValue(node.get(path).toString(), BREAKDOWN_LIST_TYPE));
      response2.addBreakdown(breakdownBuilder);
    }    
    return response2.build();
  }

  /**
   * Packs up to three dash-separated numbers into one int, using place values of 10000, 100 and 1.
   * For example, "1-2-3" gives 10000 + 200 + 3 = 10203. A fourth part is multiplied by 0, because
   * the divisor has fallen to 0 by then, and a non-numeric part throws NumberFormatException.
   */
  private int parseDimensionId(String dimension) {
    int result = 0;
    int divisor = 10000;
    for (String part : Splitter.on("-").split(dimension)){
      result += (Integer.parseInt(part) * divisor);
      divisor /= 100;
    }
    return result;
  }
}
