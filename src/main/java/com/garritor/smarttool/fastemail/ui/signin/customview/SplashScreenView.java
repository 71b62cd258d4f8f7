/*
 * Provides a clickable overlay that inflates a progress layout and steps its status text through a
 * fixed sequence on a timer. startProgressTimer(true) resets stage and runs a 12-second countdown
 * that ticks every 2 seconds. On each tick the text for the current stage is chosen, and
 * advanceStatus increments stage, so later ticks fall through to the waiting message. Any running
 * timer is cancelled before a new one starts and when the view leaves the window.
 */
package com.garritor.smarttool.fastemail.ui.signin.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.R;

public class SplashScreenView extends RelativeLayout {
    public View progressView;
    public LayoutInflater inflater;
    public TextView statusText;
    public CountDownTimer timer;
    public int stage;
    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        // A clickable view consumes touches, so taps on the overlay do not reach the views beneath
        // it.
        setClickable(true);
        progressView = inflater.inflate(R.layout.splash_progress_layout, this, true);
        statusText = progressView.findViewById(R.id.tv_status);
    }
    public void startProgressTimer(boolean visible) {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        // Passing false only stops the current timer and leaves the last status text showing.
        if (!visible) return;
            stage = 0;
        timer = new CountDownTimer(12000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getVisibility() == VISIBLE) {
                    // Example: the first tick shows the connecting text and moves stage from 0 to
                    // 1. Ticks at stage 4 or higher all use the default waiting text.
                    switch (stage) {
                        case 0:
                            advanceStatus(R.string.status_connecting);
                            break;
                        case 1:
                            advanceStatus(R.string.status_authenticating);
                            break;
                        case 2:
                            advanceStatus(R.string.status_checking_credentials);
                            break;
                        case 3:
                            advanceStatus(R.string.status_still_checking);
                            break;
                        default:
                            advanceStatus(R.string.status_please_waiting);
                            break;
                    }
                } else {
                    // While the view is hidden, a tick only sets the waiting text and stage does
                    // not advance. The timer keeps running until its 12 seconds are up.
                    onFinish();
                }
            }
            @Override
            public void onFinish() {
                statusText.setText(getContext().getString(R.string.status_please_waiting));
            }
        };
         timer.start();
    }
    public void advanceStatus(int id) {
        statusText.setText(getContext().getString(id));
        stage++;
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
