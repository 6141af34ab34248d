/*
 * A callback contract that carries a current progress value together with its maximum.
 */
package com.cyrevan.ui.custom;

public interface OnProgressBarListener {
    public void onProgressChange(int current, int max);
}
