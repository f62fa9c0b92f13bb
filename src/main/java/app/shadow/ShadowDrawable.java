/*
 * Abstract Drawable with no members of its own, used as the return type of prepareDrawable.
 */
package app.shadow;

import android.graphics.drawable.Drawable;

abstract class ShadowDrawable extends Drawable {
}
