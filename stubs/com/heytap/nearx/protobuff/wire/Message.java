/* Stand-in for the protobuf wire runtime used by ProductInfo: only the members this app calls; not the real library. */
package com.heytap.nearx.protobuff.wire;

import java.io.IOException;

import okio.Buffer;
import okio.ByteString;

public abstract class Message<M extends Message<M, B>, B extends Message.Builder<M, B>> {
    private final transient ProtoAdapter<M> adapter;
    private final transient ByteString unknownFields;
    protected transient int hashCode = 0;

    protected Message(ProtoAdapter<M> adapter, ByteString unknownFields) {
        if (unknownFields == null) {
            throw new NullPointerException("unknownFields == null");
        }
        this.adapter = adapter;
        this.unknownFields = unknownFields;
    }

    public final ByteString unknownFields() {
        return unknownFields != null ? unknownFields : ByteString.EMPTY;
    }

    public abstract static class Builder<M extends Message<M, B>, B extends Builder<M, B>> {
        private Buffer unknownFieldsBuffer;
        private ProtoWriter unknownFieldsWriter;

        protected Builder() {
        }

        /** Keeps a field this message doesn't know, to be written back unchanged. */
        @SuppressWarnings("unchecked")
        public final Builder<M, B> addUnknownField(int tag, FieldEncoding encoding, Object value) {
            if (unknownFieldsWriter == null) {
                unknownFieldsBuffer = new Buffer();
                unknownFieldsWriter = new ProtoWriter(unknownFieldsBuffer);
            }
            try {
                ((ProtoAdapter<Object>) encoding.rawProtoAdapter()).encodeWithTag(unknownFieldsWriter, tag, value);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return this;
        }

        public final ByteString buildUnknownFields() {
            // readByteString drains the buffer, so a second build from the same builder gets no
            // unknown fields, while the library reads a copy and leaves the builder able to build
            // again.
            return unknownFieldsBuffer != null ? unknownFieldsBuffer.readByteString() : ByteString.EMPTY;
        }

        public abstract M build();
    }
}
