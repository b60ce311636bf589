/*
 * Holds the integer ID through which code refers to the app_name string.
 */
package com.velnebex.sugaredlistanimations;

public final class R$string {
    public static final int app_name = 2131230720;
}
