/*
 * Stand-in for the net.qingtian wheel view's change listener (no registry serves it).
 */
package net.qingtian.wheelview;

public interface OnWheelChangedListener {
    /**
     * Called when the current item of the wheel really changes.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
