// Stands in for a connected wear device: its id, and the messages sent to it.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.List;

public class Node {

    private final String id;
    private final List<MessageEvent> received = new ArrayList<MessageEvent>();

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<MessageEvent> received() {
        return received;
    }
}
