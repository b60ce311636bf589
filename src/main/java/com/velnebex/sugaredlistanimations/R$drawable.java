/*
 * Holds the integer ID through which code refers to the ic_launcher drawable.
 */
package com.velnebex.sugaredlistanimations;

public final class R$drawable {
    public static final int ic_launcher = 2130837704;
}
