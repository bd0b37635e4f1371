package com.norrovel.dating.sign.listener;

/**
 * The register wizard's host: a step calls it when its input is accepted.
 */
public interface OnStepListener {
    void OnContinueClick();
}
