/*
 * Turns an x value into an axis label by reading it as a count of days from the start of January.
 * getFormattedValue picks a year with getYear and a month with getMonthIndex. When the chart shows
 * more than 180 units of x, the label is the month and year; otherwise it is the day of the month
 * with an ordinal suffix, then the month name. getMonthIndex and getDayOfMonth both walk the month
 * lengths from daysInMonth, so they must agree for the day to land inside its month.
 */
package unnamed;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class DayAxisFormatter implements IAxisValueFormatter {

    protected String[] monthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dec"};

    private BarLineChartBase<?> chart;

    public DayAxisFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    /**
     * Adds month lengths from January until the running total reaches value, wrapping the index
     * after December. For 40 it adds 31 and then 28, and returns 1. A value of 0 or less never
     * enters the loop, and Math.max turns the starting -1 into 0.
     */
    private int getMonthIndex(int value) {

        int currentIndex = -1;

        int total = 0;

        while (total < value) {
            if (++currentIndex >= 12)
                currentIndex = 0;
            total += daysInMonth(currentIndex, getYear(total));
        }

        return Math.max(currentIndex, 0);
    }

    private int daysInMonth(int monthIndex, int year) {

        // February
        if (monthIndex == 1) {
            int y = monthIndex % 400;

            if (y < 0)
                y = -y;

            return (monthIndex % 4 == 0 && y != 100 && y != 200 && y != 300) ? 29 : 28;
        }
        // April, June, September and November
        else if (monthIndex == 3 || monthIndex == 5 || monthIndex == 8 || monthIndex == 10)
            return 30;

        return 31;
    }

    /**
     * Buckets a day count into a year by fixed thresholds, so 400 falls in the second bucket and
     * returns 2017.
     */
    private int getYear(int value) {


        if (value <= 366) {
            return 2016;
        } else if (value <= 730) {
            return 2017;
        } else if (value <= 1094) {
            return 2018;
        } else if (value <= 1458) {
            return 2019;
        } else
            return 2020;


    }

    /**
     * Subtracts the lengths of all months before monthIndex, which may pass 11 and wraps through i
     * % 12. For value 40 and month 1 it gives 40 - 31 = 9.
     */
    private int getDayOfMonth(int value, int monthIndex) {

        int total = 0;

        for (int i = 0; i < monthIndex; i++) {
            total += daysInMonth(i % 12, getYear(total));
        }


        return value - total;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        int valueInt = (int) value;

        int year = getYear(valueInt);
        int monthIndex = getMonthIndex(valueInt);

        String monthName = monthNames[monthIndex % monthNames.length];
        String yearName = String.valueOf(year);

        // if more than x months shown, add the year to the month name
        if (chart.getVisibleXRange() > 30 * 6) {
            return monthName + ' ' + yearName;

        } else {
            // Turns the month into a count of months since the first year bucket, so getDayOfMonth
            // also subtracts the months of earlier years.
            monthIndex = monthIndex + (12 * (year - 2016));
            int dayOfMonth = getDayOfMonth(valueInt, monthIndex);

            String appendix;

            switch (dayOfMonth) {
                case 1:
                    appendix = "st";
                    break;
                case 2:
                    appendix = "nd";
                    break;
                case 3:
                    appendix = "rd";
                    break;
                case 21:
                    appendix = "st";
                    break;
                case 22:
                    appendix = "nd";
                    break;
                case 23:
                    appendix = "rd";
                    break;
                case 31:
                    appendix = "st";
                    break;
                default:
                    appendix = "th";
                    break;
            }

            // A value of 0 gives month 0 and day 0 - 0 = 0, which is shown as an empty label.
            if(dayOfMonth==0){
                return "";
            }
            return dayOfMonth + appendix + ' ' + monthName;
        }

    }
}
