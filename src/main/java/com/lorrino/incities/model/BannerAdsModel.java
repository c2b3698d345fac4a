package com.lorrino.incities.model;

/**
 * A banner ad row in a feed. The size is the server's name for it, such as "large_banner".
 */
public class BannerAdsModel extends BaseItem {

    private String adsUnitId, bannerSize;

    public BannerAdsModel() {
        super(5);
    }

    public String getAdsUnitId() {
        return adsUnitId;
    }

    public void setAdsUnitId(String adsUnitId) {
        this.adsUnitId = adsUnitId;
    }

    public String getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(String bannerSize) {
        this.bannerSize = bannerSize;
    }
}
