package com.garnevan.packagedisabler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of cells the user joins with a finger to draw an unlock pattern.
 */
public class PatternView extends View {

    static final int SIZE = 3;

    static final int COLOR_CELL = 0xFF9E9E9E;

    static final int COLOR_CORRECT = 0xFF3F51B5;

    static final int COLOR_WRONG = Color.RED;

    final ArrayList<Cell> pattern = new ArrayList<>();

    final boolean[][] chosen = new boolean[SIZE][SIZE];

    PatternDisplayMode displayMode = PatternDisplayMode.Correct;

    PatternCallback callback;

    /**
     * True while a finger is down and the pattern is being drawn.
     */
    boolean drawing;

    float touchX;

    float touchY;

    final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternView(Context context) {
        super(context);
        initPaints();
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        final float density = getResources().getDisplayMetrics().density;
        cellPaint.setStyle(Paint.Style.STROKE);
        cellPaint.setStrokeWidth(2 * density);
        cellPaint.setColor(COLOR_CELL);
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setCallback(PatternCallback callback) {
        this.callback = callback;
    }

    public void setDisplayMode(PatternDisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Removes every chosen cell, goes back to the Correct mode and tells the callback.
     */
    public void clearPattern() {
        resetPattern();
        if (callback != null) {
            callback.onPatternCleared();
        }
        invalidate();
    }

    void resetPattern() {
        pattern.clear();
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                chosen[row][column] = false;
            }
        }
        displayMode = PatternDisplayMode.Correct;
        drawing = false;
    }

    float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    float radius() {
        return Math.min(cellWidth(), cellHeight()) / 3f;
    }

    /**
     * Adds the cell whose circle holds the point, unless it is already part of the pattern.
     */
    void addCellAt(float x, float y) {
        final float radius = radius();
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                final float dx = x - centerX(column);
                final float dy = y - centerY(row);
                if (!chosen[row][column] && dx * dx + dy * dy <= radius * radius) {
                    chosen[row][column] = true;
                    pattern.add(new Cell(row, column));
                    if (callback != null) {
                        callback.onPatternChanged(new ArrayList<>(pattern));
                    }
                    return;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                drawing = true;
                if (callback != null) {
                    callback.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) {
                    return false;
                }
                // Fast swipes batch several points into one event; check each of them.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!drawing) {
                    return false;
                }
                drawing = false;
                if (!pattern.isEmpty() && callback != null) {
                    callback.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int color = displayMode == PatternDisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        fillPaint.setColor(color);
        linePaint.setColor(color);
        final float radius = radius();
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                if (chosen[row][column]) {
                    canvas.drawCircle(centerX(column), centerY(row), radius, fillPaint);
                }
                canvas.drawCircle(centerX(column), centerY(row), radius, cellPaint);
            }
        }
        for (int i = 1; i < pattern.size(); i++) {
            final Cell from = pattern.get(i - 1);
            final Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column),
                    centerY(to.row), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            // Line from the last chosen cell to the finger.
            final Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), pattern, displayMode);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        resetPattern();
        for (Cell cell : savedState.pattern) {
            chosen[cell.row][cell.column] = true;
            pattern.add(cell);
        }
        displayMode = PatternDisplayMode.values()[savedState.displayMode];
        invalidate();
    }

    /**
     * One cell of the grid, by row and column.
     */
    public static class Cell implements Parcelable {
        public static final Parcelable.Creator CREATOR = new PatternCellCreator();

        final int row;

        final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        Cell(Parcel in) {
            row = in.readInt();
            column = in.readInt();
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(row);
            dest.writeInt(column);
        }
    }

    /**
     * The drawn pattern and display mode, kept across configuration changes.
     */
    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new PatternSavedStateCreator();

        final ArrayList<Cell> pattern = new ArrayList<>();

        final int displayMode;

        SavedState(Parcelable superState, List<Cell> pattern, PatternDisplayMode displayMode) {
            super(superState);
            this.pattern.addAll(pattern);
            this.displayMode = displayMode.ordinal();
        }

        SavedState(Parcel in) {
            super(in);
            in.readList(pattern, Cell.class.getClassLoader());
            displayMode = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(pattern);
            dest.writeInt(displayMode);
        }
    }
}
