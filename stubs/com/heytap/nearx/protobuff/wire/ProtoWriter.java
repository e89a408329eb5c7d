/* Stand-in for the protobuf wire runtime used by ProductInfo: only the members this app calls; not the real library. */
package com.heytap.nearx.protobuff.wire;

import java.io.IOException;

import okio.BufferedSink;
import okio.ByteString;

/** Writes protobuf wire data. */
public final class ProtoWriter {
    private final BufferedSink sink;

    public ProtoWriter(BufferedSink sink) {
        this.sink = sink;
    }

    public void writeBytes(ByteString value) throws IOException {
        sink.write(value);
    }

    void writeString(String value) throws IOException {
        sink.writeUtf8(value);
    }

    void writeTag(int fieldNumber, FieldEncoding encoding) throws IOException {
        writeVarint32((fieldNumber << 3) | encoding.value);
    }

    void writeVarint32(int value) throws IOException {
        if (value >= 0) {
            writeVarint64(value);
        } else {
            writeVarint64((long) value);
        }
    }

    void writeVarint64(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            sink.writeByte((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        sink.writeByte((int) value);
    }

    void writeFixed32(int value) throws IOException {
        sink.writeIntLe(value);
    }

    void writeFixed64(long value) throws IOException {
        sink.writeLongLe(value);
    }

    static int varint32Size(int value) {
        return value < 0 ? 10 : varint64Size(value);
    }

    static int varint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }

    static int tagSize(int tag) {
        return varint32Size(tag << 3);
    }
}
