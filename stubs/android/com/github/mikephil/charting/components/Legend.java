/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which the registries here do
 * not serve: only the members Dashboardfragment calls.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
