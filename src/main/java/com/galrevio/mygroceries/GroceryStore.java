/*
 * Holds the grocery list in one static Groceries object shared across the app, backed by the
 * private file "groceries" through FST serialization. load must run first; until then the getters
 * return null or 0 and the null-checked mutators do nothing. Each mutator changes the list in
 * memory and then rewrites the whole file. exportGroceries turns a filtered copy of the list into
 * a byte array.
 */
package com.galrevio.mygroceries;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.nustaq.serialization.FSTObjectInput;
import org.nustaq.serialization.FSTObjectOutput;

public class GroceryStore  {
    private static Groceries groceries;

    public static Grocery getGrocery(int index){
        return groceries == null ? null : groceries.getGrocery(index);
    }

    public static List<Grocery> getGroceries(){
        return groceries == null ? null : groceries.getGroceries();
    }

    public static void load(Context context){
        // The try block closes the input stream even when reading throws. The explicit close calls
        // after it are harmless.
        try (FileInputStream inFile = context.openFileInput("groceries")) {
            FSTObjectInput in = new FSTObjectInput(inFile);
            groceries = (Groceries) in.readObject(Groceries.class);
            if (groceries == null)
                groceries = new Groceries();
            else{
                // IDs are renumbered as list positions on every load, so for 3 items they become
                // 0, 1, 2 and uniqueIDs becomes 3.
                for (int i=0;i < getGroceries().size();i++)
                    getGroceries().get(i).uniqueID = i;
                groceries.uniqueIDs = getGroceries().size();
            }

            in.close();
            inFile.close();
        } catch (FileNotFoundException e) {
            groceries = new Groceries();
        } catch (Exception e) {
            // A file that is there but can't be read is not saved over with the empty list.
            groceries = new Groceries();
            return;
        }

        // Only reached on a good read or a missing file, so a new install gets an empty file
        // written at once.
        save(context);
    }

    public static void removeGrocery(Context context, int index){
        if (groceries != null) {
            groceries.removeGrocery(index);
            save(context);
        }
    }

    public static void reorderGrocery(Context context, int from, int to){
        if (groceries != null) {
            groceries.reorderGrocery(from, to);
            save(context);
        }
    }

    public static void editGrocery(Context context, int index, Grocery grocery){
        if (groceries != null) {
            groceries.editGrocery(index, grocery);
            save(context);
        }
    }

    /**
     * Finds the grocery by uniqueID, not position, and saves only when a match is found.
     */
    public static void markPurchased(Context context, long uniqueID){
        for (Grocery grocery : groceries.getGroceries()){
            if (grocery.uniqueID == uniqueID){
                grocery.setTimePurchased(Calendar.getInstance().getTimeInMillis());
                save(context);
                return;
            }
        }
    }

    public static void addGrocery(Context context, Grocery grocery){
        if (groceries != null) {
            groceries.addGrocery(grocery);
            save(context);
        }
    }

    public static void setPurchaseTime(Context context, Grocery grocery, long time){
        List<Grocery> list = groceries.getGroceries();
        list.get(list.indexOf(grocery)).setTimePurchased(time);
        save(context);
    }

    public static int getCount(){
        return groceries == null ? 0 : groceries.getGroceries().size();
    }

    public static void save(Context context)
    {
        if (groceries != null) {
            // MODE_PRIVATE replaces the whole file each time. Any exception while writing is
            // caught and not reported.
            try (FileOutputStream outFile = context.openFileOutput("groceries", Context.MODE_PRIVATE)) {
                FSTObjectOutput out = new FSTObjectOutput(outFile);
                out.writeObject(groceries, Groceries.class);
                out.close();
                outFile.close();

            } catch (Exception e) {
            }
        }
    }

    //On change, make sure this method is synchronized with GroceryCardFragment's class LoadGroceriesTask's method loadGroceries
    public static byte[] exportGroceries(Context context, int fromDaysAgo){
        //First make a new Groceries object, only with groceries we wish to export
        Groceries exportGroceries = new Groceries();
        for (Grocery grocery : getGroceries()){
            if (fromDaysAgo == -1)
                exportGroceries.getGroceries().add(grocery);
            else{
                //If grocery was never purchased, it should obviously be in the Groceries
                if (grocery.getTimePurchased() == 0)
                    exportGroceries.getGroceries().add(grocery);
                else{
                    int daysSince = RandomUtils.daysSince(grocery.getTimePurchased());
                    if (daysSince >= fromDaysAgo || daysSince == -1)
                        exportGroceries.getGroceries().add(grocery);
                }
            }
        }

        // Uses FST's DefaultCoder in place of the file streams. A null grocery list is not handled
        // here, so load must already have run.
        return new org.nustaq.serialization.simpleapi.DefaultCoder().toByteArray(exportGroceries);
    }
}
