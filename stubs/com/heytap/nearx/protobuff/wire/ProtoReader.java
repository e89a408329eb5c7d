/* Stand-in for the protobuf wire runtime used by ProductInfo: only the members this app calls; not the real library. */
package com.heytap.nearx.protobuff.wire;

import java.io.IOException;
import java.net.ProtocolException;

import okio.BufferedSource;
import okio.ByteString;

/** Reads protobuf wire data, one message level at a time. */
public final class ProtoReader {
    private final BufferedSource source;
    private long pos = 0;
    private long limit = Long.MAX_VALUE;
    private FieldEncoding nextEncoding;
    private long pendingLength = -1;

    public ProtoReader(BufferedSource source) {
        this.source = source;
    }

    /** Enters a message; the returned token goes back to {@link #endMessage}. */
    public long beginMessage() throws IOException {
        long token = limit;
        if (pendingLength >= 0) {
            limit = pos + pendingLength;
            pendingLength = -1;
            nextEncoding = null;
        }
        return token;
    }

    public void endMessage(long token) throws IOException {
        if (limit != Long.MAX_VALUE && pos != limit) {
            throw new ProtocolException("message not read to its end");
        }
        limit = token;
    }

    /** The next field's number, or -1 at the end of the current message. */
    public int nextTag() throws IOException {
        if (nextEncoding != null) {
            skip();
        }
        if (pos >= limit || (limit == Long.MAX_VALUE && source.exhausted())) {
            return -1;
        }
        int tag = (int) readVarint64();
        if (tag == 0) {
            throw new ProtocolException("unexpected tag 0");
        }
        nextEncoding = FieldEncoding.get(tag & 7);
        if (nextEncoding == FieldEncoding.LENGTH_DELIMITED) {
            int length = (int) readVarint64();
            if (length < 0 || pos + length > limit) {
                throw new ProtocolException("bad length " + length);
            }
            pendingLength = length;
        }
        return tag >>> 3;
    }

    public FieldEncoding peekFieldEncoding() {
        return nextEncoding;
    }

    private void skip() throws IOException {
        switch (nextEncoding) {
            case VARINT:
                readVarint64();
                break;
            case FIXED32:
                readFixed32();
                break;
            case FIXED64:
                readFixed64();
                break;
            default:
                readBytes();
        }
    }

    private void require(FieldEncoding encoding) throws ProtocolException {
        if (nextEncoding != encoding) {
            throw new ProtocolException("expected " + encoding + " but was " + nextEncoding);
        }
        nextEncoding = null;
    }

    long readVarint64() throws IOException {
        if (nextEncoding == FieldEncoding.VARINT) {
            nextEncoding = null;
        }
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = source.readByte();
            pos++;
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new ProtocolException("malformed varint");
    }

    int readVarint32() throws IOException {
        return (int) readVarint64();
    }

    int readFixed32() throws IOException {
        // Packed repeated fixed32 values fail this check here, because they arrive inside a
        // LENGTH_DELIMITED field; Wire's reader accepts that state too.
        require(FieldEncoding.FIXED32);
        pos += 4;
        return source.readIntLe();
    }

    long readFixed64() throws IOException {
        require(FieldEncoding.FIXED64);
        pos += 8;
        return source.readLongLe();
    }

    ByteString readBytes() throws IOException {
        require(FieldEncoding.LENGTH_DELIMITED);
        long length = pendingLength;
        pendingLength = -1;
        pos += length;
        return source.readByteString(length);
    }

    String readString() throws IOException {
        return readBytes().utf8();
    }
}
