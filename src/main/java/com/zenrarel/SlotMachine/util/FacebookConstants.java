package com.zenrarel.SlotMachine.util;

/** Keys of the share templates in the FacebookShareInfo.json asset. */
public class FacebookConstants {
    public static final String emporium = "emporium";
    public static final String name = "name";
    public static final String caption = "caption";
    public static final String description = "description";
    /**
     * Image names are appended to this, so keep the trailing slash.
     */
    public static final String imageBaseURL = "http://item-store.example/images/";
}
