/*
 * Draws a baby's height curve and weight curve as two charts layered on one canvas, and labels a
 * tapped point with its value. The constructor fills the x labels and the two series from the
 * BabyGrowth bean before configuring each chart, because configuration passes those same lists to
 * the charts. onSizeChanged forwards the view size to both charts, and drawCharts paints height
 * first, then weight. Touches are acted on only at finger-up, when handleTouch runs the same
 * hit-test and label sequence on the height chart and then on the weight chart.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.BabyGrowth;
import com.synerex.kids.certificate.util.CommonUtil;
import com.synerex.kids.certificate.util.ValidationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.a.d.d_2;
import com.synerex.kids.certificate.util.ResponseParser;

/**
 * 婴儿成长曲线图
 */
public class BabyGrowthChartView extends ChartSpacingView {
    /**
     * Used only as the log tag in the catch blocks.
     */
    private String tag = "SplineChart01View";

    /** 身高图 */
    private org.a.a.d heightChart = new org.a.a.d();
    /** 体重图 */
    private org.a.a.d weightChart = new org.a.a.d();
    /** 数据线条 */
    private LinkedList<org.a.a.e> heightSeries = new LinkedList<org.a.a.e>();
    /**
     * Each series list gets exactly one entry from buildSeries, or stays empty when the bean has
     * no x values.
     */
    private LinkedList<org.a.a.e> weightSeries = new LinkedList<org.a.a.e>();
    /**
     * Holds a leading blank label followed by the bean's x values, so it has xList.length + 1
     * entries.
     */
    private LinkedList<String> xLabels = new LinkedList<String>();

    /**
     * Shared text paint for the tap label; handleTouch sets it blue for height and red for weight
     * before each use.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 身高轴最大长度 */
    private int heightMax = 150;
    /** 体重最大长度 */
    private int weightMax = 40;

    /**
     * Width of the x scale that the data points are spread across in buildSeries.
     */
    private int xRange = 100;

    private Context context;

    private BabyGrowth growth;

    /**
     * Setup runs entirely here, so the bean must already hold its lists when the view is created;
     * later changes to it are not picked up.
     */
    public BabyGrowthChartView(Context context, BabyGrowth growth) {
        super(context);
        this.context = context;
        this.growth = growth;
        initCharts();
    }

    /**
     * The lists must be filled before the setup methods pass them to the charts.
     */
    private void initCharts() {
        buildXLabels();
        buildSeries();
        setupHeightChart();
        setupWeightChart();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both charts get the same width and height so that their layers line up on the shared
        // canvas.
        heightChart.f(w, h);
        weightChart.f(w, h);
    }

