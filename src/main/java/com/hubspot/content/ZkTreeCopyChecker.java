/*
 * Copies or checks whole znode trees between two ZooKeeper clusters by walking each source tree
 * level by level with ZkTreeWalker and ZkBulkNodeOps. A copy creates each level on the target in
 * one transaction; a check compares each level's data and child counts with the target and tallies
 * levels and nodes in an OpStats. Failures surface as exceptions, so the boolean results are true
 * whenever the methods return.
 */
package com.hubspot.content;

import com.netflix.curator.framework.CuratorFramework;

import java.util.Map;
import java.util.TreeMap;

public class ZkTreeCopyChecker {

  /**
   * Recursively copies a znode tree from one ZooKeeper cluster to another
   */
  public static boolean copyTrees(final CuratorFramework source, final CuratorFramework target, String[] paths) throws Exception {
    ZkTreeWalker zkt = new ZkTreeWalker();
    ZkBulkNodeOps zkn = new ZkBulkNodeOps();

    for (String path : paths) {
      // Levels arrive root first, so each level's parents already exist on the target; the
      // starting path's parent must already exist there and none of the copied nodes may.
      zkt.walkTree(zkn, source, path, zkt.new NodeVisitor() {
        @Override
        public void visit(Map<String, NodeData> sourceNodes) throws Exception {
          Map<String, byte[]> targetNodes = new TreeMap<>();
          // Only data bytes are copied; the target nodes get their own stats.
          sourceNodes.forEach((path, nodeData) -> targetNodes.put(path, nodeData.getData()));
          zkn.createNodes(target, targetNodes);
        }
      });
    }

    return true;
  }

  public static boolean checkTrees(final CuratorFramework source, final CuratorFramework target, String[] paths) throws Exception {

    final OpStats stats = new OpStats();
    ZkTreeWalker zkt = new ZkTreeWalker();
    ZkBulkNodeOps zkn = new ZkBulkNodeOps(stats);

    for (String path : paths) {
      zkt.walkTree(zkn, source, path, zkt.new NodeVisitor() {
        @Override
        public void visit(Map<String, NodeData> expectedNodes) throws Exception {
          zkn.verifyConsistency(target, expectedNodes);
          // One per level checked, so the final depth is the number of levels across all paths.
          stats.addDepth(1);
        }
      });
    }

    // Printed only if every level verified, since verifyConsistency throws on the first mismatch.
    System.out.println(String.format("%d nodes were checked with a combined depth of %d, and everything was correct", stats.getNodes(), stats.getDepth()));

    return true;
  }

  public static boolean copyTree(CuratorFramework source, CuratorFramework target, String path) throws Exception {
    return copyTrees(source, target, new String[]{ path });
  }

  public static boolean checkTree(CuratorFramework source, CuratorFramework target, String path) throws Exception {
    return checkTrees(source, target, new String[]{ path });
  }

  public static boolean setDataRepeated(CuratorFramework zk, String path, byte[] data, int times) throws Exception {
    new ZkBulkNodeOps().setDataRepeated(zk, path, data, times);
    return true;
  }

}
