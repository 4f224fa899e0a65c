package com.daltedex.smartdialer.gamecenter.model;

/** A prize of a finished level (FinishFightResult.prize_list). */
public class GamePrizeBean {
}
