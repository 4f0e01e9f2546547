// Stand-in for the chart library: line data set type.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Declares no methods, unlike the library's interface.
 */
public interface ILineDataSet {
}
