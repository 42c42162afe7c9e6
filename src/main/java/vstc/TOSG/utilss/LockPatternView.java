/*
 * Draws a 3x3 grid of circles and turns a finger drag across them into an ordered list of cells,
 * reporting progress to an OnPatternListener. Touch events feed detectAndAddHit, which hit-tests
 * the finger against each circle centre, fills in a skipped middle cell and appends through
 * addCellToPattern. mPattern and mPatternDrawLookup hold the same selection, once as a sequence
 * and once as a grid, so drawing and hit tests need no list search. onSizeChanged must have set
 * the square sizes before hits and drawing land in the right places. A new ACTION_DOWN clears the
 * previous pattern, and ACTION_UP hands the listener a copy of the finished one.
 */
package vstc.TOSG.utilss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码输入
 */
public class LockPatternView extends View {
	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_SELECTED = 0xFF2FA9E8;
	private static final int COLOR_WRONG = 0xFFFF0000;

	/** 九宫格中的一个点 */
	public static class Cell {
		/**
		 * One shared instance per grid position, built once in the static block, so cells can be
		 * compared by identity and of() allocates nothing.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/**
		 * No range check: a row or column outside 0..2 throws ArrayIndexOutOfBoundsException.
		 * Callers here only pass loop indices or the midpoint between two grid cells.
		 */
		static Cell of(int row, int column) {
			return CELLS[row][column];
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mOnPatternListener;
	/**
	 * Capacity 9 because a cell appears at most once; checkForNewHit refuses cells already in the
	 * lookup.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Indexed [row][column] and true exactly for the cells in mPattern. addCellToPattern and
	 * resetPattern keep the two in step.
	 */
	private final boolean[][] mPatternDrawLookup = new boolean[3][3];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mDrawPath = true;
	/**
	 * True from the first added cell of a gesture until ACTION_UP or ACTION_CANCEL. It makes
	 * onPatternStart fire once per gesture, and it makes onDraw extend the line to the finger.
	 */
	private boolean mPatternInProgress = false;
	/**
	 * Last finger position, used only while a pattern is in progress to draw the trailing segment.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;
	/**
	 * Width and height of one of the nine squares inside the padding; zero until onSizeChanged
	 * runs.
	 */
	private float mSquareWidth;
	private float mSquareHeight;

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mCurrentPath = new Path();

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// Stroke widths are given in dp and scaled by density. For example, 3 × 2.0 gives a 6 px
		// ring outline on a density-2 screen.
		mCirclePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	/** 是否画出点之间的连线 */
	public void setDrawPath(boolean drawPath) {
		mDrawPath = drawPath;
		invalidate();
	}

	/** 设置显示模式，Wrong时已选的点显示为红色 */
	public void setPatternWrong(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		resetPattern();
	}

	private void resetPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int size;
		// Forces a square. A measured 1080x1500 becomes 1080x1080, and if one side measured 0 the
		// other side is used instead of collapsing to 0.
		if (width == 0) {
			size = height;
		} else if (height == 0) {
			size = width;
		} else {
			size = Math.min(width, height);
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// For example, w = 900 with 30 px padding on each side gives 280 px squares, with column
		// centres at 170, 450 and 730.
		mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
		mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
	}

	private float getCenterXForColumn(int column) {
		return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
	}

	private float getCircleRadius() {
		// 30% of the smaller square side, so 280 px squares give an 84 px ring radius.
		return Math.min(mSquareWidth, mSquareHeight) * 0.3f;
	}

	/** 手指位置命中的点，没有命中返回null */
	private Cell checkForNewHit(float x, float y) {
		// The touch area is 20% larger than the drawn ring (84 px becomes 100.8 px). That is at
		// most 0.36 of a square side, so neighbouring hit areas never overlap.
		float hitRadius = getCircleRadius() * 1.2f;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - getCenterXForColumn(j);
				float dy = y - getCenterYForRow(i);
				if (dx * dx + dy * dy <= hitRadius * hitRadius) {
					// A hit on an already selected cell returns null without looking further, so
					// passing back over used cells adds nothing.
					return mPatternDrawLookup[i][j] ? null : Cell.of(i, j);
				}
			}
		}
		return null;
	}

	private void detectAndAddHit(float x, float y) {
		Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return;
		}
		if (!mPattern.isEmpty()) {
			// 跨过中间的点时把中间点也加上
			Cell last = mPattern.get(mPattern.size() - 1);
			// If both deltas are 0 or ±2, the new cell lies two steps away along a row, column or
			// diagonal, and the cell between is added first. For example, last (0,0) and new (2,2)
			// give the midpoint (1,1). A jump such as (0,0) to (1,2) gets no midpoint.
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				int row = last.row + dRow / 2;
				int column = last.column + dColumn / 2;
				// The midpoint is skipped if it was already used, so no cell is listed twice.
				if (!mPatternDrawLookup[row][column]) {
					addCellToPattern(Cell.of(row, column));
				}
			}
		}
		addCellToPattern(cell);
	}

	private void addCellToPattern(Cell cell) {
		// The first cell of a gesture starts the pattern, so onPatternStart always precedes the
		// first onPatternCellAdded.
		if (!mPatternInProgress) {
			mPatternInProgress = true;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternStart();
			}
		}
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mOnPatternListener != null) {
			// Passes the live list, not a copy; it keeps changing as more cells are added.
			mOnPatternListener.onPatternCellAdded(mPattern);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new touch discards the old pattern and resets a Wrong display mode to Correct.
			resetPattern();
			mPatternInProgress = false;
			// The down point may miss every circle; the pattern then starts at the first hit
			// during ACTION_MOVE.
			detectAndAddHit(x, y);
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			detectAndAddHit(x, y);
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// A gesture that never touched a circle reports nothing on ACTION_UP.
			if (mPatternInProgress) {
				mPatternInProgress = false;
				if (mOnPatternListener != null) {
					// A copy, so the listener keeps a stable list after the next touch clears
					// mPattern.
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// The in-progress flag is cleared before resetPattern redraws, so no trailing segment
			// is drawn.
			mPatternInProgress = false;
			resetPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			return true;
		}
		// Other actions are not consumed.
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// In Wrong mode both the path and the selected rings take the wrong colour.
		int selectedColor = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_SELECTED;
		float radius = getCircleRadius();
		if (mDrawPath && !mPattern.isEmpty()) {
			// rewind clears the path but keeps its internal storage, which is reused on every
			// frame.
			mCurrentPath.rewind();
			for (int i = 0; i < mPattern.size(); i++) {
				Cell cell = mPattern.get(i);
				float cx = getCenterXForColumn(cell.column);
				float cy = getCenterYForRow(cell.row);
				if (i == 0) {
					mCurrentPath.moveTo(cx, cy);
				} else {
					mCurrentPath.lineTo(cx, cy);
				}
			}
			if (mPatternInProgress) {
				mCurrentPath.lineTo(mInProgressX, mInProgressY);
			}
			mPathPaint.setColor(selectedColor);
			canvas.drawPath(mCurrentPath, mPathPaint);
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float cx = getCenterXForColumn(j);
				float cy = getCenterYForRow(i);
				boolean selected = mPatternDrawLookup[i][j];
				// The path is drawn before the circles, so the rings lie over the line. Every ring
				// is stroked, and selected ones also get a filled dot a third of the radius.
				mCirclePaint.setStyle(Paint.Style.STROKE);
				mCirclePaint.setColor(selected ? selectedColor : COLOR_NORMAL);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
				if (selected) {
					mCirclePaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cx, cy, radius / 3f, mCirclePaint);
				}
			}
		}
	}
}
