/*
 * A Gson deserializer that builds a RecommendTabItem by hand. Each game is read through the
 * deserialization context, so GameBodyCell gets whatever adapters that Gson has registered.
 */
package com.daltedex.smartdialer.home.recommend.bean.gson;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads a section {"type": ..., "detail": {"list": [games]}}; a section without a list has no
 * games.
 */
public class RecommendTabItemAdapter implements JsonDeserializer<RecommendTabItem> {

    @Override
    public RecommendTabItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject o = json.getAsJsonObject();
        // A section without a type gets the empty string.
        String type = o.has("type") ? o.get("type").getAsString() : "";
        ArrayList<GameBodyCell> games = new ArrayList<>();
        // A detail that is missing or is not an object counts as none; for example,
        // {"type":"x","detail":{"list":"y"}} gives type x and no games.
        JsonObject detail = o.has("detail") && o.get("detail").isJsonObject() ? o.getAsJsonObject("detail") : null;
        if (detail != null && detail.has("list") && detail.get("list").isJsonArray()) {
            for (JsonElement game : detail.getAsJsonArray("list")) {
                games.add(context.deserialize(game, GameBodyCell.class));
            }
        }
        // Always built through the constructor with a non-null list, so listData() is never null
        // for items read here.
        return new RecommendTabItem(type, new RecommendTabItem.Detail(games));
    }
}
