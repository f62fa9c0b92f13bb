/*
 * Declares the card operations a CardView can hand to a delegate: reading and setting background
 * color, corner radius, elevation, maximum elevation and shadow size, and working out the padding
 * these need. Each method except reset takes the card it works on.
 */
package app.shadow;

import android.content.res.ColorStateList;

interface CardDelegate {
    ColorStateList getBackgroundColor(CardView card);

    float getCornerRadius(CardView card);

    float getElevation2(CardView card);

    float getHeightPadding(CardView card);

    float getMaxRadius(CardView card);

    float getWidthPadding(CardView card);

    void initialize(CardView card);

    void refreshShadow(CardView card);

    void reset();

    void setBackgroundColor(CardView card, ColorStateList color);

    void setElevation2(CardView card, float elevation);

    void setMaxElevation(CardView card, float maxElevation);

    void setShadowSize(CardView card, float size);

    void updatePadding(CardView card);
}
