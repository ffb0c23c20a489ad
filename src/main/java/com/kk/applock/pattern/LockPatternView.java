/*
 * Touches flow from onTouchEvent through cellAt, which maps a point to a dot, into addCell, which
 * appends it; pattern keeps the order while selected marks membership. onDraw renders from that
 * state plus displayMode and the last touch point. Once a finished, non-empty pattern goes to the
 * listener, touches are ignored until enableInput() is called.
 */
package com.kk.applock.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a pattern is drawn with one finger. The cells are numbered 0 to 8,
 * row by row from the top left; a straight stroke over a cell in between (0 to 2 passes 1) takes
 * that cell too. The listener hears the start of a pattern and the finished pattern. After a
 * pattern is finished, input waits for enableInput().
 */
public class LockPatternView extends View {

    private static final int DOT_COLOR = 0xFF9E9E9E;
    private static final int PATH_COLOR = 0xFF33B5E5;
    /**
     * Colour of the path and of the touched dots while displayMode is Wrong.
     */
    private static final int WRONG_COLOR = 0xFFFF4444;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cells in the order touched; selected holds the same cells by index, so a cell is in this
     * list exactly when its flag is set.
     */
    private final List<Integer> pattern = new ArrayList<Integer>();
    private final boolean[] selected = new boolean[9];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Cleared by a finished pattern in onTouchEvent; only enableInput sets it again, and
     * clearPattern leaves it as it is.
     */
    private boolean inputEnabled = true;
    private boolean inProgress;
    private boolean lineHidden;
    private boolean vibrateEnabled;
    private boolean themeEnabled;
    private float touchX;
    private float touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pathPaint.setStyle(Paint.Style.STROKE);
        this.pathPaint.setStrokeCap(Paint.Cap.ROUND);
        this.pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Stealth mode: the path and the touched dots are not shown while drawing. */
    public void setLineHidden(boolean lineHidden) {
        this.lineHidden = lineHidden;
        invalidate();
    }

