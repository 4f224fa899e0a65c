/*
 * Holds entity data as a map of fields parsed from a JSON string through Hashon, while subclasses
 * produce their own JSON through toJson.
 */
package com.mob.secverify.bean;

import android.text.TextUtils;

import com.mob.secverify.async.SdkLogger;
import com.mob.tools.utils.Hashon;

import java.io.Serializable;
import java.util.HashMap;

public abstract class JsonEntity implements Serializable {
    protected Hashon hashon;
    protected HashMap<String, Object> fields;

    public JsonEntity() {
        hashon = new Hashon();
        fields = new HashMap<String, Object>();
    }

    /**
     * Null or empty input leaves fields unchanged. A parse error is logged and keeps the earlier
     * map. The method returns this, so calls can be chained.
     */
    public JsonEntity parseJson(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                fields = hashon.fromJson(jsonString);
            } catch (Throwable t) {
                SdkLogger.get().d(t, "[SecPure] ==>%s", "Entity analyse exception.");
            }
        }
        return this;
    }

    public abstract String toJson();
}
