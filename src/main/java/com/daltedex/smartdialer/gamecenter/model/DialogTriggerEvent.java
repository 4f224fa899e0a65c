package com.daltedex.smartdialer.gamecenter.model;

/**
 * Asks the main screen to check again which global dialog is due.
 */
public class DialogTriggerEvent {
}
