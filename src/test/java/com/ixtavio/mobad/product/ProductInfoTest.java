/*
 * Tests the ProductInfo wire adapter and its Parcel wrapper. A fully filled message must survive
 * encode and decode. Unknown fields and enum values read from the wire must be kept and written
 * back byte for byte. ProductData must carry the same fields through a Parcel.
 */
package com.ixtavio.mobad.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.ixtavio.mobad.core.data.model.data.ProductData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okio.Buffer;
import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoTest {

    private static ProductInfo sample() {
        // The negative source id and price check that signed values round-trip.
        ProductInfo.Builder builder = new ProductInfo.Builder()
                .setProductSourceId(-7L)
                .setProductId("p1")
                .setProductName("Shoe")
                .setMaterialType(ProductInfo.ProductMaterialType.VIDEO)
                .setDeepLinkUrl("app://item/p1")
                .setPrice(-1999)
                .setDiscountRate(0.85);
        // Material URLs are added straight to the builder's list.
        builder.materialUrls.add("http://img/1");
        builder.materialUrls.add("http://img/2");
        return builder.build();
    }

    @Test
    public void encodesAndDecodesEveryField() throws Exception {
        ProductInfo info = sample();
        byte[] bytes = ProductInfo.ADAPTER.encode(info);
        // encodedSize must predict the exact byte count that encode writes.
        assertEquals(ProductInfo.ADAPTER.encodedSize(info), bytes.length);
        ProductInfo back = ProductInfo.ADAPTER.decode(bytes);
        assertEquals(info, back);
        assertEquals(ProductInfo.ProductMaterialType.VIDEO, back.materialType);
        assertEquals(Integer.valueOf(-1999), back.price);
    }

    @Test
    public void keepsUnknownFieldsAndEnumValues() throws Exception {
        Buffer wire = new Buffer()
                .write(ProductInfo.ADAPTER.encode(new ProductInfo.Builder().setProductId("p2").build()))
                .writeByte(7 << 3).writeByte(9)              // materialType 9: not a known constant
                .writeByte(0xA2).writeByte(0x01).writeByte(2).writeUtf8("hi"); // field 20: unknown
        byte[] bytes = wire.readByteArray();
        ProductInfo info = ProductInfo.ADAPTER.decode(bytes);
        assertEquals("p2", info.productId);
        assertNull(info.materialType);
        // The message holding only productId "p2" takes four bytes (tag, length and two
        // characters), so everything after it lands in unknownFields, including the unrecognised
        // enum value 9.
        assertEquals(ByteString.of(bytes).substring(4), info.unknownFields());
        assertEquals(ByteString.of(bytes), ByteString.of(ProductInfo.ADAPTER.encode(info)));
    }

    @Test
    public void productDataSurvivesParcel() {
        ProductData data = new ProductData(sample());
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound before reading back.
        parcel.setDataPosition(0);
        ProductData back = ProductData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("p1", back.getProductId());
        assertEquals(ProductData.MATERIAL_VIDEO, back.getMaterialType());
        assertEquals(2, back.getMaterialUrls().size());
        assertEquals("app://item/p1", back.getDeepLinkUrl());
    }
}
