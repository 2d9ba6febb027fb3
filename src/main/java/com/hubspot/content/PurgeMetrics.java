/*
 * Static helpers that read and accumulate marketing metric counters keyed by ContactListType.
 * getMetricValue reads one counter from a MetricTotals, addToMetric adds a value to the matching
 * counter of a Metrics2 builder, and mergeInto feeds one MetricRecord through addToMetric.
 * mergeCounts adds every counter present in a MetricTotals onto the builder. mergeInto and
 * mergeCounts change and return the same builder they were given, so repeated calls accumulate
 * into it. REVENUE is summed only by mergeCounts; the single-type paths throw for it.
 */
package com.hubspot.content;

import com.hubspot.content.MetricsProtos.ContactListType;
import com.hubspot.content.MetricsProtos.MetricRecord;
import com.hubspot.content.MetricsProtos.MetricTotals;
import com.hubspot.content.MetricsProtos.Metrics2;

/**
 * Holds no state; every method is static and works only on its arguments.
 */
public class PurgeMetrics {
  /**
   * Maps each enum constant to the getter of the same-named counter. REVENUE throws instead of
   * being read, and any constant without a case reaches the default and also throws
   * UnsupportedOperationException, so callers must not pass either. A null metricType makes the
   * switch throw NullPointerException before any case is tried.
   */
  public static long getMetricValue(MetricTotals totals, ContactListType metricType) {
     switch (metricType) {
      case RAW_VIEWS:
        return totals.getRawViews();
      case VISITS:
        return totals.getVisits();
      case LEADS:
        return totals.getLeads();
      case CUSTOMERS:
        return totals.getCustomers();
      case SUBMISSIONS:
        return totals.getSubmissions();
      case CLOSED_CUSTOMERS:
        return totals.getClosedCustomers();
      case VISITORS:
        return totals.getVisitors();
      case CTA_VIEWS:
        return totals.getCtaViews();
      case CTA_CLICKS:
        return totals.getCtaClicks();
      case ENGAGED_LEADS:
        return totals.getEngagedLeads();
      case ENGAGED_CUSTOMERS:
        return totals.getEngagedCustomers();
      case COMPLETIONS:
        return totals.getCompletions();
      case REVENUE:
        // This throw happens even though mergeCounts does read and sum revenue from a
        // MetricTotals.
        throw new UnsupportedOperationException("Can't getValue REVENUE");
      case CONTACTS:
        return totals.getContacts();
      case SUBSCRIBERS:
        return totals.getSubscribers();
      case MARKETING_QUALIFIED_LEADS:
        return totals.getMarketingQualifiedLeads();
      case SALES_QUALIFIED_LEADS:
        return totals.getSalesQualifiedLeads();
      case OPPORTUNITIES:
        return totals.getOpportunities();
      case OTHERS:
        return totals.getOthers();
      case CUSTOM_1:
        return totals.getCustom1();
      case CUSTOM_2:
        return totals.getCustom2();
      case CUSTOM_3:
        return totals.getCustom3();
      case CUSTOM_4:
        return totals.getCustom4();
      case CUSTOM_5:
        return totals.getCustom5();
      case EVANGELISTS:
        return totals.getEvangelists();
      case FORM_VIEWS:
        return totals.getFormViews();
      case MOBILE:
        return totals.getMobile();
      case DESKTOP:
        return totals.getDesktop();
      case ORGANIC_SEARCH:
        return totals.getOrganicSearch();
      case EMAIL_MARKETING:
        return totals.getEmailMarketing();
      case PAID_SEARCH:
        return totals.getPaidSearch();
      case PAID_SOCIAL:
        return totals.getPaidSocial();
      case SOCIAL_MEDIA:
        return totals.getSocialMedia();
      case DIRECT_TRAFFIC:
        return totals.getDirectTraffic();
      case REFERRALS:
        return totals.getReferrals();
      case OTHER_CAMPAIGNS:
        return totals.getOtherCampaigns();
      case OFFLINE:
        return totals.getOffline();
      // Any constant not listed above ends here, so this method fails loudly where addToMetric
      // stays silent.
      default:
        throw new UnsupportedOperationException("Unknown code " + metricType);
    }
  }

  /**
   * Adds a single record's value to the counter named by its metric type. A record with no metric
   * type set is skipped, and the builder comes back unchanged. A REVENUE record makes addToMetric
   * throw. Example: a LEADS record with value 4 on a builder whose leads is 10 leaves leads at 14.
   */
  public static Metrics2.Builder mergeInto(MetricRecord record, Metrics2.Builder metrics) {
    if (record.hasMetricType()) {
      addToMetric(metrics, record.getMetricType(), record.getValue());
    }
    return metrics;
  }

