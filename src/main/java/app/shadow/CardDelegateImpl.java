/*
 * Implements CardDelegate, reading and writing elevation directly on the card's inner view and
 * working out padding through RoundRectHelper, while the other operations start from
 * prepareDrawable.
 */
package app.shadow;

import android.content.res.ColorStateList;

class CardDelegateImpl implements CardDelegate {
    CardDelegateImpl() {
    }

    // The background drawable is only passed through a shrunk helper; no drawable is returned.
    private ShadowDrawable prepareDrawable(CardView card) {
        android.support.v4.media.session.b_2.a(card.getCardBackground());
        return null;
    }

    @Override
    public void updatePadding(CardView card) {
        // Without compat padding all four sides are set to zero and no radius is read.
        if (!card.getUseCompatPadding()) {
            card.setPadding(0, 0, 0, 0);
            return;
        }
        float cornerRadius = getCornerRadius(card);
        float maxRadius = getMaxRadius(card);
        // Both values are rounded up to whole pixels, so 4.2 becomes 5; horizontal padding goes to
        // left and right, vertical padding to top and bottom.
        int horizontalPadding = (int) Math.ceil(RoundRectHelper.calculateHorizontalPadding(cornerRadius, maxRadius, card.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(RoundRectHelper.calculateVerticalPadding(cornerRadius, maxRadius, card.getPreventCornerOverlap()));
        card.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public float getElevation2(CardView card) {
        // Elevation is read from and written to the card's inner view, with no drawable involved.
        return card.getCardView().getElevation();
    }

    @Override
    public float getCornerRadius(CardView card) {
        prepareDrawable(card);
        throw null;
    }

    @Override
    public ColorStateList getBackgroundColor(CardView card) {
        prepareDrawable(card);
        throw null;
    }

    @Override
    public void setElevation2(CardView card, float elevation) {
        card.getCardView().setElevation(elevation);
    }

    @Override
    public void setMaxElevation(CardView card, float elevation) {
        prepareDrawable(card);
        throw null;
    }

    @Override
    public void initialize(CardView card) {
        // initialize and refreshShadow both re-apply the shadow size from the card's current
        // corner radius.
        setShadowSize(card, getCornerRadius(card));
    }

    @Override
    public void reset() {
    }

    @Override
    public void setShadowSize(CardView card, float cornerRadius) {
        prepareDrawable(card);
        card.getUseCompatPadding();
        card.getPreventCornerOverlap();
        throw null;
    }

    @Override
    public void refreshShadow(CardView card) {
        setShadowSize(card, getCornerRadius(card));
    }

    @Override
    public float getWidthPadding(CardView card) {
        // Twice the max radius, one for each side: a max radius of 6 gives 12.
        return getMaxRadius(card) * 2.0f;
    }

    @Override
    public float getMaxRadius(CardView card) {
        prepareDrawable(card);
        throw null;
    }

    @Override
    public void setBackgroundColor(CardView card, ColorStateList color) {
        prepareDrawable(card);
        throw null;
    }

    @Override
    public float getHeightPadding(CardView card) {
        // Same formula as the width padding, so both axes get equal padding.
        return getMaxRadius(card) * 2.0f;
    }
}
