/*
 * An immutable pair of a card's point value and picture index, created by DataStorage.newDay and
 * stored as JSON in the saved slot list.
 */
package com.solbetor.scratchwin.model;

/**
 * One scratch card of the day: the points under its cover and its picture (0..49).
 */
public class Scratch {
    private int value;
    private int imageId;

    public Scratch(int value, int imageId) {
        this.value = value;
        this.imageId = imageId;
    }

    public int getValue() {
        return value;
    }

    public int getImageId() {
        return imageId;
    }
}
