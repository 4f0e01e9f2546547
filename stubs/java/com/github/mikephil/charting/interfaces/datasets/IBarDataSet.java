// Stand-in for the chart library: bar data set type.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Declares no methods, unlike the library's interface.
 */
public interface IBarDataSet {
}
