/*
 * Presents a ByteArrayList as a read-only list of strings: every read goes straight to the wrapped
 * list, while each mutating method, including those on the iterators it returns, throws
 * UnsupportedOperationException. The wrapper holds a reference rather than a copy, so writes made
 * to the delegate directly show through it. Methods inherited from AbstractList, such as
 * add(String) or remove(int), already throw the same exception by default, so only the
 * ByteArrayList-specific and iterator mutators need overriding here.
 */
package com.hubspot.content;

import com.google.protobuf.ByteString;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * RandomAccess tells list algorithms to use get(int) indexing, which here is the delegate's get.
 */
public class ReadOnlyListWrapper extends AbstractList<String> implements ByteArrayList, RandomAccess {
    private final ByteArrayList delegate;

    public ReadOnlyListWrapper(ByteArrayList delegate) {
        this.delegate = delegate;
    }

    /**
     * Index bounds are checked by the delegate.
     */
    @Override
    public String get(int index) {
        return delegate.get(index);
    }

    @Override
    public Object getRawElement(int i) {
        return delegate.getRawElement(i);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public ByteString getElement(int i) {
        return delegate.getElement(i);
    }

    @Override
    public void removeElement(ByteString obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void insertElement(int index, ByteString obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAllElements(Collection<? extends ByteString> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] getBytes(int i) {
        return delegate.getBytes(i);
    }

    @Override
    public void add(byte[] b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(int i, byte[] b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAllBytes(Collection<byte[]> bytes) {
        throw new UnsupportedOperationException();
    }

    /**
     * Walks the delegate's own iterator instead of indexing, with remove, set and add blocked; the
     * starting index is checked by delegate.listIterator.
     */
    @Override
    public ListIterator<String> listIterator(final int index) {
        return new ListIterator<String>() {
            // Created once per returned iterator, so each iterator keeps its own position.
            ListIterator<String> delegateIterator = delegate.listIterator(index);

            @Override
            public boolean hasNext() {
                return delegateIterator.hasNext();
            }

            @Override
            public String next() {
                return delegateIterator.next();
            }

            @Override
            public boolean hasPrevious() {
                return delegateIterator.hasPrevious();
            }

            @Override
            public String previous() {
                return delegateIterator.previous();
            }

            @Override
            public int nextIndex() {
                return delegateIterator.nextIndex();
            }

            @Override
            public int previousIndex() {
                return delegateIterator.previousIndex();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public void set(String s) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void add(String s) {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public Iterator<String> iterator() {
        // Same pattern for plain iteration: reads come from the delegate's iterator and removal is
        // refused.
        return new Iterator<String>() {
            Iterator<String> iter = delegate.iterator();

            @Override
            public boolean hasNext() {
                return iter.hasNext();
            }

            @Override
            public String next() {
                return iter.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public List<?> getUnderlyingElements() {
        return delegate.getUnderlyingElements();
    }

    @Override
    public void addAllFrom(ByteArrayList module) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<byte[]> toByteArrayList() {
        // Wrapped with Collections.unmodifiableList so callers cannot write through the returned
        // list either; the view still reflects later changes in the delegate.
        return Collections.unmodifiableList(delegate.toByteArrayList());
    }

    @Override
    public List<ByteString> getRows() {
        return Collections.unmodifiableList(delegate.getRows());
    }

    @Override
    public ByteArrayList duplicate() {
        // Returns this wrapper itself rather than a copy; the result shares the delegate and stays
        // read-only.
        return this;
    }
}
