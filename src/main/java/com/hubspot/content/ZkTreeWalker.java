/*
 * Walks a znode tree breadth-first with ZkBulkNodeOps, passing each level's persistent nodes to a
 * NodeVisitor before fetching their children; the walk ends when a level comes back empty.
 * fetchTree uses this walk to collect the data of every node under a root into one map.
 */
package com.hubspot.content;

import com.netflix.curator.framework.CuratorFramework;

import java.util.HashMap;
import java.util.Map;

public class ZkTreeWalker {

  public static Map<String, byte[]> fetchTree(CuratorFramework zk, String rootPath) throws Exception {
    final Map<String, byte[]> result = new HashMap<>();
    new ZkTreeWalker().walkTree(new ZkBulkNodeOps(), zk, rootPath, new ZkTreeWalker().new NodeVisitor() {
      @Override
      public void visit(Map<String, NodeData> nodes) throws Exception {
        nodes.forEach((path, nodeData) -> result.put(path, nodeData.getData()));
      }
    });

    return result;
  }

  public void walkTree(ZkBulkNodeOps zkn, CuratorFramework zk, String rootPath, NodeVisitor visitor) throws Exception {
    Map<String, NodeData> currentLevel = zkn.fetchOne(zk, rootPath);

    // Also stops at once when the root is missing or ephemeral, since the first level is then
    // empty.
    while(!currentLevel.isEmpty()) {
      visitor.visit(currentLevel);
      currentLevel = fetchChildren(zkn, zk, currentLevel);
    }
  }

  private Map<String, NodeData> fetchChildren(ZkBulkNodeOps zkn, CuratorFramework zk, Map<String, NodeData> nodes) throws Exception {
    Map<String, NodeData> newNodes = new HashMap<>();

    for (String path : nodes.keySet()) {
      NodeData nodeData = nodes.get(path);
      if (nodeData.getStat().getNumChildren() > 0) {
        // Child names are listed synchronously, joined onto the parent path, then fetched as one
        // background batch per parent.
        newNodes.putAll(zkn.fetchAll(zk, ZkBulkNodeOps.prefixPaths(zk.getChildren().forPath(path), path)));
      }
    }

    return newNodes;
  }

  public abstract class NodeVisitor {
    public abstract void visit(Map<String, NodeData> nodes) throws Exception;
  }

}
