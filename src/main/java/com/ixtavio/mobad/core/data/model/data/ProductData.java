/*
 * Holds a promoted product's text, material links, prices, sales and categories, and carries it
 * through Android Parcels. Instances are built empty, from a ProductInfo, or from a Parcel; the
 * ProductInfo path replaces null fields with 0 or empty strings and maps the material enum to the
 * MATERIAL_* codes. The Parcel constructor and writeToParcel must handle the same eighteen fields
 * in the same order, since reads are positional. Every field is then reachable through plain
 * unchecked getters and setters, and toString prints them all.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.product.ProductInfo;

import java.util.List;

/**推广商品信息*/
public class ProductData extends BaseData implements Parcelable, IData {
    private static final String TAG = "ProductData";

    /** 无样式 */
    public final static int MATERIAL_NO_TYPE = 0;
    /** 单图样式 */
    public final static int MATERIAL_SIMPLE_IMAGE = 1;
    /** 视频样式 */
    public final static int MATERIAL_VIDEO = 2;
    /** 多图样式 */
    public final static int MATERIAL_MULTI_IMAGE = 3;

    /** 商品源id */
    private long productSourceId;
    /**商品id*/
    private String productId;
    /**商品名称*/
    private String productName;
    /**商品描述*/
    private String productDesc;
    /**商品品牌*/
    private String brandName;
    /**底部提示文案*/
    private String bottomTitle;
    /**物料类型，0:无样式；1:单图样式；2：视频样式；3：多图样式*/
    private int materialType;
    /**物品物料链接*/
    private String materialUrl;
    /**物品多图物料链接*/
    private List<String> materialUrls;
    /**视频物料链接*/
    private String videoMatUrl;
    /**视频图片链接*/
    private String videoImgUrl;
    /**跳转deeplink*/
    private String deepLinkUrl;
    /**原价*/
    private int price;
    /**促销价*/
    private int promotionPrice;
    /**折扣率*/
    private double discountRate;
    /**销售量*/
    private int salecount;
    /**一级类目*/
    private String category;
    /**二级类目*/
    private String subCategory;

    /**
     * Leaves every reference field null and every number 0, unlike the ProductInfo constructor,
     * which defaults strings to empty.
     */
    public ProductData() {}

    /**
     * Precondition: raw must not be null, since its fields are read with no check on raw itself.
     * Each boxed or string field falls back to 0 or an empty string when null.
     */
    public ProductData(ProductInfo raw) {
        productSourceId = raw.productSourceId != null ? raw.productSourceId : 0L;
        productId = raw.productId != null ? raw.productId : "";
        productName = raw.productName != null ? raw.productName : "";
        productDesc = raw.productDesc != null ? raw.productDesc : "";
        brandName = raw.brandName != null ? raw.brandName : "";
        bottomTitle = raw.bottomTitle != null ? raw.bottomTitle : "";
        // A null or unrecognized material type is stored as -1, which matches none of the
        // MATERIAL_* constants.
        materialType = getMaterialType(raw.materialType);
        materialUrl = raw.materialUrl != null ? raw.materialUrl : "";
        // Unlike the other references, the list gets no default. It stays null when raw has none;
        // otherwise the very same list object is shared with raw, so changes through either are
        // seen by both.
        materialUrls = raw.materialUrls;
        videoMatUrl = raw.videoMatUrl != null ? raw.videoMatUrl : "";
        videoImgUrl = raw.videoImgUrl != null ? raw.videoImgUrl : "";
        deepLinkUrl = raw.deepLinkUrl != null ? raw.deepLinkUrl : "";
        price = raw.price != null ? raw.price : 0;
        promotionPrice = raw.promotionPrice != null ? raw.promotionPrice : 0;
        // The conditional unboxes the Double and widens the literal 0, so a null rate is stored as
        // 0.0.
        discountRate = raw.discountRate != null ? raw.discountRate : 0;
        salecount = raw.salecount != null ? raw.salecount : 0;
        category = raw.category != null ? raw.category : "";
        subCategory = raw.subCategory != null ? raw.subCategory : "";
    }

    /**
     * Compares by identity against each enum constant in turn. For example, VIDEO maps to 2 and
     * MULTI_IMAGE to 3, while null falls through every branch to -1.
     */
    private int getMaterialType(ProductInfo.ProductMaterialType raw) {
        if (raw == ProductInfo.ProductMaterialType.NO_TYPE) {
            return MATERIAL_NO_TYPE;
        } else if (raw == ProductInfo.ProductMaterialType.SINPLE_IMAGE) {
            return MATERIAL_SIMPLE_IMAGE;
        } else if (raw == ProductInfo.ProductMaterialType.VIDEO) {
            return MATERIAL_VIDEO;
        } else if (raw == ProductInfo.ProductMaterialType.MULTI_IMAGE) {
            return MATERIAL_MULTI_IMAGE;
        }
        return -1;
    }

