package com.hubspot.content;

import com.netflix.curator.framework.CuratorFramework;

import java.util.Date;
import java.util.List;

import org.apache.zookeeper.data.Stat;

public class ZkPathPrinter {

  /**
   * what aspects of the zk node do we want to print out
   */
  public enum PrintOption {
    PRINT_STRING_VALUE,
    PRINT_BYTES_VALUE,
    PRINT_CHILDREN,
    PRINT_LASTMODIFIEDTIME,
    PRINT_CREATEDTIME,
  }

  /**
   * for each path in the list of paths this method finds the stats described by the option
   * and prints it out
   *
   * @param zk zk client from which the stats should be collected
   * @param paths list of paths on which the stats should be collected on
   * @param printOption the type of stats that should be collected (look at printOption enum)
   *
   * @throws Exception - throws any exception that occurred in zk.
   *    it will throw the original exception instead of wrapping it up in another
   *    exception type
   */
  public static void printPaths(CuratorFramework zk,
                                String[] paths,
                                PrintOption printOption)
      throws Exception {
    // Paths are handled in array order; an exception from any one path stops the rest from being
    // printed.
    for (String path: paths) {
      printPath(zk, path, printOption);
    }
  }

  /**
   * For the given path this method finds the stats described by the option
   * and prints it out
   *
   * @param zk  zk client from which the stats should be collected
   * @param path path string on which the stats should be collected
   * @param printOption the type of stats that should be collected (look at {@link PrintOption} enum)
   *
   * @throws Exception - throws any exception that occurred in zk.
   *    it will throw the original exception instead of wrapping it up in another
   *    exception type
   */
  public static void printPath (CuratorFramework zk, String path, PrintOption printOption)
                                throws Exception {
    // A missing path gets its own message and no "<option> of path" header.
    if (!pathExists(zk, path)) {
      System.out.println(String.format("path %s doesn't exist", path));
      return;
    }
    System.out.print(String.format("%s of path %s: ", printOption.toString(), path));
    if (printOption.equals(PrintOption.PRINT_BYTES_VALUE)) {
      // Node data can be null; the check avoids a NullPointerException from the for-each over a
      // null array.
      if (zk.getData().forPath(path) != null) {
        for (byte b : zk.getData().forPath(path)) {
          // Bytes print as signed decimals, so 0xFF shows as -1.
          System.out.print(b);
          System.out.print(" ");
        }
      }
    }
    if (printOption.equals(PrintOption.PRINT_STRING_VALUE)) {
      System.out.print(ByteUtils.toString(zk.getData().forPath(path)));
    }
    if (printOption.equals(PrintOption.PRINT_CHILDREN)) {
      for (String child: zk.getChildren().forPath(path)) {
        System.out.print(child);
        System.out.print(" ");
      }
    }
    if (printOption.equals(PrintOption.PRINT_LASTMODIFIEDTIME)) {
      // ZooKeeper Stat times are epoch milliseconds, which is what the Date constructor in
      // formatTime expects.
      System.out.print(formatTime(zk.checkExists().forPath(path).getMtime()));
    }
    if (printOption.equals(PrintOption.PRINT_CREATEDTIME)) {
      System.out.print(formatTime(zk.checkExists().forPath(path).getCtime()));
    }

    // println("\n") ends the line and adds one blank line, which separates one path's output from
    // the next.
    System.out.println("\n");
  }

  private static boolean pathExists(CuratorFramework zk, String path) throws Exception {
    return zk.checkExists().forPath(path) != null;
  }

  private static String formatTime(long t) {
    // Date.toString renders in the JVM default time zone.
    return new Date(t).toString();
  }

}
