// Stand-in for MPAndroidChart's PieDataSet: the slices and the colours they take in turn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();

    /** The stand-in chart does not show the set's label. */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    /** Colours repeat when there are more slices than colours; grey with none. */
    public int getColor(int index) {
        return colors == null || colors.isEmpty() ? 0xFF888888 : colors.get(index % colors.size());
    }
}
