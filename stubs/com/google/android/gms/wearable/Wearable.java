// Stands in for Play services' Wearable entry point: the connected watches are the nodes a run
// adds with connectNode.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;
import java.util.List;

public class Wearable {

    public static final Api API = new Api();
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();

    static final List<Node> nodes = new ArrayList<Node>();

    public static Node connectNode(String id) {
        Node node = new Node(id);
        nodes.add(node);
        return node;
    }

    public static void disconnectAll() {
        nodes.clear();
    }
}
