/*
 * A mutable int holder posted through EventBus; subscribers compare getId() against agreed numbers
 * and read nothing else.
 */
package com.drasator.downloadmanager.whatsappstatus.helper;

/**
 * An EventBus event that carries only a number saying what happened, e.g. 111111 when
 * ShowAdsDialog deleted the image EditImageActivity shows, 123123 when a file was deleted.
 */
public class SimpleEvent {
    private int id;

    public SimpleEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** A subscriber may change the id of a sticky event so it does not act on it twice. */
    public void setId(int id) {
        this.id = id;
    }
}