    /**
     * 身高曲线图配置
     */
    private void setupHeightChart() {
        // Any exception is printed and logged, so a failure leaves the chart partly configured
        // instead of stopping construction.
        try {
            int[] barLnDefaultSpadding = getBarLnDefaultSpadding();
            int spadding = barLnDefaultSpadding[0];

            heightChart.a(spadding, barLnDefaultSpadding[1], barLnDefaultSpadding[2],
                    barLnDefaultSpadding[3]);

            heightChart.a(xLabels);
            heightChart.b(heightSeries);
            heightChart.f().b(heightMax);
            heightChart.f().a(0d);
            // Integer division gives a step of 150 / 10 = 15 on the height axis.
            heightChart.f().c(heightMax / 10);
            heightChart.a(xRange);
            heightChart.b(0d);
            // On screens 320 wide or narrower, the axis text is reduced to size 8.
            if (ResponseParser.getScreenWidth(context) <= 320) {
                heightChart.f().e().setTextSize(8);
            }
            heightChart.a(org.a.d.e.q.HORIZONTAL);

            heightChart.Q();// Y 轴显示刻度线和标签文字

            // The stroke widths and line colors read from this style below are copied onto the
            // weight chart as well.
            org.a.d.d.g defaultStyle = heightChart.F();
            // xy线条颜色
            heightChart.f().c().setColor(context.getResources().getColor(R.color.common_blue));
            heightChart.g().c().setColor(context.getResources().getColor(R.color.common_blue));
            // 刻度线条颜色
            heightChart.f().d().setColor(context.getResources().getColor(R.color.common_blue));
            heightChart.g().d().setColor(context.getResources().getColor(R.color.common_blue));
            // 文字颜色
            heightChart.f().e().setColor(context.getResources().getColor(R.color.common_blue));
            heightChart.g().e().setColor(context.getResources().getColor(R.color.common_blue));
            // 线条宽度
            heightChart.f().c().setStrokeWidth(defaultStyle.f().getStrokeWidth());
            heightChart.g().c().setStrokeWidth(defaultStyle.f().getStrokeWidth());

            // xy线条颜色
            heightChart.f().c().setColor(defaultStyle.f().getColor());
            heightChart.g().c().setColor(defaultStyle.f().getColor());
            // 刻度线条颜色
            heightChart.f().d().setColor(defaultStyle.f().getColor());
            heightChart.g().d().setColor(defaultStyle.f().getColor());

            // Wraps each label in parentheses, for example "3" becomes "(3)".
            heightChart.a(new ParenthesisLabelFormatter(this));

            heightChart.u();// 网格显示使能
            heightChart.c(10);
            heightChart.w();

            heightChart.W().a(org.a.d.e.l.Vertical);
            heightChart.a(true);// 放大，缩小功能使能
            heightChart.a(org.a.d.e.g.BEELINE);
            heightChart.X();
            heightChart.D().b();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, e.toString());
        }
    }

    /**
     * 体重曲线图配置
     */
    private void setupWeightChart() {
        // Mirrors setupHeightChart, but uses the weight list, a weight maximum of 40 and red as
        // its color.
        try {
            int[] barLnDefaultSpadding = getBarLnDefaultSpadding();
            int spadding = barLnDefaultSpadding[0];

            weightChart.a(spadding, barLnDefaultSpadding[1], barLnDefaultSpadding[2],
                    barLnDefaultSpadding[3]);

            weightChart.a(xLabels);
            weightChart.b(weightSeries);

            weightChart.Q();
            weightChart.f().b(weightMax);
            heightChart.f().a(0d);
            // Integer division gives a step of 40 / 10 = 4 on the weight axis.
            weightChart.f().c(weightMax / 10);
            weightChart.a(xRange);
            weightChart.b(0d);
            if (ResponseParser.getScreenWidth(context) <= 320) {
                weightChart.f().e().setTextSize(8);
            }
            weightChart.F().a();
            weightChart.a(org.a.d.e.q.HORIZONTAL);
            weightChart.f().c().setColor(Color.RED);
            weightChart.g().c().setColor(Color.RED);
            // 刻度线条颜色
            weightChart.f().d().setColor(Color.RED);
            weightChart.g().d().setColor(Color.RED);
            // 文字颜色
            weightChart.f().e().setColor(Color.RED);
            weightChart.g().e().setColor(Color.RED);
            // 线条宽度，沿用身高图的样式
            org.a.d.d.g defaultStyle = heightChart.F();
            weightChart.f().c().setStrokeWidth(defaultStyle.f().getStrokeWidth());
            weightChart.g().c().setStrokeWidth(defaultStyle.f().getStrokeWidth());

            // xy线条颜色
            weightChart.f().c().setColor(defaultStyle.f().getColor());
            weightChart.g().c().setColor(defaultStyle.f().getColor());
            // 刻度线条颜色
            weightChart.f().d().setColor(defaultStyle.f().getColor());
            weightChart.g().d().setColor(defaultStyle.f().getColor());

            // Right-aligns this axis's labels so the weight scale can sit apart from the height
            // scale.
            weightChart.f().a(Paint.Align.RIGHT);

            weightChart.u();// 网格显示使能
            weightChart.c(10);
            weightChart.w();

            weightChart.W().a(org.a.d.e.l.Vertical);
            weightChart.a(true);// 放大，缩小功能使能
            weightChart.a(org.a.d.e.g.BEELINE);
            weightChart.X();
            weightChart.D().b();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, e.toString());
        }
    }

    /**
     * 生成身高和体重的数据线条
     */
    private void buildSeries() {
        // With no x values, neither series is added, and both charts keep empty series lists.
        if (growth.xList == null || growth.xList.length == 0) {
            return;
        }

        /**
         * 身高信息设置
         */
        List<org.a.a.c> heightList = new ArrayList<org.a.a.c>();
        if (growth.heightList != null && growth.heightList.length > 0) {
            int num = growth.heightList.length;
            // Points are spaced evenly and the first starts one step in. With 4 heights, width is
            // 100 / 4 = 25, giving x values 25, 50, 75 and 100. With 3 heights, width is 33,
            // giving 33, 66 and 99. With more than 100 entries the integer width becomes 0, and
            // every point falls at x 0.
            int width = xRange / num;
            for (int i = 0; i < growth.heightList.length; i++) {
                org.a.a.c c = new org.a.a.c(width * i + width, ValidationUtils.toDouble(growth.heightList[i]));
                heightList.add(c);
            }
        }

        // The series is created even when no heights exist, so the chart then gets a series with
        // no points.
        org.a.a.e heightSerie = new org.a.a.e("身高", heightList,
                context.getResources().getColor(R.color.common_blue));
        heightSerie.e().setStrokeWidth(2);

        /**
         * 体重信息设置
         */

        List<org.a.a.c> weightList = new ArrayList<org.a.a.c>();
        if (growth.weightList != null && growth.weightList.length > 0) {
            int num = growth.weightList.length;
            // Uses the same spacing rule as the heights, worked out from the weight count alone.
            int width = xRange / num;
            for (int i = 0; i < growth.weightList.length; i++) {
                weightList.add(new org.a.a.c(width * i + width, ValidationUtils
                        .toDouble(growth.weightList[i])));
            }

        }

        org.a.a.e weightSerie = new org.a.a.e("饭体重", weightList, Color.RED);
        weightSerie.e().setStrokeWidth(2);

        heightSeries.add(heightSerie);
        weightSeries.add(weightSerie);

    }

    private void buildXLabels() {
        // The blank first label lines the bean's x values up with the points, which start one step
        // into the range.
        xLabels.add("");
        // A null xList leaves only the blank label. An empty array adds nothing after it.
        if (growth.xList == null) {
            return;
        }
        for (int i = 0; i < growth.xList.length; i++) {
            xLabels.add(growth.xList[i]);
        }
    }

    @Override
    public void drawCharts(Canvas canvas) {
        try {
            // Weight is drawn after height, so it paints over it. An exception is logged and
            // drawing stops for that frame.
            heightChart.t(canvas);
            weightChart.t(canvas);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    @Override
    public List<d_2> getCharts() {
        // Builds a new list on every call, with height first and weight second.
        List<d_2> list = new ArrayList<d_2>();
        list.add(heightChart);
        list.add(weightChart);
        return list;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view consumes the whole gesture. Only ACTION_UP leads to
        // handling.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handleTouch(event.getX(), event.getY());
        }
        return true;
    }

    private void handleTouch(float x, float y) {

        // The tap position is passed to the chart's helper before the zoom state is checked.
        if (heightChart.V()) {
            heightChart.W().a(x, y);
        }
        // When that flag is false, the only possible work is a redraw. Point lookup happens only
        // in the else branch.
        if (!heightChart.v()) {// 缩放功能禁止情况下，无视双击操作
            if (heightChart.V() && heightChart.W().b()) {
                invalidate();
            }
        } else {

            // 1.使能双击事件 2. 选中了一些数据点 ，然后 3.点中数据点上
            org.a.c.a.c p = heightChart.e(x, y);
            if (p != null) {
                // The returned value is used as an index into heightSeries. Because that list
                // holds at most one entry, only index 0 gets past this check. Any other value
                // returns here and skips the weight chart's handling too.
                if (p.f() >= this.heightSeries.size())
                    return;
                org.a.a.e ts = this.heightSeries.get(p.f());
                List<org.a.a.c> items = ts.h();
                // The second index picks the point inside the series. The iterator counts with j
                // until j matches it.
                int i = p.g();
                int j = 0;
                Iterator<org.a.a.c> iterator = items.iterator();
                while (iterator.hasNext()) {
                    org.a.a.c item = iterator.next();
                    if (i == j) {
                        Double x0 = item.a;
                        Double y0 = item.b;
                        float r = p.b();
                        heightChart.a(p.a(), r * 2);
                        heightChart.y().setStyle(Paint.Style.STROKE);
                        heightChart.y().setStrokeWidth(3);

                        // Since only series index 0 reaches this point, the red branch is the one
                        // taken.
                        if (p.f() >= 2) {
                            heightChart.y().setColor(Color.BLUE);
                        } else {
                            heightChart.y().setColor(Color.RED);
                        }

                        paint.setColor(Color.BLUE);
                        heightChart.z().b(p.a().x - 10, p.a().y - 15);
                        // The label shows the point's y value, for example " 身高:75.5" for a height
                        // of 75.5.
                        heightChart.z().b(" " + "身高:" + Double.toString(y0), paint);
                        heightChart.z().b().setAlpha(100);
                        heightChart.z().b().setColor(Color.GRAY);
                        heightChart.z().b().setTextSize(30);

                        invalidate();
                        // Stops after the height match, so the weight chart is still handled
                        // below.
                        break;
                    }
                    j++;
                }

            }

        }
        if (weightChart.V()) {
            weightChart.W().a(x, y);
        }
        if (!weightChart.v()) {// 缩放功能禁止情况下，无视双击操作
            if (weightChart.V() && weightChart.W().b()) {
                invalidate();
            }
        } else {

            // 1.使能双击事件 2. 选中了一些数据点 ，然后 3.点中数据点上
            org.a.c.a.c p = weightChart.e(x, y);
            if (p != null) {
                // Uses the same bound rule as the height branch. Here the return only ends the
                // weight handling.
                if (p.f() >= this.weightSeries.size())
                    return;
                org.a.a.e ts = this.weightSeries.get(p.f());
                List<org.a.a.c> items = ts.h();

                int i = p.g();
                int j = 0;
                Iterator<org.a.a.c> iterator = items.iterator();
                while (iterator.hasNext()) {
                    org.a.a.c item = iterator.next();
                    if (i == j) {
                        Double x0 = item.a;
                        Double y0 = item.b;
                        float r = p.b();
                        weightChart.a(p.a(), r * 2);
                        weightChart.y().setStyle(Paint.Style.STROKE);
                        weightChart.y().setStrokeWidth(3);
                        if (p.f() >= 2) {
                            weightChart.y().setColor(Color.BLUE);
                        } else {
                            weightChart.y().setColor(Color.RED);
                        }
                        paint.setColor(Color.RED);
                        weightChart.z().b(p.a().x - 10, p.a().y - 15);
                        weightChart.z().b(" 体重:" + Double.toString(y0), paint);
                        weightChart.z().b().setAlpha(100);
                        weightChart.z().b().setColor(Color.GRAY);
                        weightChart.z().b().setTextSize(30);
                        invalidate();
                        // Returns at once, because the weight chart is the last one handled.
                        return;
                    }
                    j++;
                }

            }
        }

    }
}
