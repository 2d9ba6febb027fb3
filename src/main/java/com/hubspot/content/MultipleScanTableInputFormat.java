/*
 * Input format that lets one MapReduce job scan several row ranges of an HBase table and,
 * optionally, hand each map task a group of splits from one region server. initialize does the
 * setup once: it reads the bootstrap and scanner settings, builds the OperationHook shared by all
 * record readers, decodes the start and stop row lists and base scan from the job configuration,
 * and opens the connection and table. getSplits asks the superclass for splits once per row range.
 * When partitioning is on, it then groups those splits by region location into RegionServerSplits.
 * createRecordReader turns such a split into a RegionServerPartitionReader over one sub-reader per
 * table split; any other split goes to the superclass with an idling reader.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.google.inject.guava.shaded.base.Strings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.hadoop.cdh5.hbase.TableName;
import org.apache.hadoop.cdh5.hbase.client.Connection;
import org.apache.hadoop.cdh5.hbase.client.ConnectionFactory;
import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableInputFormat;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableInputFormatBase;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableMapReduceUtil;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableRecordReader;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableSplit;
import org.apache.hadoop.cdh5.hbase.util.Base64;
import org.apache.hadoop.conf.Configurable;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.io.ImmutableBytesWritable;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.JobContext;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A table input format to support multiple scans during a single task
 * Useful to support multiple scans over the sorted binary keys during a single M/R task.
 */
public class MultipleScanTableInputFormat extends TableInputFormatBase implements Configurable {

  final static private Logger LOG = LoggerFactory.getLogger(MultipleScanTableInputFormat.class);

  public static final String START_ROWS_KEY = "hbase.mapreduce.startrows";
  public static final String STOP_ROWS_KEY = "hbase.mapreduce.stoprows";
  public static final String PARTITION_BY_REGION_SERVER_KEY = "hbase.mapreduce.partitionByRegionServer";
  public static final String CONFIG_NAME_KEY = "hbase.config.name";
  public static final String IDLING_SCANNER_KEY = "hbase.enable.idling.scanner";

  /**
   * Job configuration supplied by Hadoop through setConf. initialize, connectionFor and
   * newRecordReader read it, so setConf must run first.
   */
  private Configuration conf;
  /**
   * Configuration used to open the HBase connection, chosen by connectionFor from CONFIG_NAME_KEY.
   */
  private Configuration connectionConf;

  /**
   * Null until initialize runs. Each reader built by newRecordReader captures the value current at
   * that moment.
   */
  private OperationHook scannerFactory;

  /**
   * startRows.get(i) and stopRows.get(i) together bound the i-th scan range.
   */
  private List<byte[]> startRows;
  private List<byte[]> stopRows;

  private boolean partitionByRegionServer;
  /**
   * Target number of RegionServerSplits per region server, read from bootstrap properties.
   */
  private int partitionsPerServer;

  @Override
  public Configuration getConf() {
    return conf;
  }

  @Override
  public void setConf(Configuration configuration) {
    this.conf = configuration;
  }

