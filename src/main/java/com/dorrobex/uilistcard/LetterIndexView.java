package com.dorrobex.uilistcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar: A to Z, then "#", one above the other. Touching a letter highlights it, shows
 * it in the centre popup and hands it to UpdateListView; lifting the finger hides the popup.
 */
public class LetterIndexView extends View {

    /**
     * Receives the touched letter, so the list can scroll to its section.
     */
    public interface UpdateListView {
        void updateListView(String currentChar);
    }

    /**
     * 27 entries. The band arithmetic in onDraw and onTouchEvent depends on this count.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextViewDialog;
    private UpdateListView mUpdateListView;
    // The highlighted letter's index in LETTERS, or -1 for none.
    private int mSelected = -1;
    /**
     * -1, or any value of 0 or less, keeps whatever height layout measures.
     */
    private int mIndexViewHeight = -1;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextViewDialog(TextView textViewDialog) {
        mTextViewDialog = textViewDialog;
    }

    public void setUpdateListView(UpdateListView updateListView) {
        mUpdateListView = updateListView;
    }

    /**
     * Highlights the letter whose character code is section, as ContactsListAdapter numbers its
     * sections; a code of no letter, such as -1, highlights none.
     */
    public void updateLetterIndexView(int section) {
        int selected = -1;
        for (int i = 0; i < LETTERS.length; i++) {
            // The section is compared as a char code: 'A' is 65, '#' is 35.
            if (LETTERS[i].charAt(0) == section) {
                selected = i;
            }
        }
        // Redraws only when the highlight changes, so repeated scroll callbacks for one section
        // cost nothing.
        if (selected != mSelected) {
            mSelected = selected;
            invalidate();
        }
    }

    /**
     * Sets the bar's height in pixels; the letters share it evenly.
     */
    public void setIndexViewHeight(int height) {
        mIndexViewHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mIndexViewHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), mIndexViewHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal band; a 270 px bar gives 10 px per letter.
        float letterHeight = (float) getHeight() / LETTERS.length;
        // The text is the smaller of 80% of a band and 60% of the bar's width.
        mPaint.setTextSize(Math.min(letterHeight * 0.8f, getWidth() * 0.6f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mSelected ? Color.rgb(0x41, 0x69, 0xE1) : Color.DKGRAY);
            mPaint.setFakeBoldText(i == mSelected);
            // ascent is negative, so this baseline centres the glyph box in its band.
            float baseline = letterHeight * i + (letterHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 270 and y 125 give 125/270*27 = 12.5, truncated to band 12, "M".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A finger above or below the bar picks nothing.
                if (index >= 0 && index < LETTERS.length) {
                    mSelected = index;
                    // setTextViewDialog and setUpdateListView must both be called before touches
                    // arrive, or this throws NullPointerException.
                    mTextViewDialog.setText(LETTERS[index]);
                    mTextViewDialog.setVisibility(View.VISIBLE);
                    mUpdateListView.updateListView(LETTERS[index]);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel hide the popup but keep the highlight.
                mTextViewDialog.setVisibility(View.GONE);
                break;
        }
        // true on every action keeps the move and up events coming after a down.
        return true;
    }
}
