/*
 * Serializable user record, passed as a fragment argument. Client code can set only id; nickname
 * and avatar are read-only.
 */
package com.ixdetro.emoji.bean;

import java.io.Serializable;

/**
 * 用户信息.
 */
public class UserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String nickname;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
