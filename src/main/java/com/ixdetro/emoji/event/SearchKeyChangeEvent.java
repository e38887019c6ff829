/*
 * Carries one search key string, set at construction and only read afterward.
 */
package com.ixdetro.emoji.event;

public class SearchKeyChangeEvent {
    private String key;

    public SearchKeyChangeEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
