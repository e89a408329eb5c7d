/*
 * Holds an immutable protocol-buffer message describing one product: ids, names and texts, a
 * material type with image and video URLs, prices, a discount rate, a sales count and two category
 * strings. Reading goes through ProductInfoAdapter.decode, which fills a Builder tag by tag and
 * then calls build, which passes every builder field and the collected unknown fields to the
 * constructor. Writing goes through encode, which walks the same fields in tag order, writes only
 * non-null ones and then appends the retained unknown bytes. encodedSize must agree with encode
 * field for field. equals and hashCode cover all eighteen fields plus the unknown fields, while
 * toString covers the eighteen fields only.
 */
package com.ixtavio.mobad.product;

import com.heytap.nearx.protobuff.wire.FieldEncoding;
import com.heytap.nearx.protobuff.wire.Message;
import com.heytap.nearx.protobuff.wire.ProtoAdapter;
import com.heytap.nearx.protobuff.wire.ProtoReader;
import com.heytap.nearx.protobuff.wire.ProtoWriter;
import com.heytap.nearx.protobuff.wire.WireEnum;
import com.heytap.nearx.protobuff.wire.WireField;
import com.heytap.nearx.protobuff.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Instances are built only through the constructor, which Builder.build and the adapter's decode
 * both reach. Every field is final, so a changed product means a new instance. A null boxed field
 * means the field was absent on the wire, which is distinct from a present zero.
 */
