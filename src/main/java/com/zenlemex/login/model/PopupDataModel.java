package com.zenlemex.login.model;

/** A popup (banner) that the server asks a screen to show. */
public class PopupDataModel {
}
