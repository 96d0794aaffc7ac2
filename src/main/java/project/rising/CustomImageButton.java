/*
 * A Button subclass with an XML-inflation constructor whose onDraw only defers to Button, so it
 * draws exactly as a Button does.
 */
package project.rising;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomImageButton extends Button {
	public CustomImageButton(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
