// Stands in for the store page AppUpdater reads: the latest published version, null (nothing newer
// known) unless a test's own call sets it.
package com.github.javiersantos.appupdater;

public class GooglePlayStandIn {

    static String latestVersion;

    public static void setLatestVersion(String version) {
        latestVersion = version;
    }
}
