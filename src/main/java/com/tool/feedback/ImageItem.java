/*
 * Holds one grid cell. type picks a picture or the add slot, imageUrl is the file
 * LocalImageListAdapter loads, and state stays 0 until setRemoteUrl marks the upload.
 */
package com.tool.feedback;

/**
 * One cell of the feedback form's picture grid.
 */
public class ImageItem {
    /** 1: a picture; 2: the add-picture slot. */
    int type = 1;
    /** 2: uploaded. */
    int state;

    private String imageUrl;
    private String remoteUrl;
    private String localPath;

    /** The picture's file on this device. */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** The name the upload gave the picture: the picture is uploaded. */
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
        // Any call sets state to 2, even with a null name, and nothing sets it back.
        state = 2;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
