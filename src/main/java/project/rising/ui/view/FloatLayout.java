/*
 * A draggable LinearLayout added straight to the WindowManager as a non-focusable TYPE_PHONE
 * overlay. setPosition and attachAt store an anchor and offset in params. attach and detach add
 * and remove the window, and the attached flag guards each WindowManager call. onDraw reports the
 * measured size to the listener once per attach. Touch handling turns a centre or right anchor
 * into absolute left-top coordinates on press, then follows the finger.
 */
package project.rising.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FloatLayout extends LinearLayout
{
	private OnSizeChangedListener sizeListener;
	private WindowManager windowManager;
	/**
	 * Touch point inside the view at ACTION_DOWN. It is null after ACTION_UP, so later moves leave
	 * x and y unchanged.
	 */
	private Point touchPoint;
	private Point origin;
	
	private boolean sizeReported = false;
	private boolean attached   = false;
	
	public  int width;
	public  int height;
	
	private int touchOffsetY   = 0;
	
	private Display   display;
	public  WindowManager.LayoutParams params;
	
	public FloatLayout (Context context)
	{
		super(context);
		init();
	}
	
	public FloatLayout (Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	private void init() 
	{
		origin = new Point(0,0);
		if (windowManager == null) 
		{
			windowManager = (WindowManager)getContext().getApplicationContext().getSystemService("window");
			display = windowManager.getDefaultDisplay();
		}
		
		touchPoint   = new Point();
		params       = new WindowManager.LayoutParams();
		params.type  = WindowManager.LayoutParams.TYPE_PHONE;
		params.format= PixelFormat.RGBA_8888;
		// Not focusable and not touch-modal, so key input and touches outside the view go to
		// windows behind it. No-limits lets it extend past the screen edges.
		params.flags =	WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					 | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					 | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.width = LayoutParams.WRAP_CONTENT;
		params.height= LayoutParams.WRAP_CONTENT;
		params.gravity= Gravity.LEFT | Gravity.TOP;
	}
	
	/**
	 * Call this method to reorganize the view structure after changes.
	 */
	public void updateLayout()
	{
		if (attached)
			windowManager.updateViewLayout(this, params);
	}
	
	/**
	 * Set the layout anchor. 
	 */
	public void setPosition(int anchor, int x, int y)
	{
		params.gravity = anchor;
		origin.x = x;
		origin.y = y;
		params.x = x;
		params.y = y;
	}
	
	/**
	 * Set the size reporting interface
	 * @param listener
	 */
	public void setSizeListener(OnSizeChangedListener listener)
	{
		this.sizeListener = listener;
	}
	
	/**
	 * Marks whether the size has already been reported.
	 * @param flag
	 */
	public void setSizeReported (boolean flag)
	{
		sizeReported = flag;
	}
	
	/**
	 * Adds the view to the window manager, re-adding it if already attached.
	 */
	public void attach()
	{
		// Clearing the flag makes the next onDraw report the size again.
		sizeReported = false;
		if (attached)
			windowManager.removeView(this);
		windowManager.addView(this, params);
		attached = true;
	}
	
	/**
	 * Anchors the view to a point and re-adds it if already attached.
	 */
	public void attachAt (int anchor, int x, int y)
	{
		params.gravity = anchor;
		origin.x = x;
		origin.y = y;
		params.x = x;
		params.y = y;
		// Marking the size as reported stops the re-added view from calling the listener again,
		// since the listener itself may call attachAt.
		sizeReported = true;
		if (attached) 
		{
			windowManager.removeView(this);
			windowManager.addView(this, params);
		}
	}
	
	/**
	 * Remove the view from the window manager, if attached.
	 */
	public void detach()
	{
		if (attached) 
		{
			sizeReported = false;
			windowManager.removeView(this);
			attached = false;
			// Resets to top centre at 0,0 so a later attach without setPosition starts there.
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			params.x = 0;
			params.y = 0;
			origin.x = 0;
			origin.y = 0;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		width = getWidth();
		height = getHeight();
		// The size is reported on the first draw after attach or setSizeReported(false); later
		// draws only refresh width and height.
		if (sizeListener != null && !sizeReported) 
		{
			sizeListener.onSizeChanged(width, height);
		}
		sizeReported = true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		float x = event.getRawX();
		float y = event.getRawY();
		float lX = event.getX();
		float lY = event.getY();
		if (touchOffsetY < 1) 
		{
			// y - lY is the view's top in screen coordinates, so subtracting params.y leaves the
			// gap between screen and window coordinates. It is recomputed while that gap is below
			// 1.
			touchOffsetY = (int) (y - lY - params.y);
		}
		
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			touchPoint = new Point((int)lX, (int)lY);
			width = getWidth();
			height = getHeight();
			switch (params.gravity) 
			{
			// Top center
			case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
				// x becomes the left edge of the centred view, so a display of 1080 with width 400
				// gives 340. y keeps the finger over the same point in the view.
				params.x = (int)((display.getWidth()-width)/2.0f);
				params.y =(int) (y - touchOffsetY - touchPoint.y);
				break;
				// Top right
			case Gravity.TOP | Gravity.RIGHT:
				params.x = display.getWidth() - width;
				params.y = (int)(y - touchOffsetY - touchPoint.y);
				break;
			}
			// Switching to left-top makes params.x and params.y absolute, so dragging works the
			// same for every anchor.
			params.gravity = Gravity.LEFT | Gravity.TOP;
			updateLayout();
			break;
			
		case MotionEvent.ACTION_UP:
			touchPoint = null;
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (touchPoint != null) 
			{
				// Keeps the touched point under the finger: the left edge is the raw x minus the
				// touch offset inside the view.
				params.x = (int) (x - touchPoint.x);
				params.y = (int) (y - touchOffsetY - touchPoint.y);
			}
			params.gravity = Gravity.LEFT | Gravity.TOP;			
			updateLayout();
			break;
		}
		
		return super.onTouchEvent(event);
	}
}
