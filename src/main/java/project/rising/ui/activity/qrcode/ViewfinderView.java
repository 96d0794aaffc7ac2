/*
 * Each onDraw reads the framing rect from CameraManager and draws a status line above it. It then
 * covers the area outside the rect with the mask color, or the result color when a result bitmap
 * is set. In scanning mode it draws red corner marks, a scan line that moves 4 px per frame, and
 * the status text again below the frame. It then asks for a redraw of just the frame area 30 ms
 * later, which keeps the line moving. setColors supplies the colors, and drawViewfinder clears any
 * result bitmap and starts a redraw.
 */
package project.rising.ui.activity.qrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.rising.scalecode.camera.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the scan line
 * animation.
 */
public final class ViewfinderView extends com.rising.scalecode.view.ViewfinderView {
	/**
	 * Stays false until the first draw that has a frame; that draw puts the scan line at the
	 * frame's top.
	 */
	boolean firstDraw;

	private int scanLineColor;

	private int maskColor;
	private int resultColor;
	private int frameColor;
	private int laserColor;

	private Bitmap resultBitmap;
	private final Paint paint;
	/**
	 * Vertical pixel position of the scan line; it wraps back to frame.top on reaching the bottom.
	 */
	private int scanLineY;
	private Context context;
	/**
	 * 角长度
	 */
	private int cornerLength;
	
	/**
	 * 状态文本
	 */
	private String statusText;

	/**
	 * 密度
	 */
	private static float density;

	private static final int[] scanAlphas = { 0, 64, 128, 192, 255, 192, 128,
			64 };

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		statusText="";
		
		this.context = context;
		// The static density is shared by all instances and overwritten by each new one.
		density = context.getResources().getDisplayMetrics().density;

		// Corner marks scale with density; for example, at density 3.0 they are 60 px long.
		cornerLength = (int) (20 * density);

		paint = new Paint();

	}

	@Override
	public void drawViewfinder() {
		// Clearing the bitmap returns the next draw to scanning mode, which restarts the timed
		// redraws.
		resultBitmap = null;
		invalidate();
	}

	@Override
	public void setStatusText(String text) {
		statusText = text;
	}
	
	@Override
	public void setColors(int[] colors){
		// Needs at least five entries, in the order built by
		// AppCodeScanActivity.loadViewfinderColors.
		maskColor=colors[0];
		resultColor=colors[1];
		frameColor=colors[2];
		laserColor=colors[3];
		scanLineColor=colors[4];
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		// With no frame, nothing is drawn and no redraw is scheduled, so the animation waits for
		// another invalidate.
		if (frame == null) {
			return;
		}

		// 绘制提示文字
		paint.setColor(Color.WHITE);
		paint.setTextSize(15 * density);
		// Alpha 64 draws the text at about a quarter of full opacity.
		paint.setAlpha(64);
		paint.setTypeface(Typeface.create("System", Typeface.BOLD));
		canvas.drawText(statusText, frame.left
				+ dip2px(context, 5), frame.top
				- dip2px(context, 10), paint);

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Stores the height in the inherited canvasHeight field on every draw.
		canvasHeight = canvas.getHeight();
		if(!firstDraw){
			firstDraw = true;
			scanLineY = frame.top;
		}
		// 绘制遮罩区域
		paint.setColor( resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The four bands cover the areas above, left of, right of and below the frame. The +1
		// offsets leave the frame's right and bottom edges out of the mask.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			// The bar thickness is a fixed 8 px, not scaled by density, unlike cornerLength.
			int lineWidth = 8;
			// 绘制扫描区域边角指示
			paint.setColor(Color.RED);

			// Each corner gets two bars: a horizontal cornerLength by 8 bar and a vertical 8 by
			// cornerLength bar.
			canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,
					frame.top + lineWidth, paint);
			canvas.drawRect(frame.left, frame.top, frame.left + lineWidth,
					frame.top + cornerLength, paint);

			canvas.drawRect(frame.right - cornerLength, frame.top, frame.right,
					frame.top + lineWidth, paint);
			canvas.drawRect(frame.right - lineWidth, frame.top, frame.right,
					frame.top + cornerLength, paint);

			canvas.drawRect(frame.left, frame.bottom - lineWidth, frame.left
					+ cornerLength, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left
					+ lineWidth, frame.bottom, paint);

			canvas.drawRect(frame.right - cornerLength, frame.bottom
					- lineWidth, frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - lineWidth, frame.bottom
					- cornerLength, frame.right, frame.bottom, paint);
			
			paint.setColor(scanLineColor);
	
		    // For example, with a frame from y=100 to y=400, a full sweep takes 75 redraws of at
		    // least 30 ms each, so about 2.25 s.
		    scanLineY += 4; //线移动的距离
		    if(scanLineY >=frame.bottom)
		    {
		    	 scanLineY = frame.top;
		    }
		    // The 6 px line is inset by lineWidth on both sides so it stays between the corner
		    // marks.
		    canvas.drawRect(frame.left + lineWidth, scanLineY-3, frame.right - lineWidth, scanLineY+3, paint);
			
			
			
			
			// 绘制提示文字
			paint.setColor(Color.WHITE);
			paint.setTextSize(15 * density);
			paint.setAlpha(64);
			paint.setTypeface(Typeface.create("System", Typeface.BOLD));
			// Placed 15 px right of the frame's left edge and 30dp below its bottom.
			canvas.drawText(statusText, frame.left + 15, frame.bottom + 30
					* density, paint);

			paint.setAlpha(127);
			// 重绘扫描框区域
			postInvalidateDelayed(30L, frame.left, frame.top, frame.right,
					frame.bottom);
		}

	}

}
