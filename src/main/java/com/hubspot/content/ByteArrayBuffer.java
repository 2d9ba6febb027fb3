/*
 * Collects written bytes in a list of arrays rather than one reallocated array, so a write never
 * moves earlier data. Block sizes start at the initial size and double with each allocation,
 * rounded up to a power of two when a write needs more. compact and resize merge the blocks into
 * one array, which toByteArray, toString and writeTo read out. getInputStream returns a reader
 * that walks the blocks in place.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;

public class ByteArrayBuffer extends OutputStream {
    private static final int DEFAULT_BLOCK_SIZE = 256;

    /**
     * Every block but the last is completely filled; the last is filled up to index.
     */
    private final LinkedList<byte[]> blocks = new LinkedList<byte[]>();
    private final int initialBlockSize;
    /**
     * Size of the next allocated block; it doubles after each allocation.
     */
    private int nextBlockSize = 0;
    /**
     * Total bytes in the blocks before the last one, so size() is flushedSize plus index.
     */
    private int flushedSize = 0;
    /**
     * Write position inside the last block.
     */
    private int index = 0;
    /**
     * Only the write methods check this flag; reading, compacting and resizing still work after
     * close, and reset clears it.
     */
    private boolean closed = false;

    public ByteArrayBuffer() {
        this(DEFAULT_BLOCK_SIZE);
    }

    /**
     * The argument becomes the length of the first block allocated, and the value nextBlockSize
     * returns to on reset.
     */
    public ByteArrayBuffer(int maxCapacity) {
        Preconditions.checkArgument(maxCapacity > 0, "Initial block size must be greater than 0");

        this.initialBlockSize = maxCapacity;
        this.nextBlockSize = maxCapacity;
    }

    @Override
    public void write(int datum) throws IOException {
        if (closed) {
            throw new IOException("Stream closed");
        }

        // A block is added only when there is none yet or the last one is full, which keeps
        // earlier blocks fully packed.
        if ((blocks.peekLast() == null) || (blocks.getLast().length == index)) {
            this.addBlock(1);
        }

        blocks.getLast()[index++] = (byte) datum;
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        if (data == null) {
            throw new NullPointerException();
        } else if ((offset < 0) || (offset + length > data.length) || (length < 0)) {
            throw new IndexOutOfBoundsException();
        }

        if (closed) {
            throw new IOException("Stream closed");
        }

        // The new block is sized with the whole length as a hint, so a large write usually fits in
        // one fresh block.
        if ((blocks.peekLast() == null) || (blocks.getLast().length == index)) {
            this.addBlock(length);
        }

        // Overflow case: fill the rest of the current block, then allocate more. Example: with
        // index 200 in a 256-byte block, writing 100 copies 56, then adds a 512-byte block for the
        // remaining 44.
        if (index + length > blocks.getLast().length) {
            int pos = offset;

            do {
                if (index == blocks.getLast().length) {
                    this.addBlock(length);
                }

                int copyLength = blocks.getLast().length - index;

                if (length < copyLength) { copyLength = length; }

                System.arraycopy(data, pos, blocks.getLast(), index, copyLength);

                pos += copyLength;
                index += copyLength;

                length -= copyLength;
            } while (length > 0);
        } else {
            System.arraycopy(data, offset, blocks.getLast(), index, length);

            index += length;
        }
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public String toString() {
        // Decodes with the platform default charset, and compacts the blocks as a side effect.
        return new String(this.compact());
    }

    public int size() {
        return flushedSize + index;
    }

    /**
     * Returns the internal merged array itself, not a copy. An empty buffer gets a fresh
     * zero-length array and its blocks are left alone. Example: a full 256-byte block plus 44
     * bytes in a 512-byte block become one 300-byte array.
     */
    public byte[] compact() {
        int newSize = this.size();

        if (newSize == 0)
            return new byte[0];

        this.resize(newSize);

        return blocks.getFirst();
    }

    /**
     * The copy lets callers change the result without touching the buffer's own block.
     */
    public byte[] toByteArray() {
        byte[] compactAry = this.compact();
        byte[] copy = new byte[compactAry.length];

        System.arraycopy(compactAry, 0, copy, 0, compactAry.length);

        return copy;
    }

    public void reset() {
        blocks.clear();

        nextBlockSize = initialBlockSize;
        closed = false;
        index = 0;
        flushedSize = 0;
    }

    public java.io.InputStream getInputStream() {
        return new BufferReader(this);
    }

    /**
     * Earlier blocks are written whole and the last one only up to index, so unused capacity is
     * never sent.
     */
    public void writeTo(OutputStream out) throws IOException {
        Iterator<byte[]> itr = blocks.iterator();
        byte[] block;

        while (itr.hasNext()) {
            block = itr.next();

            if (itr.hasNext()) {
                out.write(block, 0, block.length);
            } else {
                out.write(block, 0, index);
            }
        }
    }

    /**
     * Merges all data into one block of exactly newSize bytes, leaving free space after the data.
     * With no blocks yet, it only sets the size of the first block to allocate. Nothing is copied
     * when size already equals newSize and the first block is exactly that long.
     */
    public void resize(int newSize) {
        Preconditions.checkArgument(newSize >= this.size(), "New capacity must not be smaller than current size");

        if (blocks.peekFirst() == null) {
            nextBlockSize = newSize - this.size();
        } else if ((this.size() != newSize) || (blocks.getFirst().length != newSize)) {
            byte[] newBlock;
            byte[] block;

            int newBlockIndex = 0;
            int bytesToCopy = this.size();

            newBlock = new byte[newSize];

            Iterator<byte[]> itr = blocks.iterator();

            // Example: a full 256-byte block and 44 bytes in a 512-byte block, resized to 1000,
            // copy 256 then 44 at offset 256, leaving index at 300.
            while (itr.hasNext()) {
                block = itr.next();
                if (itr.hasNext()) {
                    System.arraycopy(block, 0, newBlock, newBlockIndex, block.length);

                    newBlockIndex += block.length;
                } else {
                    System.arraycopy(block, 0, newBlock, newBlockIndex, index);
                }
            }

            blocks.clear();

            blocks.add(newBlock);

            // All data now sits in the single block, so index counts everything and no bytes
            // remain in earlier blocks.
            index = bytesToCopy;
            flushedSize = 0;
        }
    }

    /**
     * Reads the owner's blocks in place, without copying them. Each block's readable end is its
     * full length, except the owner's last block, which is bounded by owner.index at the moment it
     * is entered. available is the owner's size minus the bytes already read or skipped.
     */
    static final class BufferReader extends InputStream {
        private final ByteArrayBuffer owner;
        private Iterator<byte[]> blockIterator;
        private byte[] currentBlock;
        private int currentBlockLimit = 0;
        private int currentBlockOffset = 0;
        private int bytesRead = 0;
        private byte[] markBlock;
        private int markBlockLimit = 0;
        private int markBlockOffset = 0;
        private int markBytesRead = 0;

        public BufferReader(ByteArrayBuffer owner) {
            this.owner = owner;
            blockIterator = owner.blocks.iterator();

            if (blockIterator.hasNext()) {
                currentBlock = blockIterator.next();
                // An identity check against the last block decides whether the limit is the write
                // position or the full length.
                if (currentBlock == owner.blocks.getLast())
                    currentBlockLimit = owner.index;
                else
                    currentBlockLimit = currentBlock.length;

                markBlock = currentBlock;
                markBlockLimit = currentBlockLimit;
            }
        }

        /**
         * When the current block is used up it moves to the next block and recurses; a null block
         * means the end and yields -1.
         */
        public int read() {
            if (currentBlock == null)
                return -1;

            if (currentBlockOffset < currentBlockLimit) {
                bytesRead++;

                // Masking maps the signed byte to 0 through 255, so a stored 0xFF comes back as
                // 255 and never looks like end of stream.
                return currentBlock[currentBlockOffset++] & 0xFF;
            } else {
                if (blockIterator.hasNext()) {
                    currentBlock = blockIterator.next();
                    if (currentBlock == owner.blocks.getLast())
                        currentBlockLimit = owner.index;
                    else
                        currentBlockLimit = currentBlock.length;

                    currentBlockOffset = 0;
                } else {
                    currentBlock = null;
                }

                return read();
            }
        }

        public int read(byte[] b) {
            return this.read(b, 0, b.length);
        }

        public int read(byte[] b, int off, int len) {
            int processed = 0;
            int blockLen;

            if (b == null) {
                throw new NullPointerException();
            } else if ((off < 0) || (len < 0) || (len > b.length - off)) {
                throw new IndexOutOfBoundsException();
            }

            if (len == 0) {
                return 0;
            } else if (len < 0) {
                throw new IllegalArgumentException("len must be 0 or greater: " + len);
            } else if (off < 0) {
                throw new IllegalArgumentException("off must be 0 or greater: " + off);
            }

            if (currentBlock == null)
                return -1;

            if (currentBlockOffset < currentBlockLimit) {
                blockLen = Math.min(len, currentBlockLimit - currentBlockOffset);
                System.arraycopy(currentBlock, currentBlockOffset, b, off, blockLen);
                bytesRead += blockLen;
                currentBlockOffset += blockLen;

                // The recursive call fills what is left from later blocks. Math.max turns its -1
                // at the end into 0. Example: 3 bytes left here, len 5 and no more data give 3 +
                // max(-1, 0) = 3.
                return blockLen + Math.max(this.read(b, off + blockLen, len - blockLen), 0);
            } else {
                if (blockIterator.hasNext()) {
                    currentBlock = blockIterator.next();
                    if (currentBlock == owner.blocks.getLast())
                        currentBlockLimit = owner.index;
                    else
                        currentBlockLimit = currentBlock.length;

                    currentBlockOffset = 0;
                } else {
                    currentBlock = null;
                }

                return this.read(b, off, len);
            }
        }

        /**
         * Amounts above Integer.MAX_VALUE are rejected before the sign check. At the end of data
         * it returns 0 rather than -1.
         */
        public long skip(long n) throws IOException {
            int skipAmount = 0;
            int blockLen;

            if (n > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("n exceeds maximum (" + Integer.MAX_VALUE + "): " + n);
            }

            skipAmount = (int) n;

            if (n == 0) {
                return 0;
            } else if (n < 0) {
                throw new IllegalArgumentException("n must be 0 or greater: " + n);
            }

            if (currentBlock == null)
                return 0;

            if (currentBlockOffset < currentBlockLimit) {
                blockLen = Math.min(skipAmount, currentBlockLimit - currentBlockOffset);
                bytesRead += blockLen;
                currentBlockOffset += blockLen;

                // The recursion ends when the remaining amount reaches 0 or the blocks run out.
                return blockLen + this.skip(skipAmount - blockLen);
            } else {
                if (blockIterator.hasNext()) {
                    currentBlock = blockIterator.next();
                    if (currentBlock == owner.blocks.getLast())
                        currentBlockLimit = owner.index;
                    else
                        currentBlockLimit = currentBlock.length;

                    currentBlockOffset = 0;
                } else {
                    currentBlock = null;
                }

                return this.skip(skipAmount);
            }
        }

        public boolean markSupported() {
            return true;
        }

        /**
         * readlimit is ignored. The saved position stays valid until the next mark, however much
         * is read in between.
         */
        public synchronized void mark(int readlimit) {
            markBlock = currentBlock;
            markBlockLimit = currentBlockLimit;
            markBlockOffset = currentBlockOffset;
            markBytesRead = bytesRead;
        }

        /**
         * The iterator is rebuilt and advanced up to the marked block, so that later advances
         * continue with the block after it. Before any mark() the saved position is the start, so
         * reset rewinds to the beginning.
         */
        public synchronized void reset() throws IOException {
            byte[] block;

            if (currentBlock != markBlock) {
                blockIterator = owner.blocks.iterator();
                block = blockIterator.next();

                while (block != markBlock) {
                    block = blockIterator.next();
                }
            }

            currentBlock = markBlock;
            currentBlockLimit = markBlockLimit;
            currentBlockOffset = markBlockOffset;
            bytesRead = markBytesRead;
        }

        /**
         * Counts what remains across all blocks, not just the current one.
         */
        public int available() {
            return owner.size() - bytesRead;
        }

    }

    /**
     * addBlock is only called when the last block is full, so adding index here adds that block's
     * whole length.
     */
    private void addBlock(int blockSize) {
        byte[] newBlock;

        if (blocks.peekLast() != null) {
            flushedSize += index;
            index = 0;
        }

        // Example: nextBlockSize 256 and a 1000-byte request give a 1024-byte block, and the
        // following block will be 2048.
        if (nextBlockSize < blockSize) {
            nextBlockSize = roundUpToPowerOfTwo(blockSize);
        }

        newBlock = new byte[nextBlockSize];

        blocks.add(newBlock);

        nextBlockSize *= 2;
    }

    /**
     * Rounds an int up to the next power of 2
     */
    private static int roundUpToPowerOfTwo(int num) {
        // Decrementing first keeps exact powers unchanged, so 512 stays 512. 1000 becomes 999, the
        // shifts set every lower bit to give 1023, and adding one returns 1024.
        num--;

        num |= num >> 1;
        num |= num >> 2;
        num |= num >> 4;
        num |= num >> 8;
        num |= num >> 16;

        return num += 1;
    }
}
