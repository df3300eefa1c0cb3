/*
 * Tests the phone side of the watch link, WearMessageListenerService. Setup stores Milk (time 0),
 * Eggs (bought a second ago) and Bread (bought five days ago), then creates the service; send()
 * hands it a message as if it came from the watch. Replies reach the Wearable stub's connected
 * Nodes, which keep them. decode() checks the "/data" path and turns the bytes back into Groceries
 * with FST's DefaultCoder.
 */
package com.galrevio.mygroceries;

import android.content.Context;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.nustaq.serialization.simpleapi.DefaultCoder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WatchLinkTest extends AppTestBase {
    private static final long FIVE_DAYS_AGO = System.currentTimeMillis() - 5 * 24 * 3600 * 1000L;
    private final Context app = RuntimeEnvironment.getApplication();
    private WearMessageListenerService service;

    @Before
    public void fillStoreAndStartService() {
        GroceryStore.addGrocery(app, new Grocery("Milk", "", "", null, -1, -1, 0));
        GroceryStore.addGrocery(app, new Grocery("Eggs", "", "", null, -1, -1, System.currentTimeMillis() - 1000));
        GroceryStore.addGrocery(app, new Grocery("Bread", "", "", null, -1, -1, FIVE_DAYS_AGO));
        service = Robolectric.buildService(WearMessageListenerService.class).create().get();
    }

    private void send(String path, String data) {
        service.onMessageReceived(new MessageEvent(path, data.getBytes()));
    }

    private static Groceries decode(MessageEvent message) {
        assertEquals("/data", message.getPath());
        return (Groceries) new DefaultCoder().toObject(message.getData());
    }

    private static List<String> names(Groceries groceries) {
        List<String> names = new ArrayList<String>();
        for (Grocery grocery : groceries.getGroceries())
            names.add(grocery.getName());
        return names;
    }

    @Test
    public void requestSendsTheExportToEveryConnectedNode() {
        // A request made while no node is connected goes nowhere and is not kept for nodes that
        // connect later.
        send("/request", "3");
        Node watch = Wearable.connectNode("watch");
        assertTrue(watch.received().isEmpty());

        Node other = Wearable.connectNode("other");
        // With "3", Eggs is left out because it was bought within three days, while Milk and Bread
        // stay; with "-1" nothing is left out. Each connected node gets its own copy of each
        // reply.
        send("/request", "3");
        send("/request", "-1");
        assertEquals(2, watch.received().size());
        assertEquals(Arrays.asList("Milk", "Bread"), names(decode(watch.received().get(0))));
        assertEquals(Arrays.asList("Milk", "Bread"), names(decode(other.received().get(0))));
        assertEquals(Arrays.asList("Milk", "Eggs", "Bread"), names(decode(watch.received().get(1))));
    }

    @Test
    public void clearMarksTheGroceryTheWatchWasSentAsBought() {
        Node watch = Wearable.connectNode("watch");
        send("/request", "3");
        // Bread's id is read from the copy the watch received, as the watch would send it back.
        Grocery bread = decode(watch.received().get(0)).getGroceries().get(1);
        long eggsTime = GroceryStore.getGrocery(1).getTimePurchased();

        // A clear for id 99 must leave Bread's five-day-old time as it was.
        send("/clear", "99");
        assertEquals(FIVE_DAYS_AGO, GroceryStore.getGrocery(2).getTimePurchased());

        long before = System.currentTimeMillis();
        send("/clear", String.valueOf(bread.uniqueID));
        GroceryStore.load(app);
        // After a reload, Bread carries a purchase time taken during the clear, and Eggs keeps its
        // own time.
        assertTrue(GroceryStore.getGrocery(2).getTimePurchased() >= before);
        assertEquals(eggsTime, GroceryStore.getGrocery(1).getTimePurchased());
    }
}
