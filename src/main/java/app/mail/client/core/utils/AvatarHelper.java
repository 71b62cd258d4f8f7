/*
 * Static UI helpers shared across screens, with two pieces of process-wide state: one shared click
 * Animation and the last accepted tap time. Letter avatars come from LetterDrawable, which fixes
 * its letter and colour from the name at construction and scales both to its bounds when drawn.
 * Images load through Glide, with a string source for remote and content paths and a File
 * otherwise.
 */
package app.mail.client.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * View helpers: letter avatars, image loading, text style, keyboard, quick-tap guard, menu item
 * visibility and dialog showing.
 */
public class AvatarHelper {

    /** Short blink played on a tapped view. */
    public static final Animation clickAnimation = createClickAnimation();

    /** Time of the last tap let through by isFastClick. */
    public static long lastClickTime;

    /** Background colours of letter avatars; a name always gets the same one. */
    public static final int[] LETTER_COLORS = {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65,
            0xFFA1887F, 0xFF90A4AE
    };

    /**
     * Alpha goes from 1 to 0.4 in 100 ms, then repeats once in reverse, so one blink takes about
     * 200 ms and ends back at full opacity.
     */
    public static Animation createClickAnimation() {
        AlphaAnimation blink = new AlphaAnimation(1f, 0.4f);
        blink.setDuration(100);
        blink.setRepeatCount(1);
        blink.setRepeatMode(Animation.REVERSE);
        return blink;
    }

    // ---------------------------------------------------------------- quick taps

    /**
     * True for a tap within 500 ms of the last one let through (which is then ignored).
     */
    public static boolean isFastClick() {
        // Example: taps at 1000, 1300 and 1600 ms. The first passes and sets lastClickTime to
        // 1000; 1300 is 300 later, so it is fast; 1600 is 600 after the last accepted tap, so it
        // passes. Rejected taps never move lastClickTime.
        long now = System.currentTimeMillis();
        // Math.abs also counts a clock that moved back by less than 500 ms as a fast tap.
        if (Math.abs(now - lastClickTime) < 500) return true;
        lastClickTime = now;
        return false;
    }

    // ---------------------------------------------------------------- visibility

    /**
     * Shows or hides each non-null menu item.
     */
    public static void setVisible(boolean visible, MenuItem... items) {
        // Covers an explicit null array; null entries are skipped in the loop.
        if (items == null) return;
        for (MenuItem item : items) {
            if (item != null) item.setVisible(visible);
        }
    }

    // ---------------------------------------------------------------- keyboard and dialogs

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token for the call below.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the dialog fragment under the tag, unless the activity is going away.
     */
    public static void showDialog(FragmentActivity activity, DialogFragment dialog, String tag) {
        // The dialog itself is not null-checked, so it must be non-null.
        if (activity == null || activity.isFinishing()) return;
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    // ---------------------------------------------------------------- text

    /**
     * The app's text face (sans-serif) on each text view, keeping its bold/italic style.
     */
    public static void applyTextStyle(TextView... views) {
        // Unlike setVisible, the array itself is not null-checked; only null entries are skipped.
        for (TextView view : views) {
            if (view == null) continue;
            Typeface current = view.getTypeface();
            // A view with no typeface gets normal style.
            int style = current != null ? current.getStyle() : Typeface.NORMAL;
            view.setTypeface(Typeface.create(Typeface.SANS_SERIF, style));
        }
    }

    // ---------------------------------------------------------------- images and avatars

    /**
     * Loads a local image file (or url) into the view.
     */
    public static void loadImage(Context context, String path, ImageView view) {
        if (context == null || view == null || path == null) return;
        // Paths starting with http (which includes https) or content: go to Glide as strings; any
        // other path is wrapped as a local File.
        Object source = path.startsWith("http") || path.startsWith("content:") ? path : new File(path);
        Glide.with(context).load(source).into(view);
    }

    /**
     * A round coloured badge with the first letter of the name.
     */
    public static Drawable createLetterDrawable(String name) {
        return new LetterDrawable(name);
    }

    public static void setLetterAvatar(ImageView view, String name) {
        if (view == null) return;
        view.setImageDrawable(createLetterDrawable(name));
    }

    public static void showLetterAvatar(ImageView view, String name) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        setLetterAvatar(view, name);
    }

    /**
     * Draws a filled circle with a centred white letter.
     */
    public static class LetterDrawable extends Drawable {
        public final String letter;
        public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public LetterDrawable(String name) {
            String trimmed = name == null ? "" : name.trim();
            // Example: " anna " trims to "anna" and gives "A"; null or blank gives "?".
            letter = trimmed.isEmpty() ? "?" : trimmed.substring(0, 1).toUpperCase(Locale.getDefault());
            // The remainder is taken before abs, so its magnitude is always below the array length
            // and the index stays in 0 to 13. Null and blank names hash "" to 0 and always get the
            // first colour.
            circlePaint.setColor(LETTER_COLORS[Math.abs(trimmed.hashCode() % LETTER_COLORS.length)]);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The shorter side is used, so the circle fits non-square bounds; the text size below
            // is half of it.
            float size = Math.min(bounds.width(), bounds.height());
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), size / 2f, circlePaint);
            textPaint.setTextSize(size / 2f);
            // Shifting by half of ascent plus descent centres the glyph vertically. Example:
            // ascent -40 and descent 10 put the baseline 15 px below the centre.
            float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(letter, bounds.exactCenterX(), y, textPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            // Reported size for layouts that size themselves to the drawable; draw scales to
            // whatever bounds it is given.
            return 96;
        }

        @Override
        public int getIntrinsicHeight() {
            return 96;
        }

        @Override
        public void setAlpha(int alpha) {
            circlePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // Only the circle takes the filter; the letter stays white.
            circlePaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the area outside the circle is left undrawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
