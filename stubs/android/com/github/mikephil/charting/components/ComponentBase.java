/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which the registries here do
 * not serve: only the members Dashboardfragment calls.
 */
package com.github.mikephil.charting.components;

/**
 * A part of the chart drawn beside the data, shown only while enabled.
 */
public class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
