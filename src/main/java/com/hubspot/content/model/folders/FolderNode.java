/*
 * Serializable tree node holding a folder's id and name, the ids of the content items it contains
 * and its child nodes. FolderHierarchy creates nodes and fills them through the add methods while
 * it builds the tree.
 */
package com.hubspot.content.model.folders;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class FolderNode implements Serializable
{
  private static final long serialVersionUID = 8409152399161106644L;

  private Long id;
  private String name;
  /**
   * Package-private, so code in this package can reach the lists directly as well as through the
   * getters.
   */
  List<Long> items;
  List<FolderNode> childFolders;

  public FolderNode( Long id, String name )
  {
    this.id = id;
    this.name = name;
    // Both lists start empty and mutable, so the add methods work on a new node and a leaf reports
    // empty lists, not null.
    this.childFolders = Lists.newArrayList();
    this.items = Lists.newArrayList();
  }

  public Long getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  /**
   * Returns the stored list itself; changes made through the result alter this node.
   */
  public List<Long> getItems()
  {
    return items;
  }

  public List<FolderNode> getChildFolders()
  {
    return childFolders;
  }

  public void addChildFolder( FolderNode folderNode )
  {
    this.childFolders.add( folderNode );
  }

  public void addItem( Long id )
  {
    this.items.add( id );
  }

  public void addItems( Collection<Long> collection )
  {
    this.items.addAll( collection );
  }

  @Override
  public String toString()
  {
    // Leaves out items and children, so printing a node never walks the subtree.
    return Objects.toStringHelper( this )
                  .add( "id", id )
                  .add( "name", name )
                  .toString();
  }
}
