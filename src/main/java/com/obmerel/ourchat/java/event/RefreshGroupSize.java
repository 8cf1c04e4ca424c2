/*
 * Mutable event: the sender sets each public field after construction; unset ints read 0 and
 * groupSize reads null.
 */
package com.obmerel.ourchat.java.event;

/** EventBus: a group was upgraded: its size, the tier reached (1: 500, 2: 1000) and the upgrades left. */
public class RefreshGroupSize {
    public String groupSize;
    public int groupScaleNum;
    public int groupUpStatus;
    public int thousandNum;
    public int fiveHundredNum;
}
