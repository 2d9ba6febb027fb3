package com.hubspot.content;

import com.google.protobuf.ByteString;

import java.util.Collection;
import java.util.List;

/**
 * A RowList whose elements are read and written by index, either as ByteString values or as raw byte
 * arrays.
 */
public interface ByteArrayList extends RowList {

    public ByteString getElement(int i);

    public Object getRawElement(int i);

    public byte[] getBytes(int i);

    public void removeElement(ByteString i);

    public void add(byte[] i);

    public void insertElement(int i, ByteString i1);

    public void set(int i, byte[] i1);

    public boolean addAllElements(Collection<? extends ByteString> values);

    public boolean addAllBytes(Collection<byte[]> values);

    public List<?> getUnderlyingElements();
    
    void addAllFrom(ByteArrayList other);

    List<byte[]> toByteArrayList();

    public ByteArrayList duplicate();
}
