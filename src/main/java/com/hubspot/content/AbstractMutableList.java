/*
 * Provides a base list that can be frozen: each mutator shown first calls checkModifiable, which
 * throws UnsupportedOperationException once makeImmutable has cleared the modifiable flag, and
 * only then delegates to AbstractList. Subclasses supply get and size, plus the storage-level add,
 * set and remove that AbstractList forwards to. Equality and hashing follow the List contract, so
 * an instance equals any other list holding the same elements in the same order.
 */
package com.hubspot.content;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

abstract class AbstractMutableList<E> extends AbstractList<E> implements HashUtils.MutableStringList<E> {
    protected static final int DEFAULT_CAPACITY = 10;
    /**
     * One-way switch: it starts true and makeImmutable only ever sets it to false.
     */
    private boolean modifiable = true;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof List)) {
            return false;
        } else if (!(o instanceof RandomAccess)) {
            return super.equals(o);
        } else {
            List list = (List)o;
            int size = this.size();
            if (size != list.size()) {
                return false;
            } else {
                for(int i = 0; i < size; ++i) {
                    if (!this.get(i).equals(list.get(i))) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int size = this.size();
        int hash = 1;

        // This is the same 31-based formula that List.hashCode specifies, so equal lists hash
        // alike; for a single element "a" the result is 31*1 + 97 = 128.
        for(int i = 0; i < size; ++i) {
            hash = 31 * hash + this.get(i).hashCode();
        }

        return hash;
    }

    @Override
    public boolean add(E element) {
        // The guard runs before delegation, so a frozen list throws without being changed.
        this.checkModifiable();
        return super.add(element);
    }

    @Override
    public void add(int index, E element) {
        this.checkModifiable();
        super.add(index, element);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        this.checkModifiable();
        return super.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        this.checkModifiable();
        return super.addAll(index, c);
    }

    @Override
    public void clear() {
        this.checkModifiable();
        super.clear();
    }

    @Override
    public boolean isModifiable() {
        return this.modifiable;
    }

    @Override
    public final void makeImmutable() {
        this.modifiable = false;
    }

    @Override
    public E remove(int index) {
        this.checkModifiable();
        return super.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        this.checkModifiable();
        return super.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        this.checkModifiable();
        return super.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        this.checkModifiable();
        return super.retainAll(c);
    }

    @Override
    public E set(int index, E element) {
        this.checkModifiable();
        return super.set(index, element);
    }

    protected void checkModifiable() {
        if (!this.modifiable) {
            throw new UnsupportedOperationException();
        }
    }
}
