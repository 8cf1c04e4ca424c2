/*
 * Set in the constructor but mutable, since success is a public non-final field.
 */
package com.obmerel.ourchat.java.event;

/** EventBus: WeChat's answer to a pay request, success 1 when paid, else 0. */
public class WxPayFinish {
    public int success;

    public WxPayFinish(int success) {
        this.success = success;
    }
}
