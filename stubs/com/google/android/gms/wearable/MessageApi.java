// Stands in for Play services' message API: a message to a connected node is kept by that node;
// one to an unknown node id is dropped.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class MessageApi {

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        for (Node node : Wearable.nodes) {
            if (node.getId().equals(nodeId)) {
                node.received().add(new MessageEvent(path, data));
            }
        }
        return new PendingResult<SendMessageResult>(new SendMessageResult());
    }

    /**
     * Empty here; in Play services this result carries a status and a request id.
     */
    public static class SendMessageResult {
    }
}
