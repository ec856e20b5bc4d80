/*
 * A vertical wheel-style picker that draws items around the view's centre. The selected item sits
 * in the middle, and text size and alpha fall off with distance from the centre. A drag shifts
 * every row by offsetY. Each time that shift passes half a row spacing, the selection moves by one
 * index and offsetY is pulled back by a full spacing. On release, a TimerTask sends a message to
 * handler every 10 ms until the next press cancels it.
 */
package com.synerex.kids.certificate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MySelectView extends View {
    private float maxTextSize = 30;//最大文字
    private float minTextSize = 15;
    private float maxAlpha = 255;//最大不透明度
    private float minAlpha = 120;//最小不透明度
    private OnSelectListener listener;//选择监听
    private Timer timer;//计时器
    private int selectedIndex;//选中的索引
    private List<String> items;//数据集合
    private Paint textPaint;//文字画笔
    private float lastTouchY;//最后一次触摸的Y
    /**
     * This colour has no alpha byte, but drawItems and drawItem call setAlpha on textPaint before
     * each draw, so the text still shows.
     */
    private int textColor = 0x333333;//文字颜色
    /**
     * Non-null only while release ticks are scheduled; every press and every new release cancels
     * it first.
     */
    ScrollTask scrollTask;//滚动任务
    /**
     * Pixel shift of all rows from the dragging finger; onTouchMove folds it back whenever it
     * passes half a row spacing.
     */
    float offsetY = 0;//移动距离
    private int viewHeight;//控件高
    private int viewWidth;//控件宽
    /**
     * Drawing waits for this flag so that viewHeight and viewWidth are known.
     */
    private boolean measured = false;

    /**
     * Target of the ScrollTask ticks; how it reacts is defined in FlingHandler.
     */
    Handler handler = new FlingHandler(MySelectView.this);

    /**
     * 滚动类
     */
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        /**
         * Runs on the Timer's own thread and draws nothing; it only sends an empty message to the
         * handler on each tick.
         */
        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }

    public MySelectView(Context context) {
        super(context);
        init();
    }

    public MySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 设置选择监听
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 通知选择器
     */
    final void notifySelect() {
        if (listener != null && items != null && items.size() > 0
                && items.size() >= selectedIndex) {
            listener.onSelect(items.get(selectedIndex), selectedIndex);
            Log.e("SelectView:", selectedIndex + "   " + items.get(selectedIndex));
        } else if (listener != null) {
            listener.onSelect("", -1);
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<String> items) {
        this.items = items;
        // The middle item becomes selected: 5 items give index 2, and 4 items also give 2. The
        // list passed in must not be null.
        selectedIndex = items.size() / 2;
        notifySelect();
        invalidate();
    }

    /**
     * 设置选择的索引
     */
    public void setSelected(int selected) {
        // Sets the index without a range check, without notifying the listener and without a
        // redraw, so the caller must pass a valid index.
        selectedIndex = selected;
    }

    /**
     * 选择移动到下一位
     */
    private void selectNext() {
        int listSize = items.size();
        selectedIndex++;
        // Adding listSize before the modulo keeps the result non-negative and wraps it; with 5
        // items, index 4 becomes 5+5=10, and 10%5=0.
        selectedIndex += listSize;
        selectedIndex %= listSize;
    }

    /**
     * 选择移动到上一位
     */
    private void selectPrevious() {
        int listSize = items.size();
        selectedIndex--;
        // Wraps from the first item to the last: with 5 items, 0 becomes -1+5=4, and 4%5=4.
        selectedIndex += listSize;
        selectedIndex %= listSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Sizes are cached here because drawItems reads them on every frame.
        measured = true;
        invalidate();
    }

    /**
     * 初始化
     */
    private void init() {
        timer = new Timer();
        items = new ArrayList<String>();
        // 创建一个绘制文字的画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {

            drawItems(canvas);
        }
    }

    /**
     * 画项目
     *
     * @param canvas 画布
     */
    private void drawItems(Canvas canvas) {
        if (items == null || items.size() == 0) {//数据为空
            return;
        }
        // r is a quarter of the view height; with viewHeight 200, r is 50, so any row 50 px or
        // more from the centre is drawn at size 15 and alpha 120.
        float scale = computeScale(viewHeight / 4f, offsetY);//当前缩放
        float size = (maxTextSize - minTextSize) * scale + minTextSize;//当前文字大小
        textPaint.setTextSize(size);//设置字体大小
        textPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));//设置不透明度
        float x = (float) (viewWidth / 2.0);//绘图起始位置x
        float y = (float) (viewHeight / 2.0 + offsetY);//绘图起始位置y
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();//测量字体大小
        // top is negative and bottom positive, so subtracting their midpoint centres the glyphs on
        // y instead of resting them on it.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));//baseline
        // 绘制文字
        canvas.drawText(items.get(selectedIndex), x, baseline, textPaint);
        // 绘制选中项上面的项目
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        // 绘制选中项下面的项目
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * 绘制项目
     *
     * @param canvas    画布
     * @param indexOffset index偏移
     * @param offsetSign 偏移符号
     */
    private void drawItem(Canvas canvas, int indexOffset, int offsetSign) {
        // Row i sits i spacings of 42 px (15*1.4*2) away, shifted by offsetY. For example, i=1
        // above with offsetY 10 gives d=32 and y=centre-32, so the row moves down by 10 together
        // with the centre row.
        float d = minTextSize * 1.4f * 2 * indexOffset + offsetSign * offsetY;//计算偏移距离
        float scale = computeScale(viewHeight / 4f, d);//缩放
        float size = (maxTextSize - minTextSize) * scale + minTextSize;//文字大小
        textPaint.setTextSize(size);//设置文字大小
        textPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));//不透明度
        float y = (float) (viewHeight / 2.0 + offsetSign * d);//Y
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();//字体测量
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));//baseline
        canvas.drawText(items.get(selectedIndex + offsetSign * indexOffset),
                (float) (viewWidth / 2.0), baseline, textPaint);
    }

    /**
     * 计算缩放 d: -r~r
     *
     * @return 0 ~ 1 ~ 0, 开口向下的抛物线
     */
    private float computeScale(float r, float d) {
        // Computes 1-(d/r)^2, cut off at 0. d=0 gives 1 (size 30, alpha 255); d=42 with r=50 gives
        // 0.2944 (size about 19.4, alpha 159).
        float value = (float) (1 - Math.pow(d / r, 2));
        if (value < 0) {
            value = 0;
        }
        return value;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        // Returning true for every event keeps MOVE and UP coming after DOWN.
        return true;
    }

    /**
     * 触摸按下
     *
     * @param event 事件
     */
    private void onTouchDown(MotionEvent event) {
        if (scrollTask != null) {
            // A new press stops any release ticks, so they no longer move rows under the finger.
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * 触摸移动
     *
     * @param event 事件
     */
    private void onTouchMove(MotionEvent event) {
        // The empty-list guard also keeps selectNext and selectPrevious from taking a modulo by
        // zero.
        if (items.size() == 0) {//数据为空
            return;
        }
        float move = event.getY() - lastTouchY;//移动距离
        offsetY += move;//偏移量
        // The threshold is half a row, 21 px with minTextSize 15. For example, offsetY 25 selects
        // the previous item and becomes 25-42=-17, so the new centre row stays under the finger.
        if (offsetY > minTextSize * 1.4f * 2 / 2) {//移动超过，移动索引
            selectPrevious();
            offsetY -= minTextSize * 1.4f * 2;
        } else if (offsetY < -1 * minTextSize * 1.4f * 2 / 2) {
            selectNext();
            offsetY += minTextSize * 1.4f * 2;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    /**
     * 触摸抬起
     *
     * @param event 事件
     */
    private void onTouchUp(MotionEvent event) {
        // A release with practically no shift just clears it and schedules no ticks.
        if (Math.abs(offsetY) < 0.0001) {
            offsetY = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(handler);
        // The first tick fires at once, then one every 10 ms on the Timer thread until cancelled.
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * 选择接口
     *
     */
    public interface OnSelectListener {
        /**
         * 选择
         *
         * @param text 字符串
         */
        void onSelect(String text, int index);
    }

}
