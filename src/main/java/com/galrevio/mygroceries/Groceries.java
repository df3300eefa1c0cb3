/*
 * Keeps the ordered, serializable grocery list and gives each added item an ID from a counter that
 * only grows, so IDs are not reused after a removal. Edits keep the replaced item's ID.
 */
package com.galrevio.mygroceries;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Groceries implements Serializable {
    private static final long serialVersionUID = -6563385326285566L;

    private List<Grocery> groceryList = new ArrayList<>();
    public long uniqueIDs = 0;

    void addGrocery(Grocery grocery) {
        // Post-increment: the first item added gets 0, the next 1, and so on.
        grocery.uniqueID = uniqueIDs++;
        groceryList.add(grocery);
    }

    void editGrocery(int index, Grocery grocery) {
        grocery.uniqueID = getGroceries().get(index).uniqueID;
        groceryList.set(index, grocery);
    }

    List<Grocery> getGroceries() {
        return groceryList;
    }

    Grocery getGrocery(int index) {
        return groceryList.get(index);
    }

    void removeGrocery(int index) {
        groceryList.remove(index);
    }

    void reorderGrocery(int initialIndex, int finalIndex) {
        // The item is removed first and then inserted, so finalIndex counts positions in the
        // shortened list; for example, moving 0 to 2 in [A,B,C] gives [B,C,A].
        groceryList.add(finalIndex, groceryList.remove(initialIndex));
    }
}