  /**
   * Adds other onto metrics field by field and returns the same builder. Each field is guarded by
   * other's has-check, so a counter absent in other is neither read nor written, and that field of
   * the builder keeps its set-or-unset state. Without the guard, every field would be set, even to
   * zero. Example: a builder with leads 2, and an other with leads 3 and no contacts, gives leads
   * 5 and leaves contacts untouched. Sums use plain Java addition with no overflow check.
   */
  public static Metrics2.Builder mergeCounts(Metrics2.Builder metrics, MetricTotals other) {
    if (other.hasVisits()) {
      metrics.setVisits(metrics.getVisits() + other.getVisits());
    }
    if (other.hasContacts()) {
      metrics.setContacts(metrics.getContacts() + other.getContacts());
    }
    if (other.hasSubscribers()) {
      metrics.setSubscribers(metrics.getSubscribers() + other.getSubscribers());
    }
    if (other.hasLeads()) {
      metrics.setLeads(metrics.getLeads() + other.getLeads());
    }
    if (other.hasMarketingQualifiedLeads()) {
      metrics.setMarketingQualifiedLeads(metrics.getMarketingQualifiedLeads() + other.getMarketingQualifiedLeads());
    }
    if (other.hasSalesQualifiedLeads()) {
      metrics.setSalesQualifiedLeads(metrics.getSalesQualifiedLeads() + other.getSalesQualifiedLeads());
    }
    if (other.hasOpportunities()) {
      metrics.setOpportunities(metrics.getOpportunities() + other.getOpportunities());
    }
    if (other.hasCustomers()) {
      metrics.setCustomers(metrics.getCustomers() + other.getCustomers());
    }
    if (other.hasOthers()) {
      metrics.setOthers(metrics.getOthers() + other.getOthers());
    }
    if (other.hasCustom1()) {
      metrics.setCustom1(metrics.getCustom1() + other.getCustom1());
    }
    if (other.hasCustom2()) {
      metrics.setCustom2(metrics.getCustom2() + other.getCustom2());
    }
    if (other.hasCustom3()) {
      metrics.setCustom3(metrics.getCustom3() + other.getCustom3());
    }
    if (other.hasCustom4()) {
      metrics.setCustom4(metrics.getCustom4() + other.getCustom4());
    }
    if (other.hasCustom5()) {
      metrics.setCustom5(metrics.getCustom5() + other.getCustom5());
    }
    if (other.hasRawViews()) {
      metrics.setRawViews(metrics.getRawViews() + other.getRawViews());
    }
    if (other.hasSubmissions()) {
      metrics.setSubmissions(metrics.getSubmissions() + other.getSubmissions());
    }
    // This is the only path in this class that accumulates revenue; addToMetric and getMetricValue
    // throw for REVENUE.
    if (other.hasRevenue()) {
      metrics.setRevenue(metrics.getRevenue() + other.getRevenue());
    }
    if (other.hasVisitors()) {
      metrics.setVisitors(metrics.getVisitors() + other.getVisitors());
    }
    if (other.hasCtaViews()) {
      metrics.setCtaViews(metrics.getCtaViews() + other.getCtaViews());
    }
    if (other.hasCtaClicks()) {
      metrics.setCtaClicks(metrics.getCtaClicks() + other.getCtaClicks());
    }
    if (other.hasEngagedLeads()) {
      metrics.setEngagedLeads(metrics.getEngagedLeads() + other.getEngagedLeads());
    }
    if (other.hasEngagedCustomers()) {
      metrics.setEngagedCustomers(metrics.getEngagedCustomers() + other.getEngagedCustomers());
    }
    if (other.hasClosedCustomers()) {
      metrics.setClosedCustomers(metrics.getClosedCustomers() + other.getClosedCustomers());
    }
    if (other.hasEvangelists()) {
      metrics.setEvangelists(metrics.getEvangelists() + other.getEvangelists());
    }
    if (other.hasCompletions()) {
      metrics.setCompletions(metrics.getCompletions() + other.getCompletions());
    }
    if (other.hasFormViews()) {
      metrics.setFormViews(metrics.getFormViews() + other.getFormViews());
    }
    if (other.hasMobile()) {
      metrics.setMobile(metrics.getMobile() + other.getMobile());
    }
    if (other.hasDesktop()) {
      metrics.setDesktop(metrics.getDesktop() + other.getDesktop());
    }
    if (other.hasOrganicSearch()) {
      metrics.setOrganicSearch(metrics.getOrganicSearch() + other.getOrganicSearch());
    }
    if (other.hasEmailMarketing()) {
      metrics.setEmailMarketing(metrics.getEmailMarketing() + other.getEmailMarketing());
    }
    if (other.hasPaidSearch()) {
      metrics.setPaidSearch(metrics.getPaidSearch() + other.getPaidSearch());
    }
    if (other.hasPaidSocial()) {
      metrics.setPaidSocial(metrics.getPaidSocial() + other.getPaidSocial());
    }
    if (other.hasSocialMedia()) {
      metrics.setSocialMedia(metrics.getSocialMedia() + other.getSocialMedia());
    }
    if (other.hasDirectTraffic()) {
      metrics.setDirectTraffic(metrics.getDirectTraffic() + other.getDirectTraffic());
    }
    if (other.hasReferrals()) {
      metrics.setReferrals(metrics.getReferrals() + other.getReferrals());
    }
    if (other.hasOtherCampaigns()) {
      metrics.setOtherCampaigns(metrics.getOtherCampaigns() + other.getOtherCampaigns());
    }
    if (other.hasOffline()) {
      metrics.setOffline(metrics.getOffline() + other.getOffline());
    }
    return metrics;
  }

