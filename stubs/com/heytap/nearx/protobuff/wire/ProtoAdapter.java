/* Stand-in for the protobuf wire runtime used by ProductInfo: only the members this app calls; not the real library. */
package com.heytap.nearx.protobuff.wire;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;
import okio.ByteString;

/** Encodes and decodes one type of value or message. */
public abstract class ProtoAdapter<E> {
    private final FieldEncoding fieldEncoding;
    final Class<?> javaType;

    public ProtoAdapter(FieldEncoding fieldEncoding, Class<?> javaType) {
        this.fieldEncoding = fieldEncoding;
        this.javaType = javaType;
    }

    public abstract int encodedSize(E value);

    public abstract void encode(ProtoWriter writer, E value) throws IOException;

    public abstract E decode(ProtoReader reader) throws IOException;

    public int encodedSizeWithTag(int tag, E value) {
        if (value == null) {
            return 0;
        }
        int size = encodedSize(value);
        if (fieldEncoding == FieldEncoding.LENGTH_DELIMITED) {
            size += ProtoWriter.varint32Size(size);
        }
        return size + ProtoWriter.tagSize(tag);
    }

    public void encodeWithTag(ProtoWriter writer, int tag, E value) throws IOException {
        if (value == null) {
            return;
        }
        writer.writeTag(tag, fieldEncoding);
        if (fieldEncoding == FieldEncoding.LENGTH_DELIMITED) {
            writer.writeVarint32(encodedSize(value));
        }
        encode(writer, value);
    }

