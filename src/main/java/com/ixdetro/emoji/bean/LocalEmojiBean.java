/*
 * Adds no fields to EmojiBean beyond its own serialVersionUID.
 */
package com.ixdetro.emoji.bean;

/**
 * 手机里的图片, 地址为 file://.
 */
public class LocalEmojiBean extends EmojiBean {
    private static final long serialVersionUID = 1L;
}