  /**
   * Adds value to the one builder counter that matches type by reading its current value and
   * setting the sum. An unset counter starts from whatever its getter returns, and a negative
   * value subtracts. REVENUE throws UnsupportedOperationException. Any constant without a case
   * falls into the default and is ignored, unlike getMetricValue, which throws for it. Example:
   * visits 5 with type VISITS and value 3 becomes 8.
   */
  public static void addToMetric(Metrics2.Builder metrics, ContactListType type, long value) {
    switch (type) {
      case RAW_VIEWS:
        metrics.setRawViews(metrics.getRawViews() + value);
        break;
      case VISITS:
        metrics.setVisits(metrics.getVisits() + value);
        break;
      case LEADS:
        metrics.setLeads(metrics.getLeads() + value);
        break;
      case CUSTOMERS:
        metrics.setCustomers(metrics.getCustomers() + value);
        break;
      case SUBMISSIONS:
        metrics.setSubmissions(metrics.getSubmissions() + value);
        break;
      case CLOSED_CUSTOMERS:
        metrics.setClosedCustomers(metrics.getClosedCustomers() + value);
        break;
      case VISITORS:
        metrics.setVisitors(metrics.getVisitors() + value);
        break;
      case CTA_VIEWS:
        metrics.setCtaViews(metrics.getCtaViews() + value);
        break;
      case CTA_CLICKS:
        metrics.setCtaClicks(metrics.getCtaClicks() + value);
        break;
      case ENGAGED_LEADS:
        metrics.setEngagedLeads(metrics.getEngagedLeads() + value);
        break;
      case ENGAGED_CUSTOMERS:
        metrics.setEngagedCustomers(metrics.getEngagedCustomers() + value);
        break;
      case COMPLETIONS:
        metrics.setCompletions(metrics.getCompletions() + value);
        break;
      // The throw comes before any write, so the builder is left unchanged.
      case REVENUE:
        throw new UnsupportedOperationException("Can't merge REVENUE");
      case CONTACTS:
        metrics.setContacts(metrics.getContacts() + value);
        break;
      case SUBSCRIBERS:
        metrics.setSubscribers(metrics.getSubscribers() + value);
        break;
      case MARKETING_QUALIFIED_LEADS:
        metrics.setMarketingQualifiedLeads(metrics.getMarketingQualifiedLeads() + value);
        break;
      case SALES_QUALIFIED_LEADS:
        metrics.setSalesQualifiedLeads(metrics.getSalesQualifiedLeads() + value);
        break;
      case OPPORTUNITIES:
        metrics.setOpportunities(metrics.getOpportunities() + value);
        break;
      case OTHERS:
        metrics.setOthers(metrics.getOthers() + value);
        break;
      case CUSTOM_1:
        metrics.setCustom1(metrics.getCustom1() + value);
        break;
      case CUSTOM_2:
        metrics.setCustom2(metrics.getCustom2() + value);
        break;
      case CUSTOM_3:
        metrics.setCustom3(metrics.getCustom3() + value);
        break;
      case CUSTOM_4:
        metrics.setCustom4(metrics.getCustom4() + value);
        break;
      case CUSTOM_5:
        metrics.setCustom5(metrics.getCustom5() + value);
        break;
      case EVANGELISTS:
        metrics.setEvangelists(metrics.getEvangelists() + value);
        break;
      case FORM_VIEWS:
        metrics.setFormViews(metrics.getFormViews() + value);
        break;
      case MOBILE:
        metrics.setMobile(metrics.getMobile() + value);
        break;
      case DESKTOP:
        metrics.setDesktop(metrics.getDesktop() + value);
        break;
      case ORGANIC_SEARCH:
        metrics.setOrganicSearch(metrics.getOrganicSearch() + value);
        break;
      case EMAIL_MARKETING:
        metrics.setEmailMarketing(metrics.getEmailMarketing() + value);
        break;
      case PAID_SEARCH:
        metrics.setPaidSearch(metrics.getPaidSearch() + value);
        break;
      case PAID_SOCIAL:
        metrics.setPaidSocial(metrics.getPaidSocial() + value);
        break;
      case SOCIAL_MEDIA:
        metrics.setSocialMedia(metrics.getSocialMedia() + value);
        break;
      case DIRECT_TRAFFIC:
        metrics.setDirectTraffic(metrics.getDirectTraffic() + value);
        break;
      case REFERRALS:
        metrics.setReferrals(metrics.getReferrals() + value);
        break;
      case OTHER_CAMPAIGNS:
        metrics.setOtherCampaigns(metrics.getOtherCampaigns() + value);
        break;
      case OFFLINE:
        metrics.setOffline(metrics.getOffline() + value);
        break;
      // Unmatched types leave the builder untouched and raise no error.
      default:
        break;
    }
  }
}
