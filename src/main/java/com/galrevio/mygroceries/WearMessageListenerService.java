/*
 * Handles messages from paired wearables. Every message is first passed to DaVinciDaemon.
 * "/request" carries an export mode: the groceries are exported once and the same bytes are sent
 * to each connected node on "/data". "/clear" carries a timestamp, which is passed to
 * GroceryStore.markPurchased. The GoogleApiClient used for node lookup and sending is connected in
 * onCreate and disconnected in onDestroy.
 */
package com.galrevio.mygroceries;

import com.github.florent37.davinci.daemon.DaVinciDaemon;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

public class WearMessageListenerService extends WearableListenerService {

    private GoogleApiClient googleApiClient;
    @Override
    public void onCreate() {
        super.onCreate();
        googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        googleApiClient.connect();
    }

    @Override
    public void onMessageReceived (final MessageEvent messageEvent)
    {
        DaVinciDaemon.with(this.getApplicationContext()).handleMessage(messageEvent);

        if (messageEvent.getPath().equals("/request")) {
            // The bytes from getData() are decoded with the default charset and must spell a
            // decimal int. Anything else throws NumberFormatException here.
            final int exportMode = Integer.parseInt(new String(messageEvent.getData()));
            Wearable.NodeApi.getConnectedNodes(googleApiClient).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                @Override
                public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                    // With no connected node, or a null result, nothing is exported or sent.
                    if (getConnectedNodesResult == null || getConnectedNodesResult.getNodes().size() == 0) return;
                    // The export is done once and the same bytes go to every node.
                    byte[] data = GroceryStore.exportGroceries(WearMessageListenerService.this, exportMode);
                    for (Node node : getConnectedNodesResult.getNodes()) {
                        // The send-result callback is empty, so no action follows a failed send.
                        Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), "/data", data).setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                            @Override
                            public void onResult(MessageApi.SendMessageResult sendMessageResult) {

                            }
                        });
                    }
                }
            });
        }
        else if (messageEvent.getPath().equals("/clear"))
        {
            // The payload must be decimal text for a long, decoded with the default charset.
            // Anything else makes Long.parseLong throw NumberFormatException.
            long timestamp = Long.parseLong(new String(messageEvent.getData()));
            GroceryStore.markPurchased(WearMessageListenerService.this, timestamp);
        }
    }
    @Override
    public void onDestroy() {
        googleApiClient.disconnect();
        super.onDestroy();
    }
}
