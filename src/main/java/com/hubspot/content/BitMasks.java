package com.hubspot.content;

public class BitMasks {

    /**
     * Creates a mask for the lowest ones bits.  This arrangement is often used
     * to extract elements from a bitset.
     * @param ones number of 1s in the output where 0 <= ones <= 32
     * @return int with the lowest specified number of bits set,
     *          creates masks of 0x01 .. 0xFFFFFFFF
     */
    public static int lowMask(int ones) {
        if (ones == 32) return 0xFFFFFFFF; //1<<32 would wrap to 1
        // For example, lowMask(4) is 0xF.
        return ((1<<ones) - 1);
    }


    /**
     * Creates a mask for the highest N bits.  This arrangement is often used
     * to extract elements from a bitset.
     * @param ones number of 1s in the output
     * @return maximum of 32 bits
     */
    public static int highMask(int ones) {
        if (ones == 0) return 0;
        int mask = 0x80000000; //now shift ones-1 times
        for (int i = 1; i < ones; ++i) {
            // Arithmetic shift copies the sign bit, so each step adds a one just below the
            // existing ones. For example, highMask(3) is 0xE0000000.
            mask >>= 1;
        }
        return mask;
    }

}
