// Stand-in for MPAndroidChart's Description: only whether the chart's description is shown; the
// app sets no description text, so the stand-in chart draws none.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
