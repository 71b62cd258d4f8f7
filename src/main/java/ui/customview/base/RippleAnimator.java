package ui.customview.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

public final class RippleAnimator {

    public static final Interpolator INTERPOLATOR = RippleInterpolators.DEFAULT;

    public View parent;

    public final Paint paint = new Paint();

    public final Rect bounds = new Rect();

    public RectF clipRect = new RectF();

    public int firstColor;
    public int secondColor;
    public int thirdColor;
    public int fourthColor;

    /**
     * Pull progress 0..1 shown as a circle while idle; start of the 1000 ms fade-out, 0 when none.
     */
    public float triggerPercentage;
    public long finishTime;

    public float radius;

    public long duration;

    public long startTime;
    public boolean running;

    /**
     * Constructs a ripple aimator object for the given target view.
     */
    public RippleAnimator(View target) {
        this.parent = target;

        // Default colours are black with falling alpha: 0xb3 (179/255, about 70%), 0x80 (50%),
        // 0x4d (30%) and 0x1a (10%).
        this.firstColor = 0xb3000000;
        this.secondColor = 0x80000000;
        this.thirdColor = 0x4d000000;
        this.fourthColor = 0x1a000000;
    }

    /**
     * Draws a single frame of the ripple effect.
     */
    public final void drawCircle(Canvas canvas, float cx, float cy, int color, float t) {
        // The canvas moves to (cx, cy) and scales by the interpolated t. A circle of radius cx is
        // then drawn at the new origin, so an interpolation of 0.5 with cx = 40 draws radius 20.
        paint.setColor(color);
        // save/restore keeps the translate and scale from reaching later draws.
        canvas.save();
        canvas.translate(cx, cy);
        float v = INTERPOLATOR.getInterpolation(t);
        canvas.scale(v,v);
        canvas.drawCircle(0, 0, cx, paint);
        canvas.restore();
    }

}
