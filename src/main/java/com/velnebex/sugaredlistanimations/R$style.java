/*
 * Holds the integer IDs through which code refers to two style resources.
 */
package com.velnebex.sugaredlistanimations;

public final class R$style {
    public static final int AppBaseTheme = 2131296256;
    public static final int AppTheme = 2131296257;
}
