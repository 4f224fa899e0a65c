/*
 * Global mutable switches; both start false until other code sets them.
 */
package com.tool.supertalent;

public class SuperTalentFlags
{
    public static boolean featureEnabled = false;
    public static boolean debugEnabled = false;
}
