// Stand-in for the chart library's data point (org.a.a.c): x and y.
package org.a.a;

public class c {
    public double a;
    public double b;

    public c(double x, double y) {
        a = x;
        b = y;
    }
}
