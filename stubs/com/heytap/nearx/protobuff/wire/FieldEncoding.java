/* Stand-in for the protobuf wire runtime used by ProductInfo: only the members this app calls; not the real library. */
package com.heytap.nearx.protobuff.wire;

public enum FieldEncoding {
    VARINT(0), FIXED64(1), LENGTH_DELIMITED(2), FIXED32(5);

    final int value;

    FieldEncoding(int value) {
        this.value = value;
    }

    static FieldEncoding get(int value) {
        for (FieldEncoding e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        // An unknown wire type throws IllegalStateException here, while the library's get throws
        // ProtocolException, an IOException the reader passes on.
        throw new IllegalStateException("unexpected wire type " + value);
    }

    /** The adapter that reads a value of this encoding as raw data (Long, Integer or ByteString). */
    public ProtoAdapter<?> rawProtoAdapter() {
        switch (this) {
            case VARINT:
                return ProtoAdapter.UINT64;
            case FIXED32:
                return ProtoAdapter.FIXED32;
            case FIXED64:
                return ProtoAdapter.FIXED64;
            default:
                return ProtoAdapter.BYTES;
        }
    }
}
