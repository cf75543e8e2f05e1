package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One blocked call statistic: a total and the path of its chart image, relative to the call
 * manager domain.
 */
@Root(name = "statistic", strict = false)
public class Statistic {

    @Element(name = "total", required = false)
    private int total;

    @Element(name = "chart", required = false)
    private String chart;

    public int getTotal() {
        return total;
    }

    public String getChart() {
        return chart;
    }
}
