/*
 * Fields of the init config; initBeanAmount is an Integer, so it can be null where an int would
 * read 0.
 */
package com.daltedex.smartdialer.init;

import java.util.ArrayList;

/**
 * The app init config: bean amount for new users, default tab and the ad sources to register.
 */
public class InitAppData {
    public Integer initBeanAmount;
    public String tabDefault;
    public ArrayList<String> ezDivs;
    public ArrayList<Integer> rewardTus;
    public ArrayList<Integer> fullscreenTus;
    public ArrayList<Integer> embeddedTus;
}
