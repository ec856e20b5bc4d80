// Stand-in for the chart library's chart direction enum (org.a.d.e.q).
package org.a.d.e;

public enum q {
    HORIZONTAL
}
