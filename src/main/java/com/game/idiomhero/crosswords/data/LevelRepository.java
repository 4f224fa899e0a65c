/*
 * Loads the level list and the idiom bank from the app assets with Gson on first request and keeps
 * them in static fields for the life of the process. find maps any level number above zero onto a
 * shipped level.
 */
package com.game.idiomhero.crosswords.data;

import android.content.Context;

import com.daltedex.module_pixelpaint.common.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The levels and the idiom bank shipped in the assets, read once. */
public class LevelRepository {

    private static List<IdiomLevel> levels;
    private static List<String> idioms;

    /**
     * Synchronized on the class, so two first callers do not both parse the file.
     */
    public static synchronized List<IdiomLevel> levels(Context context) {
        if (levels == null) {
            levels = read(context, Constants.GAME_LEVEL_JSON_PATH, new TypeToken<List<IdiomLevel>>() {
            });
        }
        return levels;
    }

    public static synchronized List<String> idioms(Context context) {
        if (idioms == null) {
            idioms = read(context, Constants.QUESTION_BANK_PATH, new TypeToken<List<String>>() {
            });
        }
        return idioms;
    }

    /**
     * @return the level; past the shipped levels they repeat (with 12 shipped, 13 plays 1 again),
     * null below level 1
     */
    public static IdiomLevel find(Context context, int level) {
        List<IdiomLevel> all = levels(context);
        for (IdiomLevel l : all) {
            if (l.level == level) {
                return l;
            }
        }
        // Wrapped numbers always fall within 1 to the list size, and that call is then expected to
        // match in the loop.
        return level > 0 && !all.isEmpty() ? find(context, (level - 1) % all.size() + 1) : null;
    }

    private static <T> T read(Context context, String path, TypeToken<T> type) {
        try (InputStream in = context.getAssets().open(path)) {
            // The TypeToken carries the generic list type, which a plain Class could not express.
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type.getType());
        } catch (IOException e) {
            // A missing asset becomes an unchecked exception, so callers get no null list.
            throw new IllegalStateException("level data missing: " + path, e);
        }
    }
}
