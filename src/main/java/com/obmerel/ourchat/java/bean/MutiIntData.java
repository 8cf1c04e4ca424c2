/*
 * Plain public pair; both ints default to 0 when the reply omits them.
 */
package com.obmerel.ourchat.java.bean;

/** Two ints a reply carries; the zone's comment deletion puts the post's row in type, the comment's in res. */
public class MutiIntData {
    public int type;
    public int res;
}
