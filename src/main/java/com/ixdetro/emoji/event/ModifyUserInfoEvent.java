/*
 * Carries one String param; it stays null when built with the no-argument constructor.
 */
package com.ixdetro.emoji.event;

public class ModifyUserInfoEvent {
    private String param;

    public ModifyUserInfoEvent(String param) {
        this.param = param;
    }

    public ModifyUserInfoEvent() {
    }

    public String getParam() {
        return param;
    }
}
