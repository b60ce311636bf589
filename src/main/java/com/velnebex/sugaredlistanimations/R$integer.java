/*
 * Holds the integer ID through which code refers to the config_slide_time integer.
 */
package com.velnebex.sugaredlistanimations;

public final class R$integer {
    public static final int config_slide_time = 2131165184;
}
