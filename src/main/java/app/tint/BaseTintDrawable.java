package app.tint;

import android.graphics.drawable.Drawable;

import support.drawable.Tintable;

/**
 * Abstract, so subclasses must implement Drawable's abstract methods and Tintable.
 */
public abstract class BaseTintDrawable extends Drawable implements Tintable {
}
