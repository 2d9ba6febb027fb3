/*
 * Turns a flat list of folders and their content relationships into a tree of FolderNode objects
 * under a synthetic root. buildTree validates the input, then buildSubtree recurses from the root,
 * each level scanning the full folder list for its children and the full relationship list for the
 * items placed in it.
 */
package com.hubspot.content.model.folders;

import com.google.common.base.Objects;
import com.hubspot.content.java.utils.Truthiness;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class FolderHierarchy
{

  public FolderNode buildTree( List<ContentFolder> folders,
                               List<ContentFolderRelationship> relationships )
  {
    // The root uses id 0 so buildSubtree can tell it from real folders.
    FolderNode root = new FolderNode( 0L, "root" );
    if ( folders.isEmpty() )
    {
      return root;
    }

    // A null entry, or folders from different portals or categories, reject the whole list; a
    // folder with a null portal id or category throws NullPointerException instead.
    if ( !hasUniformPortalAndCategory( folders ) )
    {
      throw new IllegalArgumentException(
              "All folders should be associated with the same portal id and item type" );
    }
    return buildSubtree( root, folders, relationships );
  }

  private FolderNode buildSubtree( FolderNode currentFolder, List<ContentFolder> folders,
                                   List<ContentFolderRelationship> relationships )
  {
    // The root (id 0) takes folders without a parent; any other node takes its direct children
    Collection<ContentFolder> childFolders = folders.stream().filter(
            childFolder -> childFolder != null && currentFolder != null && (
                    currentFolder.getId() == 0 && !Truthiness.truthy(
                            childFolder.getParentFolderId()) || Objects.equal(
                            childFolder.getParentFolderId(), currentFolder.getId()) ) )
            .collect( Collectors.toList() );

    // Only real folders collect items; unboxing a null node id here would throw. Example: folders
    // A (id 5, no parent) and B (id 7, parent 5) with relationship 42 in folder 7 give root → A →
    // B, with B holding item 42.
    if( currentFolder.getId() > 0 )
    {
      for ( ContentFolderRelationship relationship : relationships )
      {
        if ( currentFolder.getId().equals( relationship.getFolderId() ) )
        {
          currentFolder.addItem( relationship.getId() );
        }
      }
    }

    // A folder whose parent id matches no folder in the list is never reached from the root and is
    // left out of the tree.
    for ( ContentFolder childFolder : childFolders )
    {
      FolderNode childFolderNode = new FolderNode( childFolder.getId(),
              childFolder.getName() );
      FolderNode childFolderSubtree = buildSubtree( childFolderNode, folders,
              relationships );
      currentFolder.addChildFolder( childFolderSubtree );
    }
    return currentFolder;
  }

  private boolean hasUniformPortalAndCategory( List<ContentFolder> folders )
  {
    // The first folder sets the expected portal and category, and every element, including that
    // first one, must match it.
    return folders.stream().allMatch(
            item -> item != null && item.getPortalId().equals( folders.get( 0 ).getPortalId() ) &&
                    item.getCategory().equals( folders.get( 0 ).getCategory() ) );
  }
}
