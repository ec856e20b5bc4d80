// Stand-in for the chart library's label formatter callback (org.a.b.d).
package org.a.b;

public interface d {
    String a(String label);
}
