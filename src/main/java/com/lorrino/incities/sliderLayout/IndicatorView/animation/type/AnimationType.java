package com.lorrino.incities.sliderLayout.IndicatorView.animation.type;

/**
 * How PageIndicatorView moves the selection from one dot to the next while the pager scrolls.
 */
public enum AnimationType {
    /** The selection jumps when the page changes. */
    NONE,
    /** The two dots cross-fade their colours. */
    COLOR,
    /** Like COLOR, and the selected dot is larger than the others. */
    SCALE,
    /** Like COLOR, and the selected dot is smaller than the others. */
    SCALE_DOWN,
    /** Unselected dots are rings that fill up when selected. */
    FILL,
    /** The selected dot slides over the others. */
    SLIDE,
    /** The selected dot stretches to the next one and then pulls its tail in. */
    WORM,
    /** Like WORM, and the worm gets thinner while it stretches. */
    THIN_WORM,
    /** The selected dot swaps places with the next one. */
    SWAP,
    /** The selected dot lifts, shrinks and drops onto the next one. */
    DROP
}
