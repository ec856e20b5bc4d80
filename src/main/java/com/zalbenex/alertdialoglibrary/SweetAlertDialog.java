/*
 * Keeps every setting in fields and copies them into the views through applyType, applyTexts and
 * applyCustomView. Those three return at once while the views are null, that is before onCreate,
 * which runs on the first show() and then calls all three, so earlier settings apply then and
 * later ones apply straight away. One onClick serves both buttons, telling them apart by identity.
 */
package com.zalbenex.alertdialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.R;

/**
 * Alert dialog with an icon by type, a title, a text, an optional view of the caller's, and a
 * confirm and an optional cancel button. Types: 0 plain (no icon), 1 error, 2 success, 3 warning,
 * 5 the caller's own view (no icon). The setters return the dialog so calls can be chained, and
 * work before and after show(), so an open dialog can be re-skinned (changeAlertType). A button
 * with a listener calls it and leaves closing to the listener; a button without one closes the
 * dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    /**
     * Any other value, such as 0 or 5, falls to the no-icon branch in applyType.
     */
    private static final int ERROR_TYPE = 1;
    private static final int SUCCESS_TYPE = 2;
    private static final int WARNING_TYPE = 3;

    private int alertType;
    private String titleText;
    private String contentText;
    private String confirmText;
    private String cancelText;
    /**
     * False by default, so the cancel button stays hidden until showCancelButton(true).
     */
    private boolean showCancel;
    private View customView;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    /**
     * Null until onCreate; the apply methods treat iconView, titleView and customContainer as the
     * sign that the views exist.
     */
    private TextView iconView;
    private TextView titleView;
    private TextView contentView;
    private FrameLayout customContainer;
    private Button confirmButton;
    private Button cancelButton;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        this.confirmText = context.getString(R.string.determine);
        this.cancelText = context.getString(R.string.cancel);
        // The back key cancels the dialog; a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);
        iconView = (TextView) findViewById(R.id.sweet_icon);
        titleView = (TextView) findViewById(R.id.sweet_title);
        contentView = (TextView) findViewById(R.id.sweet_content);
        customContainer = (FrameLayout) findViewById(R.id.sweet_custom_view);
        confirmButton = (Button) findViewById(R.id.sweet_confirm_button);
        cancelButton = (Button) findViewById(R.id.sweet_cancel_button);
        // Both buttons report to this dialog's onClick.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        applyType();
        applyTexts();
        applyCustomView();
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        applyTexts();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        applyTexts();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        applyTexts();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        applyTexts();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        applyTexts();
        return this;
    }

    /**
     * Not copied into the views: onClick reads the listener at click time, so it can be changed at
     * any moment.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCustomView(View view) {
        customView = view;
        applyCustomView();
        return this;
    }

    /**
     * Re-skins the dialog with another type's icon.
     */
    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        applyType();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v == cancelButton) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    private void applyType() {
        // Before onCreate the type is only stored, and onCreate applies it.
        if (iconView == null) {
            return;
        }
        int glyph;
        int color;
        switch (alertType) {
            case ERROR_TYPE:
                glyph = R.string.sweet_icon_error;
                color = R.color.sweet_error;
                break;
            case SUCCESS_TYPE:
                glyph = R.string.sweet_icon_success;
                color = R.color.sweet_success;
                break;
            case WARNING_TYPE:
                glyph = R.string.sweet_icon_warning;
                color = R.color.sweet_warning;
                break;
            default:
                // Plain and custom-view dialogs have no icon.
                iconView.setVisibility(View.GONE);
                return;
        }
        iconView.setVisibility(View.VISIBLE);
        iconView.setText(glyph);
        // getColor resolves the colour resource to an ARGB value for the background.
        iconView.setBackgroundColor(getContext().getResources().getColor(color));
    }

    private void applyTexts() {
        // titleView stands for all the text views and buttons, as onCreate sets them together.
        if (titleView == null) {
            return;
        }
        setTextOrHide(titleView, titleText);
        setTextOrHide(contentView, contentText);
        // Labels default to the determine and cancel strings read in the constructor; a null label
        // shows empty.
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    private void applyCustomView() {
        if (customContainer == null) {
            return;
        }
        // Cleared first so a new view, or null, replaces the old one instead of stacking.
        customContainer.removeAllViews();
        if (customView == null) {
            customContainer.setVisibility(View.GONE);
            return;
        }
        // A view can have only one parent and addView throws for a view already attached, so it is
        // detached first.
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        customContainer.addView(customView);
        customContainer.setVisibility(View.VISIBLE);
    }

    private static void setTextOrHide(TextView view, String text) {
        // Null and empty text hide the view entirely, so an unset title takes no space.
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }
}
