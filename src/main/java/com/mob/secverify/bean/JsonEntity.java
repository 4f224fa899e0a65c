package com.mob.secverify.bean;

import android.text.TextUtils;

import com.mob.secverify.async.SdkLogger;
import com.mob.tools.utils.Hashon;

import java.io.Serializable;
import java.util.HashMap;

public abstract class JsonEntity implements Serializable {
    protected Hashon json;
    protected HashMap<String, Object> fields;

    public JsonEntity() {
        json = new Hashon();
        fields = new HashMap<String, Object>();
    }

    public JsonEntity parseJson(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // On a parse failure the exception is logged and fields keeps its old map; empty
                // input leaves it unchanged too.
                fields = json.fromJson(jsonString);
            } catch (Throwable t) {
                SdkLogger.get().d(t, "[SecPure] ==>%s", "Entity analyse exception.");
            }
        }
        // Returns this so calls can be chained.
        return this;
    }
}
