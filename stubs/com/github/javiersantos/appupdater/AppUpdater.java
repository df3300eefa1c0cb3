// Stands in for AppUpdater: compares GooglePlayStandIn's latest version with the installed
// versionName and shows a dialog with the given texts.
package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {

    private static final String PREFS = "AppUpdater";
    private static final String KEY_SHOW = "showUpdates";

    private final Context context;
    private boolean showWhenUpToDate;
    private String titleUpdate;
    private String contentUpdate;
    private String titleNoUpdate;
    private String contentNoUpdate;
    private String updateButton;
    private String laterButton;
    private String neverButton;
    private AlertDialog dialog;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * The choice is ignored and an AlertDialog is always shown; AppUpdater can also use a snackbar
     * or a notification.
     */
    public AppUpdater setDisplay(Display display) {
        return this;
    }

    /**
     * Ignored here: the version always comes from GooglePlayStandIn, while AppUpdater fetches it
     * from the chosen source, such as the Play Store page.
     */
    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater showAppUpdated(Boolean showWhenUpToDate) {
        this.showWhenUpToDate = showWhenUpToDate;
        return this;
    }

    // How often to show is ignored: the stand-in checks on every start.
    public AppUpdater showEvery(Integer showEvery) {
        return this;
    }

    public AppUpdater setTitleOnUpdateAvailable(String title) {
        titleUpdate = title;
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        contentUpdate = content;
        return this;
    }

    public AppUpdater setTitleOnUpdateNotAvailable(String title) {
        titleNoUpdate = title;
        return this;
    }

    public AppUpdater setContentOnUpdateNotAvailable(String content) {
        contentNoUpdate = content;
        return this;
    }

    public AppUpdater setButtonUpdate(String button) {
        updateButton = button;
        return this;
    }

    public AppUpdater setButtonDismiss(String button) {
        laterButton = button;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String button) {
        neverButton = button;
        return this;
    }

    /**
     * Checks at once on the calling thread; AppUpdater fetches the latest version in a background
     * task and shows its dialog only when that returns.
     */
    public void start() {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(KEY_SHOW, true)) {
            return;
        }
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        String latest = GooglePlayStandIn.latestVersion;
        if (latest != null && isNewer(latest, installed == null ? "0" : installed)) {
            // Texts that were never set stay null here, while AppUpdater starts with its own
            // default texts.
            dialog = new AlertDialog.Builder(context)
                    .setTitle(titleUpdate)
                    .setMessage(contentUpdate)
                    .setPositiveButton(updateButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            openStore();
                        }
                    })
                    .setNeutralButton(laterButton, null)
                    .setNegativeButton(neverButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            prefs.edit().putBoolean(KEY_SHOW, false).apply();
                        }
                    })
                    .show();
        } else if (showWhenUpToDate) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(titleNoUpdate)
                    .setMessage(contentNoUpdate)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    public void stop() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void openStore() {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // Compares dot-separated numbers; a part's leading digits count, a missing part is 0.
    private static boolean isNewer(String latest, String installed) {
        String[] l = latest.split("\\.");
        String[] i = installed.split("\\.");
        for (int n = 0; n < Math.max(l.length, i.length); n++) {
            int a = part(l, n);
            int b = part(i, n);
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int part(String[] parts, int n) {
        String digits = n < parts.length ? parts[n].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
