/*
 * Holds one key string, assigned by the constructor and only read afterward.
 */
package com.ixdetro.emoji.event;

public class SearchKeyEvent {

    private String key;


    public SearchKeyEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
