/*
 * Label formatter that the height chart uses to wrap each label in parentheses, so "3" becomes
 * "(3)".
 */
package com.synerex.kids.certificate.view;

class ParenthesisLabelFormatter implements org.a.b.d {
    final BabyGrowthChartView chart;

    ParenthesisLabelFormatter(BabyGrowthChartView chartView) {
        chart = chartView;
    }

    @Override
    public String a(String label) {
        return "(" + label + ")";
    }
}
