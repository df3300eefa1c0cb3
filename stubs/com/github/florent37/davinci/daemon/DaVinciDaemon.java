// Stands in for DaVinci's daemon, the wear image daemon: the watch's image protocol is outside
// this app, so it handles no message.
package com.github.florent37.davinci.daemon;

import android.content.Context;

import com.google.android.gms.wearable.MessageEvent;

public class DaVinciDaemon {

    public static DaVinciDaemon with(Context context) {
        return new DaVinciDaemon();
    }

    public boolean handleMessage(MessageEvent messageEvent) {
        return false;
    }
}
