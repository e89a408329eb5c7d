/*
 * Holds one material fetch target: a URL, a base URL and a local save path, with identity defined
 * by the two URLs only.
 */
package com.ixtavio.mobad.fetch.material;

public class FetchMaterialEntity {
    private String url;
    private String baseUrl;
    private String savePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entities are equal when url and baseUrl match; savePath is ignored, so the same
        // remote material saved to different paths counts as one.
        if (obj instanceof FetchMaterialEntity) {
            return this.url.equals(((FetchMaterialEntity)obj).getUrl()) && this.baseUrl.equals(((FetchMaterialEntity)obj).getBaseUrl());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes by multiplication, using exactly the fields equals compares.
        return this.url.hashCode()*this.baseUrl.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FetchMaterialEntity{");
        sb.append("url='").append(url);
        sb.append(baseUrl);
        sb.append("', ");
        sb.append("savePath='").append(savePath);
        sb.append("'}");
        return sb.toString();
    }
}
