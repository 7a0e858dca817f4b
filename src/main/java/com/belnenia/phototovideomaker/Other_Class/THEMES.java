package com.belnenia.phototovideomaker.Other_Class;

/**
 * The slideshow themes: how one photo passes into the next.
 */
public enum THEMES {
    Shine
}
