package com.lorrino.incities.model;

/**
 * A native ad row in a feed, placed between posts.
 */
public class NativeAdsModel extends BaseItem {

    private String adsUnitId;

    public NativeAdsModel() {
        super(4);
    }

    public String getAdsUnitId() {
        return adsUnitId;
    }

    public void setAdsUnitId(String adsUnitId) {
        this.adsUnitId = adsUnitId;
    }
}
