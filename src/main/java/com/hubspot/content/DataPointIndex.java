/*
 * Indexes a list of contact records two ways. The factory of builds a TreeMultimap from group id
 * to records sorted by POINT_ORDER, and a HashMap from record id to the last record with that id
 * in the input. Methods taking a portalId argument look it up either as a group id
 * (isLatestPublished, getLatestPoint) or as a record id (isCurrentPublished, hasPointBetween,
 * findCurrentPoint). filterByPublished is a separate static helper over any record list.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Ordering;
import com.google.common.collect.SortedSetMultimap;
import com.google.common.collect.TreeMultimap;
import com.google.seventeen.common.collect.ComparisonChain;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * Utility class allowing operations to be performed on data point collections. Convenience class
 * to make applying different filters on the collection of data points easier.
 *
 */
public class DataPointIndex {

    /**
     * Keyed by group id; only records that have a group id appear, and each key's set ends with
     * the greatest record under POINT_ORDER.
     */
    private final SortedSetMultimap<Integer, ContactProtos.ContactRecord> pointsByPortal;
    /**
     * Keyed by record id; a later record with the same id replaces an earlier one, so this holds
     * the last one in input order, not the one with the highest timestamp.
     */
    private final Map<Integer, ContactProtos.ContactRecord> latestPoints;

    private DataPointIndex(SortedSetMultimap<Integer, ContactProtos.ContactRecord> pointsByPortal,
        Map<Integer, ContactProtos.ContactRecord> latestPoints) {
        this.pointsByPortal = pointsByPortal;
        this.latestPoints = latestPoints;
    }

    public boolean isLatestPublished(int portalId) {

        SortedSet<ContactProtos.ContactRecord> points = pointsByPortal.get(portalId);
        // Guava's get returns an empty set for an unknown key rather than null, and last() throws
        // on an empty set, hence the emptiness check first.
        return !points.isEmpty() && points.last().getPublished();

    }

    public boolean isCurrentPublished(int portalId) {

        ContactProtos.ContactRecord point = latestPoints.get(portalId);
        return point != null && point.getPublished();
    }

    public boolean hasPointBetween(int portalId, long startTime, long endTime) {

        ContactProtos.ContactRecord currentPoint = latestPoints.get(portalId);
        // True only when startTime < timestamp < endTime, exclusive at both ends. An unknown id
        // gives false.
        return currentPoint != null && currentPoint.getTimestamp() > startTime && currentPoint.getTimestamp() < endTime;
    }

    public Optional<ContactProtos.ContactRecord> getLatestPoint(int portalId) {

        SortedSet<ContactProtos.ContactRecord> points = pointsByPortal.get(portalId);
        return points.isEmpty() ? Optional.absent() : Optional.of(points.last());
    }

    public Optional<ContactProtos.ContactRecord> findCurrentPoint(int portalId) {

        return Optional.fromNullable(latestPoints.get(portalId));
    }

    public List<ContactProtos.ContactRecord> getPublishedPoints() {

        List<ContactProtos.ContactRecord> allPoints = Lists.newArrayList();

        for (Integer portalId : pointsByPortal.keySet()) {
            // Every key in keySet has at least one value, so last() cannot throw here; keys come
            // out in ascending order.
            ContactProtos.ContactRecord point = pointsByPortal.get(portalId).last();
            if (point.getPublished()) {
                allPoints.add(point);
            }
        }
        return allPoints;
    }

    public List<ContactProtos.ContactRecord> getUnpublishedPoints() {

        List<ContactProtos.ContactRecord> allPoints = Lists.newArrayList();

        for (Integer portalId : pointsByPortal.keySet()) {
            ContactProtos.ContactRecord point = pointsByPortal.get(portalId).last();
            if (!point.getPublished()) {
                allPoints.add(point);
            }
        }
        return allPoints;
    }

    public static DataPointIndex of(List<ContactProtos.ContactRecord> points) {

        // Within a group, two records with equal id and timestamp compare as equal, so the sorted
        // set keeps only the first one put.
        SortedSetMultimap<Integer, ContactProtos.ContactRecord> pointsByPortal =
            TreeMultimap.create(Ordering.natural(), POINT_ORDER);
        Map<Integer, ContactProtos.ContactRecord> currentPoints = Maps.newHashMap();

        for (ContactProtos.ContactRecord dataPoint : points) {
            currentPoints.put(dataPoint.getId(), dataPoint);
            if (dataPoint.hasGroupId()) {
                pointsByPortal.put(dataPoint.getGroupId(), dataPoint);
            }
        }

        return new DataPointIndex(pointsByPortal, currentPoints);
    }

    private static final Comparator<ContactProtos.ContactRecord> POINT_ORDER = new Comparator() {

        // Orders by id, then timestamp. Example: (id 3, ts 900) sorts before (id 5, ts 100)
        // because id is compared first, so last() picks the id 5 record.
        public int compareRecords(ContactProtos.ContactRecord first, ContactProtos.ContactRecord second) {
            return ComparisonChain.start()
                .compare(first.getId(),
                    second.getId())
                .compare(first.getTimestamp(),
                    second.getTimestamp())
                .result();
        }

        @Override
        public int compare(Object first, Object second) {
            // The raw Comparator receives Objects; anything that is not a ContactRecord fails here
            // with ClassCastException.
            return this.compareRecords((ContactProtos.ContactRecord) first, (ContactProtos.ContactRecord) second);
        }
    };

    public static List<ContactProtos.ContactRecord> filterByPublished(List<ContactProtos.ContactRecord> records,
        boolean publishedOnly) {

        List<ContactProtos.ContactRecord> filteredRecords = Lists.newArrayList();

        for (ContactProtos.ContactRecord record : records) {
            // Keeps records whose flag equals the argument: false returns only unpublished
            // records, not all of them.
            if (publishedOnly == record.getPublished()) {
                filteredRecords.add(record);
            }
        }

        return filteredRecords;
    }
}
