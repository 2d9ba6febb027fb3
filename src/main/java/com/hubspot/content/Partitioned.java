/*
 * Contract for serializable keys made of numbered parts. size gives the part count, and part(i)
 * returns a key of the same type. defaultPart returns -1 unless overridden.
 */
package com.hubspot.content;

public interface Partitioned<T extends Partitioned<T>>
        extends ByteStringWritable<T> {

  int size();

  T part(int i);

  public default int defaultPart(){
    return -1;
  }
}
