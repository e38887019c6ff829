package com.ixdetro.emoji.event;

/**
 * 用户已退出登录 (会话失效或主动退出)
 */
public class LoginOutEvent {
}