public final class ProductInfo extends Message<ProductInfo, ProductInfo.Builder> {
    /**
     * The one adapter instance, passed to super in the constructor, so every ProductInfo reaches
     * this class's encode, decode and encodedSize through it.
     */
    public static final ProtoAdapter<ProductInfo> ADAPTER = new ProductInfoAdapter();
    /**
     * The DEFAULT_ constants are not read by encode, decode or build here: a field that is
     * non-null is written even when it equals its default, and an absent field stays null rather
     * than taking the default.
     */
    public static final Long DEFAULT_PRODUCT_SOURCE_ID = 0L;
    public static final ProductMaterialType DEFAULT_MATERIAL_TYPE = ProductMaterialType.NO_TYPE;
    public static final Integer DEFAULT_PRICE = 0;
    public static final Integer DEFAULT_PROMOTION_PRICE = 0;
    public static final Double DEFAULT_DISCOUNT_RATE = 0.0d;
    public static final Integer DEFAULT_SALECOUNT = 0;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in a different order from their tags. The tag number, not the
     * declaration order or the name, identifies a field on the wire, so renaming a field keeps the
     * encoding unchanged, but changing a tag makes it unreadable against data already written with
     * the old number.
     */
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 17)
    public final String category;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 5)
    public final String brandName;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 6)
    public final String bottomTitle;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 12)
    public final String deepLinkUrl;
    /**
     * DOUBLE is a fixed 64-bit wire type, so a present discountRate always costs 8 value bytes
     * regardless of its value.
     */
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#DOUBLE", tag = 15)
    public final Double discountRate;
    @WireField(adapter = "com.ixtavio.mobad.biz.proto.ProductInfo$ProductMaterialType#ADAPTER", tag = 7)
    public final ProductMaterialType materialType;
    /**
     * REPEATED means each list element is written as its own tag-9 string entry. An empty list
     * writes nothing at all and is not marked absent by null.
     */
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 9)
    public final List<String> materialUrls;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 4)
    public final String productDesc;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 2)
    public final String productId;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 3)
    public final String productName;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32", tag = 13)
    public final Integer price;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32", tag = 14)
    public final Integer promotionPrice;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32", tag = 16)
    public final Integer salecount;
    /**
     * INT64 is a varint, so small ids take few bytes; a negative id takes the maximum of 10 bytes.
     */
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT64", tag = 1)
    public final Long productSourceId;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 18)
    public final String subCategory;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 8)
    public final String materialUrl;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 11)
    public final String videoImgUrl;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 10)
    public final String videoMatUrl;

    /**
     * Arguments follow tag order 1 to 18, then the unknown fields. Because many arguments share
     * the type String, swapping two of them compiles without error, so any new caller must match
     * this order exactly.
     */
    public ProductInfo(Long productSourceId, String productId, String productName, String productDesc, String brandName, String bottomTitle, ProductMaterialType materialType, String materialUrl, List<String> materialUrls, String videoMatUrl, String videoImgUrl, String deepLinkUrl, Integer price, Integer promotionPrice, Double discountRate, Integer salecount, String category, String subCategory, ByteString unknownFields) {
        // Hands the adapter and the unknown-field bytes to the Message base class, which keeps
        // them for unknownFields() and re-encoding.
        super(ADAPTER, unknownFields);
        this.productSourceId = productSourceId;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.brandName = brandName;
        this.bottomTitle = bottomTitle;
        this.materialType = materialType;
        this.materialUrl = materialUrl;
        // This is the only field that is not stored as passed: the list goes through
        // Internal.immutableCopyOf under the label "materialUrls". equals, hashCode and toString
        // call materialUrls methods without a null check, so they rely on this field being
        // non-null.
        this.materialUrls = Internal.immutableCopyOf("materialUrls", materialUrls);
        this.videoMatUrl = videoMatUrl;
        this.videoImgUrl = videoImgUrl;
        this.deepLinkUrl = deepLinkUrl;
        this.price = price;
        this.promotionPrice = promotionPrice;
        this.discountRate = discountRate;
        this.salecount = salecount;
        this.category = category;
        this.subCategory = subCategory;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProductInfo)) {
            return false;
        }
        ProductInfo productInfo = (ProductInfo) obj;
        // Unknown fields take part in equality, so two products with identical known fields but
        // different unrecognised tags are not equal. Every nullable field is compared through
        // Internal.equals. materialUrls is compared directly because the constructor gives it a
        // non-null list.
        return unknownFields().equals(productInfo.unknownFields()) && Internal.equals(this.productSourceId, productInfo.productSourceId) && Internal.equals(this.productId, productInfo.productId) && Internal.equals(this.productName, productInfo.productName) && Internal.equals(this.productDesc, productInfo.productDesc) && Internal.equals(this.brandName, productInfo.brandName) && Internal.equals(this.bottomTitle, productInfo.bottomTitle) && Internal.equals(this.materialType, productInfo.materialType) && Internal.equals(this.materialUrl, productInfo.materialUrl) && this.materialUrls.equals(productInfo.materialUrls) && Internal.equals(this.videoMatUrl, productInfo.videoMatUrl) && Internal.equals(this.videoImgUrl, productInfo.videoImgUrl) && Internal.equals(this.deepLinkUrl, productInfo.deepLinkUrl) && Internal.equals(this.price, productInfo.price) && Internal.equals(this.promotionPrice, productInfo.promotionPrice) && Internal.equals(this.discountRate, productInfo.discountRate) && Internal.equals(this.salecount, productInfo.salecount) && Internal.equals(this.category, productInfo.category) && Internal.equals(this.subCategory, productInfo.subCategory);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 stands for "not yet computed".
        // A product whose hash really works out to 0 is therefore recomputed on every call, which
        // gives the same value each time, only more slowly.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Each step adds one field's hash, using 0 for null, and multiplies by 37 before the next
        // step. The unknown-field hash therefore ends up weighted by the highest power of 37. Two
        // products that differ only in which field holds a given value will, in general, hash
        // differently.
        int result = unknownFields().hashCode() * 37;
        result = (result + (this.productSourceId != null ? this.productSourceId.hashCode() : 0)) * 37;
        result = (result + (this.productId != null ? this.productId.hashCode() : 0)) * 37;
        result = (result + (this.productName != null ? this.productName.hashCode() : 0)) * 37;
        result = (result + (this.productDesc != null ? this.productDesc.hashCode() : 0)) * 37;
        result = (result + (this.brandName != null ? this.brandName.hashCode() : 0)) * 37;
        result = (result + (this.bottomTitle != null ? this.bottomTitle.hashCode() : 0)) * 37;
        result = (result + (this.materialType != null ? this.materialType.hashCode() : 0)) * 37;
        // Folds in two fields, materialUrl and materialUrls, in one expression: materialUrl's
        // hash, times 37, then the list hash, times 37 again. This keeps the per-field pattern of
        // the other lines.
        result = (((result + (this.materialUrl != null ? this.materialUrl.hashCode() : 0)) * 37) + this.materialUrls.hashCode()) * 37;
        result = (result + (this.videoMatUrl != null ? this.videoMatUrl.hashCode() : 0)) * 37;
        result = (result + (this.videoImgUrl != null ? this.videoImgUrl.hashCode() : 0)) * 37;
        result = (result + (this.deepLinkUrl != null ? this.deepLinkUrl.hashCode() : 0)) * 37;
        result = (result + (this.price != null ? this.price.hashCode() : 0)) * 37;
        result = (result + (this.promotionPrice != null ? this.promotionPrice.hashCode() : 0)) * 37;
        result = (result + (this.discountRate != null ? this.discountRate.hashCode() : 0)) * 37;
        result = (result + (this.salecount != null ? this.salecount.hashCode() : 0)) * 37;
        result = (result + (this.category != null ? this.category.hashCode() : 0)) * 37;
        // The last field is added without a trailing multiply, so the result is not a multiple of
        // 37 unless subCategory's hash makes it one. Any field added after this one needs a "* 37"
        // appended here first.
        result = result + (this.subCategory != null ? this.subCategory.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ". Fields that are null, and an empty
        // materialUrls, are left out entirely.
        StringBuilder sb = new StringBuilder();
        if (this.productSourceId != null) {
            sb.append(", productSourceId=");
            sb.append(this.productSourceId);
        }
        if (this.productId != null) {
            sb.append(", productId=");
            sb.append(this.productId);
        }
        if (this.productName != null) {
            sb.append(", productName=");
            sb.append(this.productName);
        }
        if (this.productDesc != null) {
            sb.append(", productDesc=");
            sb.append(this.productDesc);
        }
        if (this.brandName != null) {
            sb.append(", brandName=");
            sb.append(this.brandName);
        }
        if (this.bottomTitle != null) {
            sb.append(", bottomTitle=");
            sb.append(this.bottomTitle);
        }
        if (this.materialType != null) {
            sb.append(", materialType=");
            sb.append(this.materialType);
        }
        if (this.materialUrl != null) {
            sb.append(", materialUrl=");
            sb.append(this.materialUrl);
        }
        // The list is skipped when it is empty rather than when it is null, matching how the
        // constructor always stores a list.
        if (!this.materialUrls.isEmpty()) {
            sb.append(", materialUrls=");
            sb.append(this.materialUrls);
        }
        if (this.videoMatUrl != null) {
            sb.append(", videoMatUrl=");
            sb.append(this.videoMatUrl);
        }
        if (this.videoImgUrl != null) {
            sb.append(", videoImgUrl=");
            sb.append(this.videoImgUrl);
        }
        if (this.deepLinkUrl != null) {
            sb.append(", deepLinkUrl=");
            sb.append(this.deepLinkUrl);
        }
        if (this.price != null) {
            sb.append(", price=");
            sb.append(this.price);
        }
        if (this.promotionPrice != null) {
            sb.append(", promotionPrice=");
            sb.append(this.promotionPrice);
        }
        if (this.discountRate != null) {
            sb.append(", discountRate=");
            sb.append(this.discountRate);
        }
        if (this.salecount != null) {
            sb.append(", salecount=");
            sb.append(this.salecount);
        }
        if (this.category != null) {
            sb.append(", category=");
            sb.append(this.category);
        }
        if (this.subCategory != null) {
            sb.append(", subCategory=");
            sb.append(this.subCategory);
        }
        // Overwrites the first two characters, the leading ", ", with the prefix. For productId
        // "a" and price 5 the buffer ", productId=a, price=5" becomes "ProductInfo{productId=a,
        // price=5}". With no fields set, replace on an empty buffer clamps the end index, so the
        // result is "ProductInfo{}".
        return sb.replace(0, 2, "ProductInfo{").append('}').toString();
    }

    /**
     * A mutable holder for the same eighteen fields; all of them are public, so callers may assign
     * fields directly as well as use the chained setters. Each setter overwrites its field and
     * returns this. decode relies on that overwrite: when a scalar tag appears twice in the input,
     * the later value wins.
     */
    public static final class Builder extends Message.Builder<ProductInfo, Builder> {
        public String category;
        public String brandName;
        public String bottomTitle;
        public String deepLinkUrl;
        public Double discountRate;
        public ProductMaterialType materialType;
        /**
         * Starts as an empty mutable list and has no setter. Callers and decode add elements to
         * it, and each tag-9 entry read appends one string.
         */
        public List<String> materialUrls = Internal.newMutableList();
        public String productDesc;
        public String productId;
        public String productName;
        public Integer price;
        public Integer promotionPrice;
        public Integer salecount;
        public Long productSourceId;
        public String subCategory;
        public String materialUrl;
        public String videoImgUrl;
        public String videoMatUrl;

        public Builder setMaterialType(ProductMaterialType materialType) {
            this.materialType = materialType;
            return this;
        }

        public Builder setDiscountRate(Double discountRate) {
            this.discountRate = discountRate;
            return this;
        }

        public Builder setPrice(Integer price) {
            this.price = price;
            return this;
        }

        public Builder setProductSourceId(Long productSourceId) {
            this.productSourceId = productSourceId;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setPromotionPrice(Integer promotionPrice) {
            this.promotionPrice = promotionPrice;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        /**
         * Passes the builder's current values and buildUnknownFields() to the constructor in tag
         * order. The builder stays usable afterwards, so calling build again after further changes
         * yields a second, independent product.
         */
        @Override
        public ProductInfo build() {
            return new ProductInfo(this.productSourceId, this.productId, this.productName, this.productDesc, this.brandName, this.bottomTitle, this.materialType, this.materialUrl, this.materialUrls, this.videoMatUrl, this.videoImgUrl, this.deepLinkUrl, this.price, this.promotionPrice, this.discountRate, this.salecount, this.category, this.subCategory, buildUnknownFields());
        }

        public Builder setSalecount(Integer salecount) {
            this.salecount = salecount;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public Builder setBrandName(String brandName) {
            this.brandName = brandName;
            return this;
        }

        public Builder setBottomTitle(String bottomTitle) {
            this.bottomTitle = bottomTitle;
            return this;
        }

        public Builder setMaterialUrl(String materialUrl) {
            this.materialUrl = materialUrl;
            return this;
        }

        public Builder setVideoMatUrl(String videoMatUrl) {
            this.videoMatUrl = videoMatUrl;
            return this;
        }

        public Builder setVideoImgUrl(String videoImgUrl) {
            this.videoImgUrl = videoImgUrl;
            return this;
        }

        public Builder setDeepLinkUrl(String deepLinkUrl) {
            this.deepLinkUrl = deepLinkUrl;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setSubCategory(String subCategory) {
            this.subCategory = subCategory;
            return this;
        }
    }

    /**
     * Each constant carries the integer written on the wire, read back through getValue. The wire
     * value, not the ordinal or the name, is what the enum adapter encodes.
     */
    public enum ProductMaterialType implements WireEnum {
        NO_TYPE(0),
        SINPLE_IMAGE(1),
        VIDEO(2),
        MULTI_IMAGE(3);
        
        /**
         * The enum adapter maps constants to and from their wire integers. When it decodes an
         * integer with no matching constant, it throws ProtoAdapter.EnumConstantNotFoundException,
         * which ProductInfoAdapter.decode catches.
         */
        public static final ProtoAdapter<ProductMaterialType> ADAPTER = ProtoAdapter.newEnumAdapter(ProductMaterialType.class);
        private final int value;

        private ProductMaterialType(int value) {
            this.value = value;
        }

        /**
         * Maps a wire integer to its constant by direct comparison: 3 returns MULTI_IMAGE. Any
         * integer outside 0 to 3, such as 7 or -1, returns null, so callers must handle null.
         */
        public static ProductMaterialType fromValue(int value) {
            if (value == 0) {
                return NO_TYPE;
            }
            if (value == 1) {
                return SINPLE_IMAGE;
            }
            if (value == 2) {
                return VIDEO;
            }
            // The final test is inverted: every value not already matched and not 3 returns null
            // here, leaving 3 as the only value that falls through to MULTI_IMAGE.
            if (value != 3) {
                return null;
            }
            return MULTI_IMAGE;
        }

        @Override
        public int getValue() {
            return this.value;
        }
    }

    /**
     * Converts products to and from protobuf bytes. encodedSize and encode must visit exactly the
     * same fields under the same conditions, because a length prefix written from encodedSize must
     * match the bytes encode then produces.
     */
    private static final class ProductInfoAdapter extends ProtoAdapter<ProductInfo> {
        ProductInfoAdapter() {
            // LENGTH_DELIMITED means that when a ProductInfo is embedded in another message, it is
            // written as a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, ProductInfo.class);
        }

        @Override
        public int encodedSize(ProductInfo productInfo) {
            // The total is the tagged size of each non-null field, plus the repeated list, plus
            // the raw unknown-field bytes. Worked sizes: price 5 under tag 13 takes a one-byte key
            // (13 shifted left by 3 is 104) plus a one-byte varint, 2 bytes. discountRate under
            // tag 15 takes a 1-byte key plus 8 bytes, 9 bytes. Tags 16 to 18 produce keys of 128
            // and above, so each of those keys takes two bytes. A negative price or salecount
            // takes 10 value bytes as an INT32 varint.
            return (productInfo.productSourceId != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, productInfo.productSourceId) : 0) + (productInfo.productId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, productInfo.productId) : 0) + (productInfo.productName != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, productInfo.productName) : 0) + (productInfo.productDesc != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, productInfo.productDesc) : 0) + (productInfo.brandName != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, productInfo.brandName) : 0) + (productInfo.bottomTitle != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, productInfo.bottomTitle) : 0) + (productInfo.materialType != null ? ProductMaterialType.ADAPTER.encodedSizeWithTag(7, productInfo.materialType) : 0) + (productInfo.materialUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, productInfo.materialUrl) : 0) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, productInfo.materialUrls) + (productInfo.videoMatUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, productInfo.videoMatUrl) : 0) + (productInfo.videoImgUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, productInfo.videoImgUrl) : 0) + (productInfo.deepLinkUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, productInfo.deepLinkUrl) : 0) + (productInfo.price != null ? ProtoAdapter.INT32.encodedSizeWithTag(13, productInfo.price) : 0) + (productInfo.promotionPrice != null ? ProtoAdapter.INT32.encodedSizeWithTag(14, productInfo.promotionPrice) : 0) + (productInfo.discountRate != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(15, productInfo.discountRate) : 0) + (productInfo.salecount != null ? ProtoAdapter.INT32.encodedSizeWithTag(16, productInfo.salecount) : 0) + (productInfo.category != null ? ProtoAdapter.STRING.encodedSizeWithTag(17, productInfo.category) : 0) + (productInfo.subCategory != null ? ProtoAdapter.STRING.encodedSizeWithTag(18, productInfo.subCategory) : 0) + productInfo.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ProductInfo productInfo) throws IOException {
            // Fields are written in ascending tag order, 1 to 18, each only when non-null, which
            // matches the conditions used in encodedSize.
            if (productInfo.productSourceId != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, productInfo.productSourceId);
            }
            if (productInfo.productId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, productInfo.productId);
            }
            if (productInfo.productName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, productInfo.productName);
            }
            if (productInfo.productDesc != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, productInfo.productDesc);
            }
            if (productInfo.brandName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, productInfo.brandName);
            }
            if (productInfo.bottomTitle != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, productInfo.bottomTitle);
            }
            if (productInfo.materialType != null) {
                ProductMaterialType.ADAPTER.encodeWithTag(writer, 7, productInfo.materialType);
            }
            if (productInfo.materialUrl != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 8, productInfo.materialUrl);
            }
            // Called without a null or empty check: the repeated adapter writes one tag-9 entry
            // per element, so an empty list adds nothing.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, productInfo.materialUrls);
            if (productInfo.videoMatUrl != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 10, productInfo.videoMatUrl);
            }
            if (productInfo.videoImgUrl != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 11, productInfo.videoImgUrl);
            }
            if (productInfo.deepLinkUrl != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 12, productInfo.deepLinkUrl);
            }
            if (productInfo.price != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 13, productInfo.price);
            }
            if (productInfo.promotionPrice != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 14, productInfo.promotionPrice);
            }
            if (productInfo.discountRate != null) {
                ProtoAdapter.DOUBLE.encodeWithTag(writer, 15, productInfo.discountRate);
            }
            if (productInfo.salecount != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 16, productInfo.salecount);
            }
            if (productInfo.category != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 17, productInfo.category);
            }
            if (productInfo.subCategory != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 18, productInfo.subCategory);
            }
            // Unknown fields are written last and unchanged. A tag this class does not know, read
            // by decode, therefore survives a decode-then-encode round trip, though it moves to
            // the end of the message.
            writer.writeBytes(productInfo.unknownFields());
        }

        @Override
        public ProductInfo decode(ProtoReader reader) throws IOException {
            // The builder collects the fields as tags arrive, so the input may list them in any
            // order.
            Builder builder = new Builder();
            // The token returned by beginMessage must be passed back to endMessage when this
            // message ends, so the reader can check that it has consumed exactly this message's
            // bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 from nextTag marks the end of this message. build is called only after
                // endMessage has closed the message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setProductSourceId(ProtoAdapter.INT64.decode(reader));
                } else if (tag == 2) {
                    builder.setProductId(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 3) {
                    builder.setProductName(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 4) {
                    builder.setProductDesc(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 5) {
                    builder.setBrandName(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 6) {
                    builder.setBottomTitle(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 7) {
                    // An unrecognised material integer leaves materialType as it was, null unless
                    // set by an earlier tag 7. The raw value is instead kept as a tag-7 varint
                    // unknown field. For example, a wire value of 9 gives materialType null and
                    // unknownFields holding (7, VARINT, 9), and encode writes it back out.
                    try {
                        builder.setMaterialType(ProductMaterialType.ADAPTER.decode(reader));
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        // unrecognized enum values are kept as unknown varint fields
                        builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(e.value));
                    }
                } else if (tag == 8) {
                    builder.setMaterialUrl(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 9) {
                    // The list is appended to directly, because Builder has no adder method and
                    // each tag-9 entry carries exactly one string.
                    builder.materialUrls.add(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 10) {
                    builder.setVideoMatUrl(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 11) {
                    builder.setVideoImgUrl(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 12) {
                    builder.setDeepLinkUrl(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 13) {
                    builder.setPrice(ProtoAdapter.INT32.decode(reader));
                } else if (tag == 14) {
                    builder.setPromotionPrice(ProtoAdapter.INT32.decode(reader));
                } else if (tag == 15) {
                    builder.setDiscountRate(ProtoAdapter.DOUBLE.decode(reader));
                } else if (tag == 16) {
                    builder.setSalecount(ProtoAdapter.INT32.decode(reader));
                } else if (tag == 17) {
                    builder.setCategory(ProtoAdapter.STRING.decode(reader));
                } else if (tag != 18) {
                    // The encoding of the unknown field is peeked from its key so the matching raw
                    // adapter can consume exactly its bytes. The value is stored with its tag so
                    // that encode can write it back unchanged.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setSubCategory(ProtoAdapter.STRING.decode(reader));
                }
            }
        }
    }
}
