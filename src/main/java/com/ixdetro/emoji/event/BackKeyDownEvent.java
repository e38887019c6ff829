package com.ixdetro.emoji.event;

/**
 * 删除按钮显示时按下了返回键
 */
public class BackKeyDownEvent {
}
