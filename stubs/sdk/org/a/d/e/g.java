// Stand-in for the chart library's line style enum (org.a.d.e.g).
package org.a.d.e;

public enum g {
    BEELINE
}
