/*
 * Unchecked base of the HTTP errors, so methods that throw it need no throws clause.
 */
package com.ixdetro.emoji.util.http;

/**
 * 可以直接提示给用户的异常, message 为提示文字.
 */
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }
}