  /**
   * Calls initializeTable on the underlying htable instance.
   */
  protected void initialize(JobContext context) throws IOException {

    // Makes initialize a no-op once a table is set, so repeated calls from getSplits and
    // createRecordReader open only one connection.
    if (currentTable().isPresent()) {
      return;
    }

    LOG.info("Initializing MultipleScanTableInputFormat");

    ClusterConfig configs = BootstrapConfigs.readBootstrapConfig(conf);
    // The bootstrap read from the job configuration is supplied here, before
    // getBootstrapProperties is called on the next step.
    ZkBootstrap.setSuppliedBootstrap(configs);

    ConfigSource props = ZkBootstrap.getBootstrapProperties();
    ScannerSettings config = new ScannerSettings(props);

    Optional metaOpt = InstanceMetadata.get(ConfigKey.DEPLOY_ESTIMATED_CPU_CORES);
    ExceptionHandler client = new SentryClientProvider(props, metaOpt).getSentryClient();
    // Falls back to a no-op handler when the provider returns null.
    ExceptionHandler sentry = Objects.firstNonNull(client, new NoOpExceptionHandler());

    this.scannerFactory = new OperationHook(config, sentry);

    partitionByRegionServer = conf.getBoolean(PARTITION_BY_REGION_SERVER_KEY, false);
    // Read with no default. getSplits divides by this value.
    partitionsPerServer = props.getInt("hbase.mapreduce.partitionByRegionServer.numPartitionsPerRegionServer");
    connectionConf = connectionFor(conf);

    // Any IOException or ClassNotFoundException during decoding or connecting closes the table and
    // is rethrown unchecked. A failure while closing is only logged, so the original cause is the
    // one thrown.
    try {
      startRows = decodeRows(conf.get(START_ROWS_KEY));
      stopRows = decodeRows(conf.get(STOP_ROWS_KEY));

      // This base scan carries columns and settings. computeSplits and createSplitReader overwrite
      // its row range per range or split.
      Scan scan = TableMapReduceUtil.convertStringToScan(conf.get(TableInputFormat.SCAN));
      setScan(scan);

      // The connection comes from connectionConf, not the job configuration. The table name passes
      // through TableNames.getVersionedTableName first.
      Connection conn = ConnectionFactory.createConnection(connectionConf);
      TableName tableName = TableName.valueOf(
          TableNames.getVersionedTableName(conf.get(TableInputFormat.INPUT_TABLE))
      );

      initializeTable(conn, tableName);
    } catch (IOException | ClassNotFoundException e) {
      try {
        closeTable();
      } catch (IOException ioe) {
        LOG.error("Exception closing connection", ioe);
      }
      throw new RuntimeException(e);
    }
  }

  /**
   * Builds a TableRecordReader. Region server splits get one reader per table split.
   *
   * @see org.apache.hadoop.mapreduce.InputFormat#createRecordReader(InputSplit,
   *      TaskAttemptContext)
   */
  @Override
  public RecordReader<ImmutableBytesWritable, Result> createRecordReader(InputSplit split,
                                                                        TaskAttemptContext context) throws IOException
  {
    LOG.info(String.format("Task attempt: %s, table split: %s", context.getTaskAttemptID(), split));

    if (!currentTable().isPresent()) {
      // If we get created in a task, we won't be initialized
      initialize(context);
    }

    // Both conditions are needed: a plain TableSplit falls through to the superclass path even
    // when partitioning is on.
    if (partitionByRegionServer && split instanceof RegionServerSplit) {
      final RegionServerSplit regionSplit = (RegionServerSplit) split;
      LOG.info("Running scans against: " + regionSplit.getRegionLocation());

      // Each sub-reader gets its own copy of the base scan narrowed to one table split, but all
      // share this format's table.
      List<TableRecordReader> readers = new ArrayList<>();
      for (TableSplit subSplit : regionSplit.getTableSplits()) {
        final TableRecordReader subReader = createSplitReader(subSplit);
        readers.add(subReader);
      }

      // readers and the split list are in the same order, and RegionServerPartitionReader relies
      // on index i pairing reader i with split i.
      return new RegionServerPartitionReader(readers, regionSplit.getTableSplits());
    }

    // The idling reader must be set before calling super, because the superclass builds its reader
    // from this one.
    setTableRecordReader(newRecordReader());
    return super.createRecordReader(split, context);
  }

  @Override
  public List<InputSplit> getSplits(JobContext context) throws IOException {
    // close records whether this call did the initializing (for example on the job client). Only
    // then is the table closed in the finally block; an already open table is left alone.
    boolean close = false;
    if (!currentTable().isPresent()) {
      initialize(context);
      close = true;
    }
    try {
      List<InputSplit> originalSplits = computeSplits(context);
      if (!partitionByRegionServer) {
        return originalSplits;
      }
      // ArrayListMultimap keeps each server's splits in the order computeSplits produced them.
      Multimap<String, TableSplit> splitsByServer = ArrayListMultimap.create();
      for (InputSplit is : originalSplits) {
        TableSplit ts = (TableSplit) is;
        splitsByServer.put(ts.getRegionLocation(), ts);
      }
      List<InputSplit> regionPartitions = new ArrayList<>();
      for (Map.Entry<String, Collection<TableSplit>> serverSplits : splitsByServer.asMap().entrySet()) {
        // Example: 10 splits on a server with partitionsPerServer 3 gives ceil(10/3)=4, so chunks
        // of 4, 4 and 2 form 3 RegionServerSplits. With only 2 splits the chunk size is 1, giving
        // 2 splits, fewer than 3. A zero divisor gives Infinity, which casts to Integer.MAX_VALUE,
        // so all of the server's splits form one chunk.
        int chunkSize = (int) Math.ceil((double) serverSplits.getValue().size() / partitionsPerServer);
        Iterable<List<TableSplit>> chunked = Iterables.partition(serverSplits.getValue(), chunkSize);
        for (List<TableSplit> chunk : chunked) {
          regionPartitions.add(new RegionServerSplit(serverSplits.getKey(), chunk));
        }
      }
      return regionPartitions;
    } finally {
      if (close) {
        closeTable();
      }
    }
  }

