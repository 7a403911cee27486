/*
 * Keeps a gray bitmap the size of the view and draws it over whatever lies beneath, and touch
 * strokes erase round lines from it with a CLEAR paint. Alongside the pixels, scratch samples
 * points along each stroke and marks every grid cell whose centre falls within the brush radius.
 * The marked share drives the listener and the reveal, and once revealed the view refuses touches
 * and stops drawing the cover.
 */
package com.solbetor.scratchwin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An opaque cover over the card's value that the finger scratches away. The share scratched is
 * counted on a grid of cells; past the threshold the whole cover clears and onRevealed is called
 * once.
 */
public class ScratchView extends View {

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView, int revealedCount, int totalCount);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    /**
     * This grid gives 400 cells, and every cell is tested at each sample point.
     */
    private static final int GRID = 20;
    /**
     * Half the cells, 200 of 400, must be marked before the cover clears.
     */
    private static final float REVEAL_THRESHOLD = 0.5f;

    private final boolean[] scratched = new boolean[GRID * GRID];
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float brushRadius;
    private Bitmap cover;
    private Canvas coverCanvas;
    private int scratchedCount;
    private boolean revealed;
    private float lastX, lastY;
    private IRevealListener revealListener;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 dp, so the brush is the same physical size at any screen density; the stroke is twice
        // this wide.
        brushRadius = 20 * getResources().getDisplayMetrics().density;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(2 * brushRadius);
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size makes no bitmap, and a null cover makes touch and drawing do nothing until a
        // real layout.
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            // SRC writes the color directly. A new bitmap drops the strokes already erased but
            // keeps the marked cells, and after a reveal it is made clear.
            coverCanvas.drawColor(revealed ? Color.TRANSPARENT : Color.GRAY, PorterDuff.Mode.SRC);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null && !revealed) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the touch is not consumed, so it is not handled here once
        // revealed.
        if (revealed || cover == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down draws a zero-length line, which the round cap turns into a dot of the
                // brush radius.
                scratch(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                scratch(lastX, lastY, x, y);
                break;
            // Up and other actions are consumed, but they do not scratch and do not move the last
            // point.
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Clears the cover along the segment and counts the cells that the brush touches. */
    private void scratch(float fromX, float fromY, float toX, float toY) {
        coverCanvas.drawLine(fromX, fromY, toX, toY, erasePaint);
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        int before = scratchedCount;
        float length = (float) Math.hypot(toX - fromX, toY - fromY);
        // Sample points lie at most half the smaller cell side apart. For example, a 200 px line
        // on 10 px cells gives ceil(200/5) = 40 steps, which is 41 points.
        int steps = Math.max(1, (int) Math.ceil(length / (Math.min(cellWidth, cellHeight) / 2)));
        for (int step = 0; step <= steps; step++) {
            float x = fromX + (toX - fromX) * step / steps;
            float y = fromY + (toY - fromY) * step / steps;
            for (int row = 0; row < GRID; row++) {
                for (int column = 0; column < GRID; column++) {
                    int cell = row * GRID + column;
                    if (!scratched[cell] && Math.hypot((column + 0.5f) * cellWidth - x, (row + 0.5f) * cellHeight - y) <= brushRadius) {
                        scratched[cell] = true;
                        scratchedCount++;
                    }
                }
            }
        }
        invalidate();
        // A stroke that marks no new cell skips the listener, so percent callbacks come only when
        // the share grows.
        if (scratchedCount == before) {
            return;
        }
        float percent = scratchedCount / (float) scratched.length;
        // revealed is never set back to false, and later touches return early, so the reveal
        // happens only once.
        revealed = percent >= REVEAL_THRESHOLD;
        if (revealed) {
            // Erasing the whole bitmap removes what was left of the cover.
            cover.eraseColor(Color.TRANSPARENT);
        }
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, percent);
            if (revealed) {
                // This fires on the stroke that crosses the threshold. For example, 198 marked
                // cells plus 3 new ones gives 201/400 = 0.5025, and one call.
                revealListener.onRevealed(this, scratchedCount, scratched.length);
            }
        }
    }
}
