// Stand-in for the chart library's pan mode enum (org.a.d.e.l).
package org.a.d.e;

public enum l {
    Vertical
}
