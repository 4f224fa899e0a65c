/*
 * Holds the two path strings used to tag the idiom game's screens and statistics.
 */
package com.game.idiomhero;

/**
 * Statistics paths of the idiom game and the start-up screens.
 */
public class IdiomConstants {

    public static final String PAGE_ID = "path_idiom_page";

    public static final String STAT_PATH = "path_idiom_hero";
}
