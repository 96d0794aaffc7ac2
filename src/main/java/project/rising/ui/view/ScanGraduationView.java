/*
 * Draws a circular score gauge over the ImageView. onDraw fits a square to the view and draws a
 * background disc with four ticks, then a grey ring and a colored arc of sweepAngle degrees with
 * round end dots, then the value and its unit label in the center. setProgress keeps the value
 * below maxValue, starts a GraduationTask on a daemon Timer every 100 ms if none is running, and
 * calls computeStep. Detaching cancels the timer and drops it; reattaching creates a new timer
 * and, if a run was going, a new task. stop cancels the task.
 */
package project.rising.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Timer;
import project.rising.R;

/**
 * a graduation view,like this|||||||||,has 100 sub graduations
 */
public class ScanGraduationView extends ImageView {
	private Context context;
	// value between 0 - maxValue
	int value;
	// maximum value
	int maxValue;
	// color of the progress arc
	private int color;
	private String label;
	private GraduationTask task;
	private Typeface typeface;
	/**
	 * Angle in degrees, starting at 120. drawProgressArc sweeps clockwise by this much from -90,
	 * which is 12 o'clock.
	 */
	int sweepAngle = 120;
	 private Timer timer;
	 private final int period = 1000;
	 private boolean running = false;

	public ScanGraduationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Timer(true) runs its thread as a daemon. Because the timer exists from construction, the
		// first attach skips the restart branch.
		ensureTimer();
		setMaxValue(100);
		color = getResources().getColor(R.color.home_area_good_bg_color);
		setLabel(getResources().getString(R.string.optimize_score_unit));
		typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/helveticaltlight.ttf");
	}

	private void drawProgressArc(Paint paint, Canvas canvas, float thick, RectF rect) {
		paint.setColor(color);
		paint.setStyle(Style.STROKE);
		paint.setPathEffect(null);
		// A thickness of zero, a negative one or NaN falls back to 2 px; the negated test also
		// catches NaN.
		if (!(thick > 0F)) thick = 2;
		paint.setStrokeWidth(thick);
		canvas.drawArc(rect, -90, sweepAngle, false, paint);
		// Subtracting the point at sweepAngle+90 from the center gives the arc's end. With radius
		// 100 and a sweep of 120, dx is 100·cos210° = -86.6 and dy is -50, so the dot lands at the
		// center plus (86.6, 50).
		double dy = (rect.width() / 2) * Math.sin(toRadians(sweepAngle + 90));
		double dx = (rect.width() / 2) * Math.cos(toRadians(sweepAngle + 90));

		int sX = (int) (rect.left + rect.width() / 2 - dx);
		int sY = (int) (rect.top + rect.height() / 2 - dy);
		paint.setStyle(Style.FILL);
		canvas.drawCircle(sX, sY, thick / 2, paint);
		// A matching dot at top center rounds off the arc's start.
		canvas.drawCircle(rect.left + rect.width() / 2, rect.top, thick / 2, paint);

		// A second, larger dot at the same angle, four thicknesses inside the ring.
		double dy2 = (rect.width() / 2 - thick * 4) * Math.sin(toRadians(sweepAngle + 90));
		double dx2 = (rect.width() / 2 - thick * 4) * Math.cos(toRadians(sweepAngle + 90));
		sX = (int) (rect.left + rect.width() / 2 - dx2);
		sY = (int) (rect.top + rect.height() / 2 - dy2);
		paint.setStyle(Style.FILL);
		canvas.drawCircle(sX, sY, thick, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int shrink = (int) (getWidth() / 1.5);
		int thickness = (int) (getHeight() / 1.5);

		RectF rect = computeBounds();
		// On a 300x300 view, insetting by 60 on each side leaves a 180 px square for the frame.
		rect.inset(getWidth() / 5, getWidth() / 5);
		drawFrame(rect, canvas, paint);

		// Width 300 gives shrink 200 and width 16, so the ring sits 16 px inside the frame with a
		// stroke of 4, and the label box is 16 px further in.
		int width = shrink / 12;
		rect.inset(width, width);

		drawRing(paint, canvas, width / 4F, rect);
		drawProgressArc(paint, canvas, width / 4F, rect);

		rect.inset(width, width);
		// draw label
		drawLabel(rect, String.format("%d", value), label, canvas, paint);

		paint.setXfermode(null);
		setScaleType(ScaleType.CENTER);
	}

	private void drawFrame(RectF rect, Canvas canvas, Paint paint) {
		paint.setColor(getResources().getColor(R.color.scan_graduation_bg_color));
		paint.setStyle(Style.FILL);
		canvas.drawCircle(rect.left + rect.width() / 2F, rect.top + rect.height() / 2F, rect.width() / 2, paint);

		canvas.drawLine(rect.left, rect.top + rect.height() / 2, rect.left - rect.width() / 10, rect.top
				+ rect.height() / 2, paint);
		canvas.drawLine(rect.right, rect.top + rect.height() / 2, rect.right + rect.width() / 10, rect.top
				+ rect.height() / 2, paint);
		canvas.drawLine(rect.left + rect.width() / 2, rect.top, rect.left + rect.width() / 2, rect.top
				- rect.height() / 10, paint);
		canvas.drawLine(rect.left + rect.width() / 2, rect.bottom, rect.left + rect.width() / 2, rect.bottom
				+ rect.height() / 10, paint);
	}

	private void drawLabel(RectF rect, String progress, String label, Canvas canvas, Paint paint) {
		paint.setFakeBoldText(true);
		// Text size is two thirds of the label box height. The baseline is placed so the number is
		// vertically centered, then raised by a sixth of that size.
		float sz = (float) (rect.height() / 1.5);
		paint.setTextSize(sz);

		paint.setStyle(Style.FILL);
		paint.setTypeface(typeface);
		float width = paint.measureText(progress);

		canvas.drawText(progress, rect.left + (rect.width() - width) / 2, rect.top + (rect.height() - sz) / 2 + sz
				- sz / 6, paint);

		paint.setTextSize(sz / 4);
		// The unit label is a quarter the size and starts at the number's right edge, half its
		// width right of center, near the bottom.
		canvas.drawText(label, width / 2 + (rect.left + rect.width() / 2), rect.bottom - sz + sz / 4 / 2, paint);
	}

	private void drawRing(Paint paint, Canvas canvas, float thick, RectF rect) {
		paint.setColor(getResources().getColor(R.color.scan_graduation_circle_bg_color));
		paint.setStyle(Style.STROKE);
		paint.setPathEffect(null);
		paint.setStrokeWidth(thick > 0F ? thick : 2);
		canvas.drawCircle(rect.left + rect.width() / 2F, rect.top + rect.height() / 2F, rect.width() / 2, paint);
	}

	private void ensureTimer(){
		// Creates a timer only when none exists. onDetachedFromWindow sets the field back to null
		// because a cancelled Timer cannot schedule tasks again.
		if(timer == null) timer = new Timer(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Entered only after a detach has dropped the timer.
		if (timer == null) {
			ensureTimer();
			// A run cut short by a detach goes on with a new task.
			if (running) {
				task = new GraduationTask(this, 0);
				timer.schedule(task, 0L, 100L);
				task.computeStep();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}
	
	private RectF computeBounds() {
		final RectF rect = new RectF();
		rect.left = 0F;
		rect.top = 0F;
		rect.right = getWidth();
		rect.bottom = getHeight();
		if (getWidth() < getHeight()) {
			// Centers a square along the longer side: a 200x300 view gives top 50 and bottom 250.
			rect.top = rect.top + (getHeight() - getWidth()) / 2;
			rect.bottom = rect.bottom - (getHeight() - getWidth()) / 2;
		} else {
			rect.left = rect.left + (getWidth() - getHeight()) / 2;
			rect.right = rect.right - (getWidth() - getHeight()) / 2;
		}
		return rect;
	}

	private void setMaxValue(int i) {
		maxValue = i;
	}

	private static double toRadians(int i) {
		return (i * Math.PI) / 180;
	}

	public void stop() {
			// Nothing to cancel if stop is called before the first setProgress creates task.
			if (task != null && task.cancel()) {
				running = false;
			}
	}

	public void setColor(int i) {
		color = i;
	}

	public void setLabel(String s) {
		label = s;
		// A null or empty label falls back to the unit string resource.
		if (TextUtils.isEmpty(label))
			label = getResources().getString(R.string.optimize_score_unit);
	}

	public void setProgress(int v) {
		value = v;
		// With maxValue 100, both 100 and 150 become 99; negative values pass through unchanged.
		if (value >= maxValue) {
			value = maxValue - 1;
		}
		// Only the first call, or the first after stop, creates and schedules a task with no delay
		// at 100 ms intervals; later calls reuse it.
		if (!running) {
			running = true;
			task = new GraduationTask(this, 0);
			ensureTimer();
			timer.schedule(task, 0L, 100L);
		}
		task.computeStep();
	}
}
