/*
 * Draws a square state icon on a radial-gradient base scaled to the view's shorter side. When
 * level is positive, the level's overlay is scaled to half that size and XOR-composited into the
 * centre. setLevel marks the view dirty and drops the cached overlay when the level changes.
 * onDraw rebuilds the reused result bitmap only while dirty and shows it centred.
 */
package project.rising.ui.view;

import project.rising.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FuncStateView extends ImageView
{
	private Context context;
	private Bitmap baseBitmap;
	private Bitmap overlayBitmap;
	private Bitmap resultBitmap;
	private int level;
	private boolean dirty = true;
	
	public FuncStateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}
	
	private Bitmap getBaseBitmap(int width, int height)
	{
		if(baseBitmap == null)
		{
			Bitmap temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.radialgradient);
			baseBitmap = 	scaleBitmap(temp, width, height);
			// createBitmap can return the source itself when no scaling is needed, so the source
			// is recycled only when a new bitmap came back.
			if(baseBitmap != temp)
				temp.recycle();
		}
		return baseBitmap;
	}
	
	/**
	 * Scales both axes by the smaller ratio so the result fits inside width by height. For
	 * example, 200x100 into 100x100 uses factor 0.5 and gives 100x50.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) 
	{
        Matrix matrix = new Matrix();  
        /* 计算缩放比例 */
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        float wFactor =  width / (float)bw;
        float hFactor =  height / (float)bh;
        if(wFactor>hFactor)
        	wFactor = hFactor;
        else
        	hFactor = wFactor;
        /* 设置缩放比例 */
        matrix.postScale(wFactor, hFactor); //长和宽放大缩小的比例  
		return Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true);	
	}
	
	private Bitmap getOverlayBitmap(int width, int height)
	{
		if(overlayBitmap == null)
		{
			// level is used as a drawable resource id; the overlay is cached until the level
			// changes.
			Bitmap temp = BitmapFactory.decodeResource(context.getResources(), level);
			overlayBitmap = scaleBitmap(temp, width, height);
			if(overlayBitmap != temp)
				temp.recycle();
			System.gc();
		}
		return overlayBitmap;
	}
	
	private Bitmap getResultBitmap(int width, int height)
	{
		if(resultBitmap == null)
		{
			resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		// Clear the bitmap before reuse
		for(int w = 0; w < resultBitmap.getWidth(); w++)
		{
			for(int h = 0; h < resultBitmap.getHeight(); h++)
			{
				resultBitmap.setPixel(w, h, 0);
			}
		}
		
		return resultBitmap;
	}
	
	public void recycleBitmaps()
	{
		if(baseBitmap != null)
			baseBitmap.recycle();
		if(overlayBitmap != null)
			overlayBitmap.recycle();
		if(resultBitmap != null)
			resultBitmap.recycle();
	}
	
	public void setLevel(int lv)
	{
		if(lv != this.level)
			overlayBitmap = null;
		this.level = lv;
		dirty = true;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(dirty)
		{
			int width = 0;
			int height = 0;
			// Uses the shorter side so the square image fits, so a 300x200 view gives 200x200.
			if(this.getWidth() > this.getHeight())
				width =  height = this.getHeight();
			else
				width = height = this.getWidth();
			baseBitmap =  getBaseBitmap(width, height);
			resultBitmap = getResultBitmap(width, height);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Canvas resultCanvas = new Canvas(resultBitmap);
		    resultCanvas.drawBitmap(baseBitmap, 0, 0, paint);
			// XOR keeps pixels where only one of base and overlay is opaque, so opaque parts of
			// the overlay cut holes into the base.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
			if(level > 0)
			{
				overlayBitmap = getOverlayBitmap(width / 2, width / 2);
				// The offsets centre the overlay on the base, so a base of 200 and an overlay of
				// 100 give an offset of 50.
				resultCanvas.drawBitmap(overlayBitmap, (baseBitmap.getWidth() / 2 - overlayBitmap.getWidth() / 2), (baseBitmap.getHeight() / 2 - overlayBitmap.getHeight() / 2), paint);
			}
			paint.setXfermode(null);
			// CENTER shows the bitmap unscaled in the middle of the view. Clearing dirty
			// afterwards makes the redraw that setImageBitmap requests skip the rebuild.
			this.setScaleType(ImageView.ScaleType.CENTER);
			this.setImageBitmap(resultBitmap);
			dirty = false;
		}
	}
}
