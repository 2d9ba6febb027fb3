/*
 * Reads a whole znode tree breadth-first with ZkNodeOps: it fetches the root, hands each level to
 * a TreeVisitor, then fetches the children of every node in that level until a level comes back
 * empty. fetchTree collects the visited nodes into one path-to-data map.
 */
package com.hubspot.content;

import java.util.HashMap;
import java.util.Map;

import org.apache.curator.framework.CuratorFramework;

public class ZkTreeFetcher {

  public static Map<String, byte[]> fetchTree(CuratorFramework zk, String rootPath) throws Exception {
    return fetchTreeUsing(zk, rootPath, new ZkNodeOps());
  }

  public static Map<String, byte[]> fetchTreeUsing(CuratorFramework zk, String rootPath, ZkNodeOps zkn) throws Exception {
    final Map<String, byte[]> result = new HashMap<>();
    // TreeVisitor is an inner class, so an enclosing ZkTreeFetcher instance is needed to create
    // it.
    new ZkTreeFetcher().walkTree(zkn, zk, rootPath, new ZkTreeFetcher().new TreeVisitor() {
      @Override
      public void visit(Map<String, NodeData> nodes) throws Exception {
        nodes.forEach((path, nodeData) -> result.put(path, nodeData.getData()));
      }
    });

    return result;
  }

  public void walkTree(ZkNodeOps zkn, CuratorFramework zk, String rootPath, TreeVisitor visitor) throws Exception {
    Map<String, NodeData> currentLevel = zkn.fetchOne(zk, rootPath);

    // A missing or ephemeral root gives an empty first level, so the visitor is never called.
    while(!currentLevel.isEmpty()) {
      visitor.visit(currentLevel);
      currentLevel = fetchChildren(zkn, zk, currentLevel);
    }
  }

  private Map<String, NodeData> fetchChildren(ZkNodeOps zkn, CuratorFramework zk, Map<String, NodeData> nodes) throws Exception {
    Map<String, NodeData> newNodes = new HashMap<>();

    for (String path : nodes.keySet()) {
      NodeData nodeData = nodes.get(path);
      // Nodes without children are skipped; each parent with children costs one child listing and
      // one batched fetch.
      if (nodeData.getStat().getNumChildren() > 0) {
        newNodes.putAll(zkn.fetchAll(zk, zkn.listChildPaths(zk, path)));
      }
    }

    return newNodes;
  }

  public abstract class TreeVisitor {
    public abstract void visit(Map<String, NodeData> nodes) throws Exception;
  }

}
