/*
 * Modal progress dialog that cannot be cancelled and shows a ProgressWheel with a percent label.
 * Progress is stored as degrees from 0 to 360 and pushed to the wheel whenever the wheel exists.
 */
package com.synerex.kids.certificate.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.synerex.kids.certificate.R;

/**
 * 进度条加载框
 */
public class LoadingDialog2 extends Dialog {

    private String message;
    private int progress;
    private ProgressWheel progressWheel;

    public LoadingDialog2(Context context, int theme) {
        // Always uses R.style.loading_dialog. The theme argument is not passed on.
        super(context, R.style.loading_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wheel_progress_dialog, null);
        progressWheel = (ProgressWheel)view.findViewById(R.id.progress);
        setContentView(view);
        // The wheel only exists once this has run. Before that, setProgress just stores the value.
        progressWheel.setText("0%");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets to 0 so that the next show() starts from an empty wheel.
        setProgress(0);
    }

    public LoadingDialog2 setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Reapplies the stored degrees, covering any setProgress call made before the wheel was
        // created.
        progressWheel.setProgress(this.progress);
    }

    public LoadingDialog2 setProgress(int progress) {
        // Clamps to 0–100, then converts to degrees: 50 gives 180 and 33 gives 11880 / 100 = 118.
        // Values of 150 or -5 are treated as 100 or 0.
        progress = (progress < 0 ? 0 : progress);
        progress = (progress <= 100 ? progress : 100);
        int degree = progress * 360 / 100;
        this.progress = degree;
        if(progressWheel != null) {
            progressWheel.setProgress(degree);
            progressWheel.setText(progress+"%");
        }

        return this;
    }
}
