/*
 * A vertical index strip that draws '#' and A–Z evenly down its height. A touch maps the finger's
 * y position to one of those letters and shows the letter in the overlay TextView. It then scrolls
 * the ListView to the position returned by the list adapter's SectionIndexer. Releasing the touch
 * hides the overlay. setListView and setTextView must be called before the first touch, and the
 * list's adapter must implement SectionIndexer.
 */
package com.garritor.smarttool.fastemail.ui.compose.contact.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 快速索引条
 */
public class SideBarView extends View{
    public ListView listView;
    public SectionIndexer indexer;
    /**
     * Holds 27 entries. Their order sets both where each letter is drawn and which letter a touch
     * height selects.
     */
    public static final char[] SECTION_LETTERS = {'#', 'A', 'B', 'C', 'D',
            'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
            'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    public TextView letterOverLay;

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        // Each letter gets an equal band of whole pixels. For a 540 px view, the band is 540 / 27
        // = 20 px, and letter i has its text baseline at (i + 1) * 20.
        int height = getHeight() / SECTION_LETTERS.length;
        int width = getWidth();

        for (int i = 0; i < SECTION_LETTERS.length; i++) {
            //参数设置
            paint.setColor(Color.GRAY);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(24f);
            //参数设置-结束

            //计算每个字母的位置
            float positionX = width / 2 - paint.measureText(String.valueOf(SECTION_LETTERS[i])) / 2;
            float positionY = i * height + height;

            canvas.drawText(String.valueOf(SECTION_LETTERS[i]), positionX, positionY, paint);
            // The paint is cleared after each letter, which is why every setting is reapplied at
            // the top of the loop.
            paint.reset();//清除画笔属性
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        //获取高度比例
        float percent = (int)event.getY() / (float)getHeight();
        int index = (int)(percent * SECTION_LETTERS.length);

        // A drag above or below the strip gives an out-of-range index, so it is clamped to the
        // first or last letter.
        if (index >= SECTION_LETTERS.length) {
            index = SECTION_LETTERS.length - 1;
        } else if (index < 0) {
            index = 0;
        }

        // Only down and move events show and update the overlay; up, cancel and any other action
        // hide it.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            letterOverLay.setVisibility(View.VISIBLE);
            letterOverLay.setText(String.valueOf(SECTION_LETTERS[index]));
            if (indexer == null){
                indexer = (SectionIndexer) listView.getAdapter();
            }
            // The letter's char value is passed as the section. A result of -1 leaves the list
            // where it is.
            int position = indexer.getPositionForSection(SECTION_LETTERS[index]);
            if (position == -1){
                return true;
            }
            listView.setSelection(position);
        } else {
            letterOverLay.setVisibility(View.INVISIBLE);
        }
        // Always consumes the event so that later move and up events keep arriving here.
        return true;
    }

    public void setListView(ListView list) {
        listView = list;
        // The list may have no adapter yet, leaving indexer null until onTouchEvent fetches it.
        indexer = (SectionIndexer) list.getAdapter();
    }

    public void setTextView(TextView letterOverLay) {
        this.letterOverLay = letterOverLay;
    }
}