    /** Tactile feedback for each cell added. */
    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    /** A theme paints the background, so the dots are drawn white. */
    public void setThemeEnabled(boolean themeEnabled) {
        this.themeEnabled = themeEnabled;
        invalidate();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void enableInput() {
        this.inputEnabled = true;
    }

    public void clearPattern() {
        this.pattern.clear();
        for (int i = 0; i < this.selected.length; i++) {
            this.selected[i] = false;
        }
        this.inProgress = false;
        this.displayMode = DisplayMode.Correct;
        invalidate();
    }

    /** Drops the listener and the pattern when the screen goes away. */
    public void release() {
        this.listener = null;
        clearPattern();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 240 dp when the parent sets no limit; the smaller side wins so the view is square, e.g.
        // an AT_MOST spec of 1080 by 1500 measures 1080 by 1080.
        int defaultSize = (int) (240 * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = defaultSize;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = defaultSize;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int cell) {
        // cell % 3 is the column and cell / 3 the row; with 240 px cells and no padding, cell 5
        // centres at x 600 and y 360.
        return getPaddingLeft() + (cell % 3 + 0.5f) * cellWidth();
    }

    private float centerY(int cell) {
        return getPaddingTop() + (cell / 3 + 0.5f) * cellHeight();
    }

    /** The cell whose dot area holds the point, or -1. */
    private int cellAt(float x, float y) {
        // The int cast truncates toward zero, so a point less than one cell left of or above the
        // grid maps to column or row 0; the radius test below then rejects it.
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        if ((column < 0) || (column > 2) || (row < 0) || (row > 2)) {
            return -1;
        }
        int cell = row * 3 + column;
        float dx = x - centerX(cell);
        float dy = y - centerY(cell);
        // Only a circle of 35% of the cell side counts, 84 px in a 240 px cell, so a stroke
        // passing diagonally between dots does not catch the neighbouring ones.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        return (dx * dx + dy * dy <= radius * radius) ? cell : -1;
    }

    private void addCell(int cell) {
        // Misses (-1) and cells already used are dropped, so no cell appears twice.
        if ((cell < 0) || this.selected[cell]) {
            return;
        }
        if (!this.pattern.isEmpty()) {
            int last = this.pattern.get(this.pattern.size() - 1);
            // Row and column sums find the cell halfway: from 0 to 8 both sums are 2, giving
            // middle 4; from 0 to 2 they are 0 and 2, giving 1; from 0 to 1 the column sum 1 is
            // odd, so there is none.
            int rowSum = last / 3 + cell / 3;
            int columnSum = last % 3 + cell % 3;
            // Both sums even: the two cells are two apart, with a cell in the middle.
            if ((rowSum % 2 == 0) && (columnSum % 2 == 0)) {
                int middle = (rowSum / 2) * 3 + columnSum / 2;
                if (!this.selected[middle]) {
                    this.selected[middle] = true;
                    this.pattern.add(middle);
                }
            }
        }
        this.selected[cell] = true;
        this.pattern.add(cell);
        if (this.vibrateEnabled) {
            // These flags make the vibration depend only on setVibrateEnabled, not on the view's
            // or the system's haptic setting.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on touch-down means no further events of that gesture reach this view.
        if (!this.inputEnabled || !isEnabled()) {
            return false;
        }
        // getAction keeps the pointer-index bits, so a second finger's down and up actions match
        // no case and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down starts over, wiping a previous or wrong pattern before the start
                // callback.
                clearPattern();
                this.inProgress = true;
                if (this.listener != null) {
                    this.listener.onPatternStart();
                }
                addCell(cellAt(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                // Checks the batched points between move events too, so a fast stroke does not
                // skip a dot.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCell(cellAt(event.getHistoricalX(i), event.getHistoricalY(i)));
                }
                addCell(cellAt(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                this.inProgress = false;
                // A tap that hit no dot keeps input on and tells the listener nothing.
                if (!this.pattern.isEmpty()) {
                    this.inputEnabled = false;
                    if (this.listener != null) {
                        // A copy, so the listener's list survives a later clearPattern.
                        this.listener.onPatternDetected(new ArrayList<Integer>(this.pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        this.touchX = event.getX();
        this.touchY = event.getY();
        invalidate();
        // Returning true keeps the move and up events of this gesture coming here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A tenth of the cell side, 24 px for 240 px cells: this is both the path width and the
        // idle dot radius, and touched dots are 1.5 times it, 36 px.
        float radius = Math.min(cellWidth(), cellHeight()) / 10f;
        // Stealth hides the path only while Correct; a Wrong pattern is always shown.
        boolean showPath = !this.lineHidden || (this.displayMode == DisplayMode.Wrong);
        int pathColor = (this.displayMode == DisplayMode.Wrong) ? WRONG_COLOR : PATH_COLOR;
        if (showPath && !this.pattern.isEmpty()) {
            Path path = new Path();
            for (int i = 0; i < this.pattern.size(); i++) {
                int cell = this.pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell), centerY(cell));
                } else {
                    path.lineTo(centerX(cell), centerY(cell));
                }
            }
            if (this.inProgress) {
                path.lineTo(this.touchX, this.touchY);
            }
            this.pathPaint.setColor(pathColor);
            // Set after setColor, which replaces the alpha, so the path is half transparent.
            this.pathPaint.setAlpha(128);
            this.pathPaint.setStrokeWidth(radius);
            canvas.drawPath(path, this.pathPaint);
        }
        for (int cell = 0; cell < 9; cell++) {
            if (showPath && this.selected[cell]) {
                this.dotPaint.setColor(pathColor);
                canvas.drawCircle(centerX(cell), centerY(cell), radius * 1.5f, this.dotPaint);
            } else {
                this.dotPaint.setColor(this.themeEnabled ? Color.WHITE : DOT_COLOR);
                canvas.drawCircle(centerX(cell), centerY(cell), radius, this.dotPaint);
            }
        }
    }
}
