/*
 * Maps animation time t to 1 − e^(−t/amplitude)·cos(frequency·t). At t = 0 this gives 1 − 1·1 = 0,
 * and as t grows the swing around 1 shrinks; a larger amplitude makes it die out more slowly.
 */
package com.solbetor.scratchwin.utils;

import android.view.animation.Interpolator;

/**
 * A damped oscillation that settles at 1: the bounce of the home screen's buttons.
 */
public class Bouncer implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public Bouncer(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
