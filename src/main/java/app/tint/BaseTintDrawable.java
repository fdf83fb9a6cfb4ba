package app.tint;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

/**
 * Abstract, so subclasses must implement Drawable's abstract methods and TintAwareDrawable.
 */
public abstract class BaseTintDrawable extends Drawable implements TintAwareDrawable {
}
