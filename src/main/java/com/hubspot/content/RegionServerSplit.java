package com.hubspot.content;

import com.google.seventeen.common.base.Objects;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.cdh5.hbase.mapreduce.TableSplit;
import org.apache.hadoop.io.Writable;
import org.apache.hadoop.mapreduce.InputSplit;

/**
 * This wraps all TableSplits that are nearest to the same region server into a single InputSplit, so that more than one split may
 * be processed by a single Map Task running on the same region server.
 */
public class RegionServerSplit extends InputSplit implements Writable {
  // The location of the HRegion to the TableInputFormat
  private String regionLocation;
  // The sequence of table splits to process.
  private List<TableSplit> tableSplits;

  /**
   * Hadoop uses this constructor to build an empty split before readFields. The fields stay null
   * until then.
   */
  public RegionServerSplit() {
    this.regionLocation = null;
    this.tableSplits = null;
  }

  /**
   * Constructor
   * 
   * @param regionLocation The host name of the location of the HRegion
   * @param splits
   *        List of tableSplits that correspond to an HRegion that exist on the given region server.
   */
  public RegionServerSplit(String regionLocation, List<TableSplit> splits) {
    this.regionLocation = regionLocation;
    this.tableSplits = splits;
  }

  /**
   * Get the total number of tableSplits
   * 
   * @return The total number of TableSplits.
   */
  public long getLength() throws IOException, InterruptedException {
    // The length is the number of wrapped splits, not a size in bytes.
    return tableSplits.size();
  }

  /**
   * Get the locations of the HRegions associated with the table splits. The location will be the location of the backing region server.
   * 
   * @return The location of the region server returned in an array.
   */
  public String[] getLocations() throws IOException, InterruptedException {
    // Returns a single location, because every wrapped split was grouped under this server.
    return new String[] { regionLocation };
  }

  /**
   * Get the list of wrapped TableSplits.
   * 
   * @return List of TableSplits
   */
  public List<TableSplit> getTableSplits() {
    // Returns the internal list itself, so changes to it change this split.
    return tableSplits;
  }

  /**
   * Get the region location for the table splits on this RegionSplit
   * 
   * @return The location of the HRegions associated with the table splits on this RegionSplit
   */
  public String getRegionLocation() {
    return regionLocation;
  }

  @Override
  public void write(DataOutput out) throws IOException {
    // Field order must match readFields: location, then count, then each split. writeUTF throws on
    // a null location.
    out.writeUTF(regionLocation);
    out.writeInt(tableSplits.size());
    for (TableSplit split : tableSplits) {
      split.write(out);
    }
  }

  public void readFields(DataInput in) throws IOException {
    regionLocation = in.readUTF();
    int size = in.readInt();
    // The count read from the stream pre-sizes the list. add(i, split) appends, because i always
    // equals the current size.
    tableSplits = new ArrayList<TableSplit>(size);
    for (int i = 0; i < size; i++) {
      TableSplit split = new TableSplit();
      split.readFields(in);
      tableSplits.add(i, split);
    }
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(getClass())
      .add("regionServer", regionLocation)
      .add("tableSplits", tableSplits)
      .toString();
  }
}
