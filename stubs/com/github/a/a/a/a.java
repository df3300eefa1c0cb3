// Stands in for the wear image daemon: the watch's image protocol is outside this app, so it
// handles no message.
package com.github.a.a.a;

import android.content.Context;

import com.google.android.gms.wearable.MessageEvent;

public class a {

    public static a a(Context context) {
        return new a();
    }

    public boolean b(MessageEvent messageEvent) {
        return false;
    }
}
