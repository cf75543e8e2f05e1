package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Payload of getBlockedCallStatistic: blocked call totals and charts for the last seven days and
 * three months, and a chart of the five most blocked categories.
 */
@Root(name = "getBlockedCallStatisticResponse", strict = false)
public class GetBlockedCallStatisticResponse {

    @Element(name = "sevenDaysStatistic", required = false)
    private Statistic sevenDaysStatistic;

    @Element(name = "threeMonthsStatistic", required = false)
    private Statistic threeMonthsStatistic;

    @Element(name = "topFiveCategoriesBlocked", required = false)
    private Statistic topFiveCategoriesBlocked;

    public Statistic getSevenDaysStatistic() {
        return sevenDaysStatistic;
    }

    public Statistic getThreeMonthsStatistic() {
        return threeMonthsStatistic;
    }

    public Statistic getTopFiveCategoriesBlocked() {
        return topFiveCategoriesBlocked;
    }
}