    public final byte[] encode(E value) {
        Buffer buffer = new Buffer();
        try {
            encode(new ProtoWriter(buffer), value);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return buffer.readByteArray();
    }

    public final E decode(byte[] bytes) throws IOException {
        return decode(new ProtoReader(new Buffer().write(bytes)));
    }

    /** Repeated fields: each element is written as its own tagged field. */
    public final ProtoAdapter<List<E>> asRepeated() {
        // A new repeated adapter is made on every call here, while the library creates it once per
        // adapter and hands back that same instance afterwards.
        final ProtoAdapter<E> element = this;
        return new ProtoAdapter<List<E>>(fieldEncoding, List.class) {
            @Override
            public int encodedSize(List<E> value) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int encodedSizeWithTag(int tag, List<E> value) {
                int size = 0;
                if (value != null) {
                    for (E e : value) {
                        size += element.encodedSizeWithTag(tag, e);
                    }
                }
                return size;
            }

            @Override
            public void encode(ProtoWriter writer, List<E> value) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void encodeWithTag(ProtoWriter writer, int tag, List<E> value) throws IOException {
                if (value != null) {
                    for (E e : value) {
                        element.encodeWithTag(writer, tag, e);
                    }
                }
            }

            @Override
            public List<E> decode(ProtoReader reader) throws IOException {
                // Decodes one element per call into a mutable list, while the library returns an
                // immutable single-element list; the message code gathers the elements either way.
                List<E> list = new ArrayList<>();
                list.add(element.decode(reader));
                return list;
            }
        };
    }

    /** Adapter of an enum whose class has a static fromValue(int) (null for an unknown value). */
    public static <E extends WireEnum> ProtoAdapter<E> newEnumAdapter(final Class<E> type) {
        return new ProtoAdapter<E>(FieldEncoding.VARINT, type) {
            private Method fromValue;

            @Override
            public int encodedSize(E value) {
                return ProtoWriter.varint32Size(value.getValue());
            }

            @Override
            public void encode(ProtoWriter writer, E value) throws IOException {
                writer.writeVarint32(value.getValue());
            }

            @Override
            @SuppressWarnings("unchecked")
            public E decode(ProtoReader reader) throws IOException {
                int value = reader.readVarint32();
                E constant;
                try {
                    if (fromValue == null) {
                        fromValue = type.getMethod("fromValue", int.class);
                    }
                    constant = (E) fromValue.invoke(null, value);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                if (constant == null) {
                    throw new EnumConstantNotFoundException(value, type);
                }
                return constant;
            }
        };
    }

    public static final class EnumConstantNotFoundException extends IllegalArgumentException {
        public final int value;

        public EnumConstantNotFoundException(int value, Class<?> type) {
            super("Unknown enum tag " + value + " for " + type.getName());
            this.value = value;
        }
    }

    public static final ProtoAdapter<String> STRING = new ProtoAdapter<String>(FieldEncoding.LENGTH_DELIMITED, String.class) {
        @Override
        public int encodedSize(String value) {
            return value.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
        }

        @Override
        public void encode(ProtoWriter writer, String value) throws IOException {
            writer.writeString(value);
        }

        @Override
        public String decode(ProtoReader reader) throws IOException {
            return reader.readString();
        }
    };

    public static final ProtoAdapter<ByteString> BYTES = new ProtoAdapter<ByteString>(FieldEncoding.LENGTH_DELIMITED, ByteString.class) {
        @Override
        public int encodedSize(ByteString value) {
            return value.size();
        }

        @Override
        public void encode(ProtoWriter writer, ByteString value) throws IOException {
            writer.writeBytes(value);
        }

        @Override
        public ByteString decode(ProtoReader reader) throws IOException {
            return reader.readBytes();
        }
    };

    public static final ProtoAdapter<Integer> INT32 = new ProtoAdapter<Integer>(FieldEncoding.VARINT, Integer.class) {
        @Override
        public int encodedSize(Integer value) {
            // Size and encoding go through the unsigned varint32 calls here, while the library's
            // INT32 writes a negative value sign-extended to ten bytes with writeSignedVarint32,
            // so negative values may encode differently.
            return ProtoWriter.varint32Size(value);
        }

        @Override
        public void encode(ProtoWriter writer, Integer value) throws IOException {
            writer.writeVarint32(value);
        }

        @Override
        public Integer decode(ProtoReader reader) throws IOException {
            return reader.readVarint32();
        }
    };

    public static final ProtoAdapter<Long> INT64 = new ProtoAdapter<Long>(FieldEncoding.VARINT, Long.class) {
        @Override
        public int encodedSize(Long value) {
            return ProtoWriter.varint64Size(value);
        }

        @Override
        public void encode(ProtoWriter writer, Long value) throws IOException {
            writer.writeVarint64(value);
        }

        @Override
        public Long decode(ProtoReader reader) throws IOException {
            return reader.readVarint64();
        }
    };

    public static final ProtoAdapter<Long> UINT64 = INT64;

    public static final ProtoAdapter<Integer> FIXED32 = new ProtoAdapter<Integer>(FieldEncoding.FIXED32, Integer.class) {
        @Override
        public int encodedSize(Integer value) {
            return 4;
        }

        @Override
        public void encode(ProtoWriter writer, Integer value) throws IOException {
            writer.writeFixed32(value);
        }

        @Override
        public Integer decode(ProtoReader reader) throws IOException {
            return reader.readFixed32();
        }
    };

    public static final ProtoAdapter<Long> FIXED64 = new ProtoAdapter<Long>(FieldEncoding.FIXED64, Long.class) {
        @Override
        public int encodedSize(Long value) {
            return 8;
        }

        @Override
        public void encode(ProtoWriter writer, Long value) throws IOException {
            writer.writeFixed64(value);
        }

        @Override
        public Long decode(ProtoReader reader) throws IOException {
            return reader.readFixed64();
        }
    };

    public static final ProtoAdapter<Double> DOUBLE = new ProtoAdapter<Double>(FieldEncoding.FIXED64, Double.class) {
        @Override
        public int encodedSize(Double value) {
            return 8;
        }

        @Override
        public void encode(ProtoWriter writer, Double value) throws IOException {
            writer.writeFixed64(Double.doubleToLongBits(value));
        }

        @Override
        public Double decode(ProtoReader reader) throws IOException {
            return Double.longBitsToDouble(reader.readFixed64());
        }
    };
}
