/*
 * Plain data: newInstance fills a record, and each AdInfo holds the fields of one error.
 */
package com.daltedex.module_pixelpaint.data;

import java.util.List;

/** Body of the ad_info path (GameCenterService): the ad errors gathered, and whether a network was forbidden for them. */
public class UploadAdInfoRecord {

    public List<AdInfo> adInfoList;
    public boolean needForbidden;

    public static UploadAdInfoRecord newInstance(List<AdInfo> adInfoList, boolean needForbidden) {
        UploadAdInfoRecord record = new UploadAdInfoRecord();
        // The caller's list is kept as the same object, not copied, so later changes to it appear
        // in the record.
        record.adInfoList = adInfoList;
        record.needForbidden = needForbidden;
        return record;
    }

    /** One ad error: ad space, placement, network (SSP id), error code and message. */
    public static class AdInfo {
        public String adTu;
        public String adPlacementId;
        public int adSspId;
        public String adErrorCode;
        public String adErrorMsg;

        @Override
        public String toString() {
            // Gives every field on one line; a null field prints as null.
            return "AdInfo{tu=" + adTu + ", placement=" + adPlacementId + ", ssp=" + adSspId
                    + ", code=" + adErrorCode + ", msg=" + adErrorMsg + "}";
        }
    }
}
