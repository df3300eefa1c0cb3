// Stands in for Play services' wear listener: a service that receives wear messages.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WearableListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, unlike Play services, whose listener service returns its own binder.
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
