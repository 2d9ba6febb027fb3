/*
 * Lets a task claim a ZooKeeper node under a per-worker path and learn whether another task there
 * makes it obsolete. tryPreempt first scans the existing children, asking the task's shouldPreempt
 * about each one's data. It then registers its own ephemeral node, named by its uid, and scans
 * again while leaving a child watch. The watcher repeats that scan on each change, calls
 * onPreempted when another node wins, and deletes the parent path once it is empty. deleteTaskNode
 * removes the task's node again.
 */
package com.hubspot.content;

import com.hubspot.content.Task.TaskNodeData;
import com.netflix.curator.framework.CuratorFramework;
import com.netflix.curator.framework.api.ACLBackgroundPathAndBytesable;
import com.netflix.curator.framework.api.BackgroundPathable;
import com.netflix.curator.framework.api.CreateBuilder;
import com.netflix.curator.framework.api.CuratorWatcher;
import com.netflix.curator.utils.ZKPaths;

import java.util.Collections;
import java.util.List;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZkPreempter<TASK extends Task> {

  private static final Logger LOG = LoggerFactory.getLogger(ZkPreempter.class);

  private final String workerId;
  private final CuratorFramework zkClient;
  private final ConfigSource config;
  
  public ZkPreempter(String workerId, ConfigSource config, CuratorFramework zkClient) {
    this.workerId = workerId;
    this.config = config;
    this.zkClient = zkClient;
  }
  
  /**
   * The path is prefix, worker id and the task id from the task's zk node, so tasks sharing that
   * id on one worker compete under one parent.
   */
  private String obsoletePath(TASK task) {
    return String.format("%s/%s/%s", config.getString("pull.task.worker.obsolete.zk.path.prefix"), workerId, task.getZkNode().getTaskId());
  }
  
  private TaskNodeData newTaskData(String path, byte[] data) {
    return new TaskNodeData(path, data);
  }
  
  private List<String> getChildren(String path) {
    try {
      return zkClient.getChildren().forPath(path);
    } catch (KeeperException e) {
      // A missing parent means no competitors, so it reads as an empty list; other errors become
      // unchecked.
      if (e instanceof KeeperException.NoNodeException) {
        return Collections.emptyList();
      }
      throw new RuntimeException(e);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  public void deleteTaskNode(TASK task) {
    String path = ZKPaths.makePath(obsoletePath(task), task.getInfo().getUid());

    try {
      // guaranteed() makes Curator keep retrying the delete in the background if it fails; a node
      // that is already gone is ignored.
      zkClient.delete().guaranteed().forPath(path);
    } catch (KeeperException e) {
      if (e instanceof KeeperException.NoNodeException) {
        return;
      }
      throw new RuntimeException(e);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  private boolean isPreempted(String path, TASK task, List<String> children) {
    for (String node : getChildren(path)) {
      // The task's own node is never compared with itself.
      if (node.equals(task.getInfo().getUid())) {
        continue;
      }
      
      byte[] bytes = null;
      try {
        bytes = zkClient.getData().forPath(ZKPaths.makePath(path, node));
      } catch (KeeperException e) {
        // A child deleted between listing and reading is skipped.
        if (e instanceof KeeperException.NoNodeException) {
          continue;
        }
        throw new RuntimeException(e);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      
      if (task.shouldPreempt(newTaskData(path, bytes))) {
        LOG.info(String.format("Preempter noticed an existing task, and this is obsolete for task: %s", task.getInfo().getUid()));
        return true;
      }
    }
    
    return false;
  }
  
  public boolean tryPreempt(TASK task) {
    String path = obsoletePath(task);
    
    LOG.info(String.format("Preempter checking path %s for task: %s", path, task.getInfo().getUid()));
    
    // Returns false without creating a node when an existing sibling already makes this task
    // obsolete.
    if (isPreempted(path, task, getChildren(path))) {
      return false;
    }
    
    // Ephemeral mode ties the node to this client's ZooKeeper session, so it disappears if that
    // session ends.
    CreateBuilder createBuilder = zkClient.create();

    try {
      LOG.info(String.format("Preempter creating new path %s for task: %s", path, task.getInfo().getUid()));
      ((ACLBackgroundPathAndBytesable) createBuilder.creatingParentsIfNeeded().withMode(CreateMode.EPHEMERAL))
          .forPath(ZKPaths.makePath(path, task.getInfo().getUid()), task.getZkNode().getData());
    } catch (KeeperException e) {
      if (!(e instanceof KeeperException.NodeExistsException)) {
        throw new RuntimeException(e);
      }
      // This task's own node already exists, so it counts as registered.
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    
    // The second scan catches a competitor created during registration, and the listing here
    // leaves a watch so later changes reach the watcher.
    return !isPreempted(path, task, watchChildren(task, path));
  }
  
  private List<String> watchChildren(TASK task, String path) {
    try {
      return (List<String>) ((BackgroundPathable) zkClient.getChildren().usingWatcher(createWatcher(task, path))).forPath(path);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  private CuratorWatcher createWatcher(TASK task, String path) {
    return new CuratorWatcher() {

      @Override
      public void process(WatchedEvent event) throws Exception {
        LOG.info(String.format("Preempter processing a watch event for task: %s", task.getInfo().getUid()));
        
        List<String> children = getChildren(path);
        // Deleting the empty parent can race a new child; the NotEmptyException from that race is
        // ignored.
        if (children.isEmpty()) {
          try {
            zkClient.delete().forPath(path);
          } catch (KeeperException.NotEmptyException e) {
          }
          return;
        }
        
        boolean found = false;
        for (String child : children) {
          if (child.equals(task.getInfo().getUid())) {
            found = true;
            break;
          }
        }
        
        // Returning without setting a new watch ends monitoring once this task's own node is gone.
        if (!found) {
          // our own node is no longer present, nothing to do
          return;
        }
        
        // ZooKeeper watches fire once, so each event sets the watch again before the scan.
        if (isPreempted(path, task, watchChildren(task, path))) {
          task.onPreempted();
        }
      }
    };
  }
  
}
