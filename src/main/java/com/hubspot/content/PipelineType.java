/*
 * Enumerates pipeline kinds, each with an int code whose bytes ByteUtils.toBytes computes once at
 * construction. fromCode maps 0 to 7 back to their constants; any other value, including -1,
 * yields UNKNOWN.
 */
package com.hubspot.content;

public enum PipelineType {
    UNKNOWN(-1),
    PIPELINE(0),
    FORMCOLLECTOR(1),
    REVISITPIPELINE(2),
    CONTACTDETAILSPIPELINE(3),
    REPORTSPIPELINE(4),
    REPORTSPIPELINE12(5),
    WORKFLOWENROLLMENTPIPELINE(6),
    LEVIATHAN_INCREMENTAL_PIPELINE(7);

    private int code;
    private byte[] codeBytes;

    private PipelineType(int code) {
        this.code = code;
        this.codeBytes = ByteUtils.toBytes(code);
    }

    public int code() {
        return this.code;
    }

    /**
     * Returns the stored array itself, so every caller shares the one array.
     */
    public byte[] getCodeBytes() {
        return this.codeBytes;
    }

    public static PipelineType fromCode(int code) {
        switch(code) {
            case 0:
                return PIPELINE;
            case 1:
                return FORMCOLLECTOR;
            case 2:
                return REVISITPIPELINE;
            case 3:
                return CONTACTDETAILSPIPELINE;
            case 4:
                return REPORTSPIPELINE;
            case 5:
                return REPORTSPIPELINE12;
            case 6:
                return WORKFLOWENROLLMENTPIPELINE;
            case 7:
                return LEVIATHAN_INCREMENTAL_PIPELINE;
            // Example: fromCode(8) and fromCode(-1) both return UNKNOWN, so unrecognized codes do
            // not round-trip through code().
            default:
                return UNKNOWN;
        }
    }
}
