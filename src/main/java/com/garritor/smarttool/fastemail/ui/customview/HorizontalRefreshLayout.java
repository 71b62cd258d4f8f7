/*
 * Draws a thin refresh indicator whose state lives in a RippleAnimator shared by all methods.
 * setRefreshing records a start or finish time, flips the animator's running flag and asks for a
 * redraw. draw reads that state each frame. When idle it shows only a pull circle sized by
 * triggerPercentage. While running it cycles coloured circles over a 2000 ms period, and while
 * finishing it clears a growing centre strip for 1000 ms before resetting finishTime to 0.
 * onLayout fills the animator's bounds, which draw clips to and measures, so drawing relies on
 * layout having run.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.core.view.ViewCompat;

import ui.customview.base.RippleAnimator;

/**
 * Thin horizontal progress bar drawn as expanding coloured circles.
 */
public class HorizontalRefreshLayout extends View {
    /**
     * Single-entry attribute list, so obtainStyledAttributes returns android:enabled at index 0.
     */
    public static final int[] enabledAttrs = new int[]{
            android.R.attr.enabled
    };
    public RippleAnimator progressAnimator;
    /**
     * Indicator height in pixels: 4dp scaled by density, e.g. 12 px at density 3.0; onLayout
     * copies it into the bounds bottom.
     */
    public int layoutHeight;
    public boolean refreshing = false;

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clearing this flag makes the draw override run even when the view has no background.
        setWillNotDraw(false);
        progressAnimator = new RippleAnimator(this);
        float density = getResources().getDisplayMetrics().density;
        layoutHeight = (int) (4f * density);