    /**
     * Reads are positional and must follow writeToParcel exactly; moving or adding a field on one
     * side only shifts every later value into the wrong field. A Throwable is logged and
     * swallowed, so a partial read still yields an object whose unread fields keep Java defaults
     * of 0, 0.0 or null.
     */
    protected ProductData(Parcel in) {
        try {
            productSourceId = in.readLong();
            productId = in.readString();
            productName = in.readString();
            productDesc = in.readString();
            brandName = in.readString();
            bottomTitle = in.readString();
            materialType = in.readInt();
            materialUrl = in.readString();
            // Paired with writeStringList at the same position in writeToParcel.
            materialUrls = in.createStringArrayList();
            videoMatUrl = in.readString();
            videoImgUrl = in.readString();
            deepLinkUrl = in.readString();
            price = in.readInt();
            promotionPrice = in.readInt();
            discountRate = in.readDouble();
            salecount = in.readInt();
            category = in.readString();
            subCategory = in.readString();
        } catch (Throwable e) {
            AdLog.d(TAG, "ProductData(Parcel) failed", e);
        }
    }

    /**
     * Parcelable looks up this static field to rebuild instances. createFromParcel uses the Parcel
     * constructor, and newArray allocates an array of nulls of the requested size.
     */
    public static final Creator<ProductData> CREATOR = new Creator<ProductData>() {
        @Override
        public ProductData createFromParcel(Parcel in) {
            return new ProductData(in);
        }

        @Override
        public ProductData[] newArray(int size) {
            return new ProductData[size];
        }
    };

    /**
     * Zero means the parcelled contents include no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eighteen fields in the order the Parcel constructor reads them. A Throwable part
     * way through is logged and swallowed, leaving only the fields written before it in the
     * parcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        try {
            out.writeLong(productSourceId);
            out.writeString(productId);
            out.writeString(productName);
            out.writeString(productDesc);
            out.writeString(brandName);
            out.writeString(bottomTitle);
            // A -1 from an unmapped ProductInfo type is written as is and read back unchanged.
            out.writeInt(materialType);
            out.writeString(materialUrl);
            out.writeStringList(materialUrls);
            out.writeString(videoMatUrl);
            out.writeString(videoImgUrl);
            out.writeString(deepLinkUrl);
            out.writeInt(price);
            out.writeInt(promotionPrice);
            out.writeDouble(discountRate);
            out.writeInt(salecount);
            out.writeString(category);
            out.writeString(subCategory);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }

    public long getProductSourceId() {
        return productSourceId;
    }

    public void setProductSourceId(long productSourceId) {
        this.productSourceId = productSourceId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public int getMaterialType() {
        return materialType;
    }

    /**
     * Any int is accepted, not only the MATERIAL_* codes.
     */
    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public List<String> getMaterialUrls() {
        return materialUrls;
    }

    /**
     * Stores the caller's list reference itself; getMaterialUrls hands out that same reference.
     */
    public void setMaterialUrls(List<String> materialUrls) {
        this.materialUrls = materialUrls;
    }

    public String getVideoMatUrl() {
        return videoMatUrl;
    }

    public void setVideoMatUrl(String videoMatUrl) {
        this.videoMatUrl = videoMatUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(int promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public int getSalecount() {
        return salecount;
    }

    public void setSalecount(int salecount) {
        this.salecount = salecount;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * productId is printed without quotes, unlike the other strings. materialUrls is printed
     * through the list's own toString, or as null.
     */
    @Override
    public String toString() {
        return "ProductData{" +
                "productSourceId=" + productSourceId +
                ", productId=" + productId +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", brandName='" + brandName + '\'' +
                ", bottomTitle='" + bottomTitle + '\'' +
                ", materialType=" + materialType +
                ", materialUrl='" + materialUrl + '\'' +
                ", materialUrls=" + materialUrls +
                ", videoMatUrl='" + videoMatUrl + '\'' +
                ", videoImgUrl='" + videoImgUrl + '\'' +
                ", deepLinkUrl='" + deepLinkUrl + '\'' +
                ", price=" + price +
                ", promotionPrice=" + promotionPrice +
                ", discountRate=" + discountRate +
                ", salecount=" + salecount +
                ", category='" + category + '\'' +
                ", subCategory='" + subCategory + '\'' +
                '}';
    }
}
