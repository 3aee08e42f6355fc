/*
 * A bean filled through setters. Only name and path have getters here, while date and key are only
 * set. The field names and types make up its Java-serialized form.
 */
package com.drasator.downloadmanager.pojo;

import java.io.Serializable;

/**
 * One file of a media list: its name, full path, modified date as shown text, and its index in
 * the list it was loaded into. Serializable, because the list travels in a Bundle to the delete
 * prompt.
 */
public class MediaData implements Serializable {
    /**
     * With this value fixed, a stream written by an earlier build of the class can still be read
     * as long as its fields still fit.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String path;
    private String date;
    private int key;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