        final TypedArray a = context.obtainStyledAttributes(attrs, enabledAttrs);
        // Defaults to enabled when the attribute is absent.
        boolean enabled = a.getBoolean(0, true);
        setEnabled(enabled);
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        RippleAnimator helper = this.progressAnimator;
        int width = helper.bounds.width();
        int height = helper.bounds.height();
        int cx = width / 2;
        int cy = height / 2;
        // The save comes before clipping so every exit, including the early return below, can
        // restore to this count.
        int saveCount = canvas.save();
        canvas.clipRect(helper.bounds);
        // Idle means not running and no finish in progress; finishTime drops back to 0 once a
        // finish animation completes.
        if (!helper.running && helper.finishTime <= 0L) {
            // Idle: only the pull trigger circle is shown
            float triggerPercentage = helper.triggerPercentage;
            // The radius scales with triggerPercentage up to half the width, so 0.5 on a 400 px
            // wide view gives a 100 px radius.
            if (triggerPercentage > 0.0F && triggerPercentage <= 1.0) {
                helper.paint.setColor(helper.firstColor);
                float halfWidth = cx;
                canvas.drawCircle(halfWidth, cy, helper.triggerPercentage * halfWidth, helper.paint);
            }
        } else {
            long now = AnimationUtils.currentAnimationTimeMillis();
            long elapsed = now - helper.startTime;
            // Each 2000 ms cycle maps to progress 0..100; e.g. 3500 ms elapsed gives iteration 1
            // and rawProgress 1500 / 20 = 75.
            long iterationTime = elapsed % 2000L;
            long iterations = elapsed / 2000L;
            float rawProgress = iterationTime / 20.0F;
            boolean drawTriggerWhileFinishing;
            if (!helper.running) {
                long finishElapsed = now - helper.finishTime;
                // After 1000 ms of finishing, finishTime is reset to 0 so later frames take the
                // idle path, and no further invalidation is posted.
                if (finishElapsed >= 1000L) {
                    helper.finishTime = 0L;
                    canvas.restoreToCount(saveCount);
                    return;
                }
                // Finishing: clear an expanding area from the centre
                float finishProgress = finishElapsed % 1000L / 10.0F / 100.0F;
                // finishProgress runs from 0 to 1 over the 1000 ms, e.g. 400 ms gives 0.4; the
                // interpolated value sets the half-width of the cleared strip.
                float halfWidth = cx;
                float clearRadius = RippleAnimator.INTERPOLATOR.getInterpolation(finishProgress) * halfWidth;
                helper.clipRect.set(halfWidth - clearRadius, 0.0F, halfWidth + clearRadius, height);
                // Content drawn into this alpha-0 layer over the centre strip composites as fully
                // transparent, so the strip looks cleared while the outer parts stay visible.
                canvas.saveLayerAlpha(helper.clipRect, 0, 0);
                drawTriggerWhileFinishing = true;
            } else {
                drawTriggerWhileFinishing = false;
            }
            // After the first cycle, the background is the colour whose circle has just reached
            // full size, e.g. secondColor from 50, when its circle finishes growing.
            if (iterations == 0L) {
                // During the first cycle no circle has finished growing yet, so the base stays
                // firstColor.
                canvas.drawColor(helper.firstColor);
            } else if (rawProgress >= 0.0F && rawProgress < 25.0F) {
                canvas.drawColor(helper.fourthColor);
            } else if (rawProgress >= 25.0F && rawProgress < 50.0F) {
                canvas.drawColor(helper.firstColor);
            } else if (rawProgress >= 50.0F && rawProgress < 75.0F) {
                canvas.drawColor(helper.secondColor);
            } else {
                canvas.drawColor(helper.thirdColor);
            }
            if (rawProgress >= 0.0F && rawProgress <= 25.0F) {
                // Each circle grows over 50 progress units (1000 ms). The firstColor circle spans the
                // cycle boundary: it reaches 0.5 at 100 and goes on from 0.5 to 1.0 over 0..25 of
                // the next cycle.
                helper.drawCircle(canvas, cx, cy, helper.firstColor, (rawProgress + 25.0F) * 2.0F / 100.0F);
            }
            if (rawProgress >= 0.0F && rawProgress <= 50.0F) {
                // secondColor grows from 0 at progress 0 to 1.0 at 50; e.g. progress 20 gives 20 *
                // 2 / 100 = 0.4.
                helper.drawCircle(canvas, cx, cy, helper.secondColor, rawProgress * 2.0F / 100.0F);
            }
            if (rawProgress >= 25.0F && rawProgress <= 75.0F) {
                helper.drawCircle(canvas, cx, cy, helper.thirdColor, (rawProgress - 25.0F) * 2.0F / 100.0F);
            }
            if (rawProgress >= 50.0F && rawProgress <= 100.0F) {
                helper.drawCircle(canvas, cx, cy, helper.fourthColor, (rawProgress - 50.0F) * 2.0F / 100.0F);
            }
            if (rawProgress >= 75.0F && rawProgress <= 100.0F) {
                // A second firstColor circle starts at 75 and reaches 0.5 at 100, and the first
                // branch continues it in the next cycle.
                helper.drawCircle(canvas, cx, cy, helper.firstColor, (rawProgress - 75.0F) * 2.0F / 100.0F);
            }
            // Only while finishing: restoring drops the transparent layer and clip, then the
            // trigger circle is drawn on top under a fresh clip.
            if (helper.triggerPercentage > 0.0F && drawTriggerWhileFinishing) {
                canvas.restoreToCount(saveCount);
                saveCount = canvas.save();
                canvas.clipRect(helper.bounds);
                helper.paint.setColor(helper.firstColor);
                float halfWidth = cx;
                canvas.drawCircle(halfWidth, cy, helper.triggerPercentage * halfWidth, helper.paint);
            }
            // Asks for the next frame, which keeps the animation going until the finish path
            // returns early.
            ViewCompat.postInvalidateOnAnimation(helper.parent);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Ignores the passed edges and uses the current width; the bounds height is layoutHeight,
        // not the measured height.
        final int width = getWidth();
        Rect bounds = progressAnimator.bounds;
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = layoutHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A call with the current value does nothing. Starting resets the trigger circle and records
     * startTime. Stopping records finishTime, which draw uses for the 1000 ms fade-out.
     * postInvalidate allows a call from off the UI thread.
     */
    public void setRefreshing(boolean shouldShowProgress) {
        if (refreshing != shouldShowProgress) {
            refreshing = shouldShowProgress;
            if (refreshing) {
                RippleAnimator helper = progressAnimator;
                if (!helper.running) {
                    helper.triggerPercentage = 0.0F;
                    helper.startTime = AnimationUtils.currentAnimationTimeMillis();
                    helper.running = true;
                    helper.parent.postInvalidate();
                }
                Log.e("Progress", "Start" + refreshing);
            } else {
                RippleAnimator helper = progressAnimator;
                if (helper.running) {
                    helper.triggerPercentage = 0.0F;
                    helper.finishTime = AnimationUtils.currentAnimationTimeMillis();
                    helper.running = false;
                    helper.parent.postInvalidate();
                }
                Log.e("Progress", "Stop" + refreshing);
            }
        }
    }
}