  /**
   * getTable throws IllegalStateException when no table has been initialized. That exception is
   * read here as "not initialized yet".
   */
  private Optional<Table> currentTable() {
    try {
      return Optional.of(getTable());
    } catch (IllegalStateException e) {
      return Optional.empty();
    }
  }

  /**
   * One superclass split pass per row range, results concatenated. Example: startRows [a, m] and
   * stopRows [f, z] run getSplits for [a, f) and then [m, z). stopRows must have at least as many
   * entries as startRows, since it is indexed by the same i.
   */
  private List<InputSplit> computeSplits(JobContext context) throws IOException {
    List<InputSplit> splits = new ArrayList<>();
    Scan scan = getScan();
    // For each scan
    for (int i = 0; i < startRows.size(); i++) {
      // Set the start and stop rows.
      scan.setStartRow(startRows.get(i));
      scan.setStopRow(stopRows.get(i));
      setScan(scan);
      splits.addAll(super.getSplits(context));
    }
    // Reset the start and stop rows.
    scan.setStopRow(null);
    // Clears the range afterwards so the scan kept via setScan does not carry the last range into
    // later use.
    scan.setStartRow(null);
    setScan(scan);
    return splits;
  }

  private Configuration connectionFor(Configuration tableConf) {
    String name = tableConf.get(CONFIG_NAME_KEY);

    // A missing or empty name selects the default configuration; any other name selects the named
    // one.
    if (Strings.isNullOrEmpty(name)) {
      return TableNames.getDefaultConfiguration();
    } else {
      return TableNames.getConfiguration(name);
    }
  }

  private TableRecordReader createSplitReader(TableSplit subSplit) throws IOException {
    final TableRecordReader subReader = newRecordReader();
    // Copies the base scan so narrowing this reader's range leaves the shared scan and the other
    // sub-readers untouched.
    Scan subScan = new Scan(getScan());
    subScan.setStartRow(subSplit.getStartRow());
    subScan.setStopRow(subSplit.getEndRow());
    subReader.setScan(subScan);
    subReader.setTable(getTable());
    return subReader;
  }

  private TableRecordReader newRecordReader() {
    // Every call makes a fresh adapter and idling reader. Readers are never shared between splits.
    return new TableRecordReaderAdapter(
        new IdlingTableRecordReader(conf, scannerFactory)
    );
  }

  // Utilities for dealing with multiple scans per task.

  /**
   * Encodes a list of row keys into a base64 string.
   *
   * @param list The list of row keys to base64 encode.
   * @return The base64 encoded string.
   * @throws java.io.IOException When writing the list fails.
   */
  public static String encodeRows(List<byte[]> list) throws IOException {
    // Java-serializes the whole list and Base64-encodes the bytes, so it fits in a configuration
    // string. decodeRows reverses this.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ObjectOutputStream dos = new ObjectOutputStream(bos);
    dos.writeObject(list);
    return Base64.encodeBytes(bos.toByteArray());
  }

  /**
   * Decodes a base64 encoded list of row keys.
   * 
   * @param encoded
   *        The encoded string to decode.
   * @return The list of row keys decoded from the encoded string.
   * @throws java.io.IOException
   *         When reading the list fails.
   * @throws ClassNotFoundException
   */
  private static List<byte[]> decodeRows(String encoded) throws IOException, ClassNotFoundException {
    // Expects a string produced by encodeRows. The cast is unchecked, so an element of another
    // type would surface only when used.
    ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(encoded));
    ObjectInputStream dis = new ObjectInputStream(bis);
    return (List<byte[]>) dis.readObject();
  }
}
