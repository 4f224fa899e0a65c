package com.daltedex.smartdialer.chatreward.model;

import java.io.Serializable;

/** The group red envelope's info (NetApiManager.getGroupRedPacketInfo); its view is not in this tree. */
public class GroupRewardBean implements Serializable {
}
