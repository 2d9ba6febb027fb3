/*
 * Enumerates folder categories with fixed integer codes 1 to 8, the values stored in
 * ContentFolder.category; asInt and fromInt convert between the two.
 */
package com.hubspot.content.model.folders;

public enum FolderCategory
{
  FILE_MANAGER( 1 ), EMAIL( 2 ), BLOG_POST( 3 ), LANDING_PAGE( 4 ),
  TEMPLATE( 5 ), @Deprecated LAYOUT( 6 ), THEME( 7 ), DESIGN( 8 );

  private final int value;

  FolderCategory( int value )
  {
    this.value = value;
  }

  public int asInt()
  {
    return value;
  }

  /**
   * Unboxes its argument, so null throws a NullPointerException. Codes outside 1 to 8 fall back to
   * FILE_MANAGER, so fromInt(9).asInt() returns 1, not 9.
   */
  public static FolderCategory fromInt( Integer value )
  {
    switch( value )
    {
      case 1:
        return FILE_MANAGER;
      case 2:
        return EMAIL;
      case 3:
        return BLOG_POST;
      case 4:
        return LANDING_PAGE;
      case 5:
        return TEMPLATE;
      case 6:
        return LAYOUT;
      case 7:
        return THEME;
      case 8:
        return DESIGN;
      default:
        return FILE_MANAGER;
    }
  }
}
