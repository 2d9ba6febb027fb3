package com.hubspot.content.data.buffer;

/**
 * Controls how to finalize an update/merge with an ModelService
 */
public enum  BufferUpdateType {
  /**
   * applyUpdate compares with ==; anything other than HARD takes the RAW path.
   */
  HARD, //Merge and trigger lifecycle handlers
  RAW //Merge only, skip the hard-update lifecycle handlers
}
