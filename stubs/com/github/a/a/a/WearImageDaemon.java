// Stands in for the wear image daemon: the watch's image protocol is outside this app, so it
// handles no message.
package com.github.a.a.a;

import android.content.Context;

import com.google.android.gms.wearable.MessageEvent;

public class WearImageDaemon {

    public static WearImageDaemon with(Context context) {
        return new WearImageDaemon();
    }

    public boolean handleMessage(MessageEvent messageEvent) {
        return false;
    }
}
