package com.daltedex.module_pixelpaint.data;

/** Body of the ad_info path (GameCenterService). */
public class UploadAdInfoRecord {
}
