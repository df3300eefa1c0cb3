/*
 * Holds one grocery entry: its text fields, an optional image URL, the two colors drawn for it, a
 * purchase time and an ID. It is Serializable, like the Groceries list that holds it.
 */
package com.galrevio.mygroceries;

import java.io.Serializable;

public class Grocery implements Serializable {
    private static final long serialVersionUID = -5357278686286886L;

    private String quantity;
    private String name;
    private String notes;
    /**
     * The Version(2) annotation from the fast-serialization library marks this field as added in a
     * later class version, so data written without it can still be read, leaving it 0, which the
     * viewer treats as no purchase date.
     */
    @org.nustaq.serialization.annotations.Version(2)
    private long timePurchased;
    private String imageURL;
    /**
     * -1 means no color for the viewer, which then keeps its default theme colors for this item.
     */
    private int dominantColor;
    private int lightDominantColor;
    /**
     * Set by Groceries when the item is added or edited, not by the constructor, so a freshly
     * built Grocery holds 0 until it is stored.
     */
    public long uniqueID;

    /**
     * The parameter order (name, quantity, notes, ...) differs from the field order, and callers
     * must pass the name first.
     */
    public Grocery(String name, String quantity, String notes, String imageURL, int dominantColor, int lightDominantColor, long timePurchased) {
        this.name = name;
        this.quantity = quantity;
        this.notes = notes;
        this.imageURL = imageURL;
        this.dominantColor = dominantColor;
        this.lightDominantColor = lightDominantColor;
        this.timePurchased = timePurchased;
    }

    public int getDominantColor() {
        return dominantColor;
    }

    public String getImageURL() {
        return imageURL;
    }

    public int getLightDominantColor() {
        return lightDominantColor;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getQuantity() {
        return quantity;
    }

    public long getTimePurchased() {
        return timePurchased;
    }

    public void setDominantColor(int dominantColor) {
        this.dominantColor = dominantColor;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLightDominantColor(int lightDominantColor) {
        this.lightDominantColor = lightDominantColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTimePurchased(long timePurchased) {
        this.timePurchased = timePurchased;
    }
}
