/*
 * Keeps a process-wide registry of HBase table descriptors and split keys, keyed by the table name
 * passed to the builder. It also provides fluent builders for tables and column families. A
 * TableBuilder collects families, attributes, coprocessors, size limits and split keys.
 * buildDescriptor turns these into an HTableDescriptor named through
 * TableNames.getVersionedTableName and also records any split keys in the static map.
 * buildAndRegister additionally stores the descriptor. The getters return the maps' live views, so
 * registrations made later show up in sets already handed out.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.hadoop.cdh5.hbase.HColumnDescriptor;
import org.apache.hadoop.cdh5.hbase.HTableDescriptor;
import org.apache.hadoop.cdh5.hbase.client.Durability;
import org.apache.hadoop.cdh5.hbase.io.compress.Compression;
import org.apache.hadoop.cdh5.hbase.io.encoding.DataBlockEncoding;
import org.apache.hadoop.cdh5.hbase.regionserver.BloomType;
import org.apache.hadoop.cdh5.hbase.util.Bytes;

public class RegisteredTables {

  /**
   * Keyed by the name given to the builder, not the versioned name set on the descriptor.
   * Registering the same name again replaces the earlier descriptor.
   */
  private static final Map<String, HTableDescriptor> tableDescriptors = new HashMap<String, HTableDescriptor>();
  /**
   * Filled by buildDescriptor whenever the builder holds split keys, even if the table is never
   * registered.
   */
  private static final Map<String, byte[][]> splitKeysByTable = new HashMap<String, byte[][]>();

  public static Set<String> getTableNames() {
    return tableDescriptors.keySet();
  }

  public static Collection<HTableDescriptor> getTableDescriptors() {
    return tableDescriptors.values();
  }

  public static Set<Map.Entry<String, HTableDescriptor>> getTableEntries() {
    return RegisteredTables.tableDescriptors.entrySet();
  }

  private static void registerTable(String tableName, HTableDescriptor descriptor) {
    RegisteredTables.tableDescriptors.put(tableName, descriptor);
  }

  /**
   * Returns null for a name whose builder set no split keys.
   */
  public static byte[][] getSplitKeys(String tableName){
    return splitKeysByTable.get(tableName);
  }

  /**
   * Unlike getSplitKeys, an unknown name fails with IllegalArgumentException rather than returning
   * null.
   */
  public static HTableDescriptor getTable(String name) {
    if (tableDescriptors.containsKey(name)) {
      return tableDescriptors.get(name);
    }

    throw new IllegalArgumentException("Trying to get table that hasn't been registered");
  }

  public static TableBuilder tableBuilder() {
    return new TableBuilder();
  }

  public static ColumnFamilyBuilder familyBuilder() {
    return new ColumnFamilyBuilder();
  }

  public static class TableBuilder {

    /**
     * Created lazily by setAttribute. It also receives the COPROCESSOR$ entries, so those persist
     * across builds.
     */
    private Map<String, String> settings = null;
    private byte[][] splitKeys = null;
    /**
     * Drained into settings by buildDescriptor and then cleared.
     */
    private List<CoprocessorType> coprocessors = new ArrayList<CoprocessorType>();
    private List<HColumnDescriptor> families = new ArrayList<HColumnDescriptor>();
    private long maxFileSize = 107374182400L; // 100 GB
    private long memStoreFlushSize = 67108864L; // 64 MB
    private boolean deferredLogFlush = false;
    private int logFlushIntervalMillis = 1000;
    /**
     * Only ever incremented, so coprocessor attribute keys run COPROCESSOR$1, COPROCESSOR$2 and so
     * on over the whole life of the builder.
     */
    private int coprocessorCounter = 0;

    private TableBuilder() {
    }

    public TableBuilder setMaxFileSize(long fileSize) {
      this.maxFileSize = fileSize;
      return this;
    }

    public TableBuilder setMemStoreFlushSize(long memStoreFlushSize) {
      this.memStoreFlushSize = memStoreFlushSize;
      return this;
    }

    public TableBuilder setDeferredLogFlush(boolean deferredLogFlush) {
      this.deferredLogFlush = deferredLogFlush;
      return this;
    }

    public TableBuilder setLogFlushInterval(long interval, TimeUnit timeUnit) {
      // The millisecond count is narrowed to int, so values above Integer.MAX_VALUE keep only
      // their low 32 bits. The interval is written to the descriptor only when deferred log flush
      // is on.
      this.logFlushIntervalMillis = (int)timeUnit.toMillis(interval);
      return this;
    }

    public TableBuilder addFamilyByName(String familyName, int maxVersions) {
      // Bytes.toBytes encodes the name as UTF-8. Each ByName variant below does the same before
      // delegating.
      return addFamilyByBytes(Bytes.toBytes(familyName), maxVersions);
    }

    /**
     * Builds an in-memory family with the given max versions and no bloom filter.
     */
    public TableBuilder addFamilyByBytes(byte[] familyName, int maxVersions) {
      return this.addColumnFamily(familyBuilder()
              .inMemory()
              .setMaxVersions(maxVersions)
              .buildColumnFamily(familyName));
    }

    public TableBuilder addFamilyWithBloomByName(String familyName, BloomType bloomType, int maxVersions) {
      return addFamilyWithBloom(Bytes.toBytes(familyName), bloomType, maxVersions);
    }

    /**
     * Builds an in-memory family with the given bloom filter type.
     */
    public TableBuilder addFamilyWithBloom(byte[] familyName, BloomType bloomType, int maxVersions) {
      return this.addColumnFamily(familyBuilder()
              .inMemory()
              .setBloomType(bloomType)
              .setMaxVersions(maxVersions)
              .buildColumnFamily(familyName));
    }

    public TableBuilder addFamilyWithRowBloomByName(String familyName, BloomType bloomType, int maxVersions) {
      return addFamilyWithRowBloom(Bytes.toBytes(familyName), bloomType, maxVersions);
    }

    /**
     * Unlike addFamilyWithBloom, this family is not marked in-memory.
     */
    public TableBuilder addFamilyWithRowBloom(byte[] familyName, BloomType bloomType, int maxVersions) {
      this.addColumnFamily(familyBuilder()
                .setMaxVersions(maxVersions)
                .setBloomType(bloomType).
                        buildColumnFamily(familyName));
      return this;
    }

    public TableBuilder addDefaultFamilyByName(String familyName) {
      return addDefaultFamily(Bytes.toBytes(familyName));
    }

    public TableBuilder addDefaultFamily(byte[] familyName) {
      // Keeps a single version per cell, whereas the family builder's own default is 3.
      return this.addColumnFamily(familyBuilder().setMaxVersions(1).buildColumnFamily(familyName));
    }

    public TableBuilder addFamilyWithVersionsByName(String familyName, int maxVersions) {
      return addFamilyWithVersions(Bytes.toBytes(familyName), maxVersions);
    }

    public TableBuilder addFamilyWithVersions(byte[] familyName, int maxVersions) {
      return this.addColumnFamily(familyBuilder().setMaxVersions(maxVersions).buildColumnFamily(familyName));
    }

    public TableBuilder addFamilyWithDefaultsByName(String familyName) {
      return addFamilyWithDefaults(Bytes.toBytes(familyName));
    }

    public TableBuilder addFamilyWithDefaults(byte[] familyName) {
      // Uses the family builder defaults: 3 versions, no bloom filter, not in memory and no TTL.
      return this.addColumnFamily(familyBuilder().buildColumnFamily(familyName));
    }

    /**
     * Families are kept in call order and added to every descriptor this builder builds, because
     * the list is never cleared.
     */
    public TableBuilder addColumnFamily(HColumnDescriptor descriptor) {
      families.add(descriptor);
      return this;
    }

    public TableBuilder setAttribute(String key, String value){
      // A later call with the same key overwrites the earlier value.
      if (settings == null) {
        settings = new HashMap<String, String>();
      }
      settings.put(key, value);
      return this;
    }

    public TableBuilder setSplitKeys(byte[][] splitKeys){
      this.splitKeys = splitKeys;
      return this;
    }

    public TableBuilder setSplitKeysFromByteStrings(List<ByteString> endKeys){
      // Each ByteString becomes one split key, in list order.
      byte[][] boundaries = new byte[endKeys.size()][];
      for (int i=0; i < boundaries.length; i++){
        boundaries[i] = endKeys.get(i).toByteArray();
      }
      return setSplitKeys(boundaries);
    }

    public TableBuilder setSplitKeysRange(byte[] start, byte[] end,
                                          int numRegions){
      // Bytes.split with false and numRegions returns numRegions+2 evenly spaced entries, start
      // and end included. For example, numRegions 3 gives 5 boundaries, of which the 3 interior
      // ones are kept.
      byte[][] boundaries = Bytes.split(start, end, false, numRegions);
      // Keep only the interior boundaries as split keys
      this.splitKeys = Arrays.copyOfRange(boundaries, 1, boundaries.length -1);
      return this;
    }

    public TableBuilder setSplitKeysRangeByteStrings(ByteString start,
                                                     ByteString end,
                                                     int numRegions){
      // Converts both ends to arrays and splits exactly as setSplitKeysRange does.
      byte[] startArray = start.toByteArray();
      byte[] endArray = end.toByteArray();
      return setSplitKeysRange(startArray, endArray, numRegions);
    }

    public TableBuilder setSplitKeysUniform(int bits, int splits){
      // Start is bits zero bytes and end is bits 0xFF bytes, spanning every key of that length.
      // For example, bits 2 gives 0x0000 to 0xFFFF.
      byte[] start = filledBytes(bits, (byte)0x00);
      byte[] end = filledBytes(bits, (byte)0xFF);
      return setSplitKeysRange(start, end, splits);
    }

    /** Set split keys with the first (shardBytes) bytes of the row key to be
     * determined by this shard (explicitly provided as an int).
     *
     * @param bits length in bytes of the row key tail after the shard prefix
     * @param splits total
     * @param shardBytes (additional row key bytes taken from start of key)
     * @param shards total
     * @return this
     */
    public TableBuilder setSplitKeysSharded(int bits, int splits,
                                            int shardBytes,
                                            int shards){
      // Each shard's tail range is split splits/shards times, so the division must be exact. For
      // example, 16 splits over 4 shards gives 4 keys per shard.
      Preconditions.checkArgument(splits % shards == 0,
              "The number of regions should be evenly divisible by the " +
                      "number of shards. %s / %s != 0",
              splits, shards);
      // The shard prefix is cut from a 4-byte int, so at most 4 bytes are available.
      Preconditions.checkArgument(shardBytes <= 4,
              "Number of bytes for a shard must fit in an integer.");
      byte[] start = filledBytes(bits, (byte)0x00);
      byte[] end = filledBytes(bits, (byte)0xFF);

      // Holds shards times splits/shards interior boundaries, which is exactly splits keys.
      byte[][] totalKeys = new byte[splits][];
      int j = 0;

      for (int i = 0; i < shards; i++){
        // Bytes.toBytes(int) gives 4 big-endian bytes, so keeping the last shardBytes bytes takes
        // the shard number's low-order bytes. For example, shard 5 with shardBytes 1 gives 0x05.
        byte[] shardBits = Bytes.toBytes(i);
        shardBits = Arrays.copyOfRange(shardBits, shardBits.length -shardBytes,
                shardBits.length);
        // The same tail range is split for every shard; only the prefix differs between shards.
        byte[][] boundaries = Bytes.split(start, end, false, splits/shards);
        // Keep only the interior boundaries as split keys
        byte[][] splitKeys = Arrays.copyOfRange(boundaries, 1,
                boundaries.length -1);
        for (int k = 0; k < splitKeys.length; k++){
          // Each key is the shard prefix followed by a tail boundary, so keys are ordered by shard
          // first and then by tail.
          totalKeys[j++] = Bytes.add(shardBits, splitKeys[k]);
        }
      }
      this.splitKeys = totalKeys;
      return this;
    }

    public TableBuilder addCoprocessor(CoprocessorType coprocessorType) {
      coprocessors.add(coprocessorType);
      return this;
    }

    public TableBuilder addCoprocessorClass(Class<?> klass, String jarName) {
      // The canonical name uses dots for nested classes rather than the $ separator of the binary
      // name.
      String klassName = klass.getCanonicalName();
      return addCoprocessorByPath(klassName, jarName);
    }

    private TableBuilder addCoprocessorByPath(String klassName, String jarName) {
      // 1073741823 is the user coprocessor priority
      return this.setAttribute("COPROCESSOR$" + nextCoprocessorIndex(),
              coprocessorPath(jarName) + "|" + klassName + "|" + 1073741823 + "|");
    }

    private void checkCoprocessorClass(String klassName) {
      try {
        getClass().getClassLoader().loadClass(klassName);
      } catch (ClassNotFoundException e) {
        throw new IllegalArgumentException(
                "Cannot find coprocessor class " + klassName + ", are you sure you've included it in your dependencies?", e);
      }
    }

    private int nextCoprocessorIndex() {
      return ++coprocessorCounter;
    }

    private String coprocessorPath(String jar) {
      if (ZkBootstrap.getBootstrapProperties().getEnvironment().isDeployed()) {
        return "";
      } else {
        return "file://" + CoprocessorJarLocator.resolveCoprocessor(jar).getAbsolutePath();
      }
    }

    private byte[] filledBytes(int bits, byte value){
      // Java zero-fills new arrays, so this loop only changes the result for non-zero values such
      // as 0xFF.
      byte[] bytes = new byte[bits];
      for(int i = 0; i < bytes.length; i++){
        bytes[i] = value;
      }
      return bytes;
    }

    /**
     * Coprocessor types added since the last call become COPROCESSOR$ entries in settings. A
     * builder reused for several tables carries those entries forward under the same indexes.
     */
    public HTableDescriptor buildDescriptor(String tableName) {
      new HBaseConfigFactory(ZkBootstrap.getBootstrapProperties()).create();

      HTableDescriptor d = new HTableDescriptor();
      // The descriptor carries the versioned name, while both registry maps use the name passed
      // in.
      d.setName(Bytes.toBytes(TableNames.getVersionedTableName(tableName)));
      d.setMaxFileSize(maxFileSize);
      d.setMemStoreFlushSize(memStoreFlushSize);
      // Deferred log flush maps to asynchronous WAL writes, and only in that case is the flush
      // interval recorded.
      d.setDurability(deferredLogFlush ? Durability.ASYNC_WAL : Durability.USE_DEFAULT);
      if(deferredLogFlush){
        d.setValue("hbase.regionserver.optionallogflushinterval", Integer.toString(logFlushIntervalMillis));
      }
      if (!coprocessors.isEmpty()) { // coprocessors enabled
        // Each pending type takes the next COPROCESSOR$ index. The aggregation type is written
        // with an empty path and no jar lookup.
        for (CoprocessorType coprocessor : coprocessors) {
          if (coprocessor == CoprocessorType.AGGREGATION_IMPLEMENTATION){
            this.setAttribute("COPROCESSOR$" + nextCoprocessorIndex(),
              "|" + "org.apache.hadoop.hbase.coprocessor.AggregateImplementation" + "||");
          } else {
            addCoprocessorByPath(coprocessor.getClassName(),
                    coprocessor.getMavenCoordinates());
          }
        }
        // Without this clear, a second build would append the same coprocessors again under fresh
        // indexes.
        coprocessors.clear();
      }
      if(!families.isEmpty()){
        for(HColumnDescriptor hcd : families){
          d.addFamily(hcd);
        }
      }
      if(settings != null) {
        // Settings are written after size, durability and families, so a key matching one of those
        // stored values replaces it.
        for (Map.Entry<String, String> setting : settings.entrySet()) {
          d.setValue(setting.getKey(), setting.getValue());
        }
      }
      if(splitKeys != null){
        // A build with no split keys leaves any earlier entry for this name in place.
        splitKeysByTable.put(tableName, splitKeys);
      }
      return d;
    }

    /**
     * Building records split keys before registration, so getSplitKeys can answer for a name that
     * getTable rejects if only buildDescriptor was called.
     */
    public HTableDescriptor buildAndRegister(String tableName) {
      HTableDescriptor descriptor = buildDescriptor(tableName);
      RegisteredTables.registerTable(tableName, descriptor);
      return descriptor;
    }


    /**
     * Each name gets its own descriptor built from the same families, settings and split keys.
     */
    public void buildAndRegisterAll(String... tableNames) {
        for (String tableName : tableNames) {
            buildAndRegister(tableName);
        }
    }
    @VisibleForTesting
    byte[][] getSplitKeys() {
      return splitKeys;
    }
  }

  /**
   * Fluent builder for one HBase column family. It defaults to 3 max versions, 0 min versions, no
   * bloom filter, not in memory, no TTL and HBase's default block encoding.
   */
  public static class ColumnFamilyBuilder {

    private Map<String, String> settings = null;
    private boolean inMemory = false;
    private BloomType bloomType = BloomType.NONE;
    /**
     * Declares both fields. minVersions starts at 0, and the constructor sets maxVersions to 3.
     */
    private int maxVersions, minVersions = 0;
    /**
     * -1 means no TTL. buildColumnFamily applies TTL, and with it minVersions, only when this
     * value is positive.
     */
    private int timeToLiveSeconds = -1;
    /**
     * When absent, the family keeps HBase's default data block encoding.
     */
    private Optional<DataBlockEncoding> blockEncoding = Optional.absent();

    private ColumnFamilyBuilder() {
      maxVersions = 3;
    }

    public ColumnFamilyBuilder inMemory() {
      this.inMemory = true;
      return this;
    }

    public ColumnFamilyBuilder setBloomType(BloomType bloomType) {
      this.bloomType = bloomType;
      return this;
    }

    public ColumnFamilyBuilder setMaxVersions(int maxVersions) {
      this.maxVersions = maxVersions;
      return this;
    }

    public ColumnFamilyBuilder setTimeToLive(long duration, TimeUnit timeUnit) {
      Preconditions.checkArgument(duration > 0, "TimeToLive must be greater than 0");
      // Converted to whole seconds and narrowed to int. A sub-second duration such as 500 ms
      // therefore becomes 0, and no TTL is applied.
      this.timeToLiveSeconds = (int) timeUnit.toSeconds(duration);
      return this;
    }

    public ColumnFamilyBuilder setMinVersions(int minVersions) {
      Preconditions.checkArgument(minVersions >= 0, "MinVersions must be greater or equal to 0.");
      // Takes effect only when a positive TTL is also set.
      this.minVersions = minVersions;
      return this;
    }

    public ColumnFamilyBuilder setBlockEncoding(DataBlockEncoding dataBlockEncoding) {
      this.blockEncoding = Optional.of(dataBlockEncoding);
      return this;
    }

    public ColumnFamilyBuilder setSetting(String key, String value){
      if (settings == null) {
        settings = new HashMap<String, String>();
      }
      settings.put(key, value);
      return this;
    }

    public HColumnDescriptor buildColumnFamily(byte[] familyName) {
      new HBaseConfigFactory(ZkBootstrap.getBootstrapProperties()).create();

      HColumnDescriptor cfDescriptor = new HColumnDescriptor(familyName);
      if (timeToLiveSeconds > 0) {
        cfDescriptor.setTimeToLive(timeToLiveSeconds);
        cfDescriptor.setMinVersions(minVersions);
      }
      cfDescriptor.setMaxVersions(maxVersions);
      cfDescriptor.setBloomFilterType(bloomType);
      cfDescriptor.setInMemory(inMemory);
      if (blockEncoding.isPresent()) {
        cfDescriptor.setDataBlockEncoding(blockEncoding.get());
      }
      // Deployed environments get LZO for both storage and compaction. Elsewhere the family keeps
      // its default compression.
      if (ZkBootstrap.getBootstrapProperties().getEnvironment().isDeployed()) {
        cfDescriptor.setCompressionType(Compression.Algorithm.LZO);
        cfDescriptor.setCompactionCompressionType(Compression.Algorithm.LZO);
      }
      if(settings != null){
        // Custom settings are applied last, so a key matching an attribute set above overrides it.
        for (Map.Entry<String, String> setting : settings.entrySet()){
          cfDescriptor.setValue(setting.getKey(), setting.getValue());
        }
      }
      return cfDescriptor;
    }
  }
}
