/*
 * Gives tint-aware drawable subclasses a shared SRC_IN Porter-Duff mode constant.
 */
package app.tint;

import android.graphics.PorterDuff;

public abstract class TintDrawable extends BaseTintDrawable {
    public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
}
