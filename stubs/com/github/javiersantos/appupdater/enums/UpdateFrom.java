// Stands in for AppUpdater's source choice; the stand-in asks GooglePlayStandIn.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
