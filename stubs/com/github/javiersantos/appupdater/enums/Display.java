// Stands in for AppUpdater's display choice; the stand-in shows a dialog.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
