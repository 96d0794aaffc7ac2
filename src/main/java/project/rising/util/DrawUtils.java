package project.rising.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * Static Canvas helpers. drawPolygon fills a closed path through a list of points. drawHistogram
 * uses it to draw a bar with a pseudo-3D look: a front rectangle and a score label in a color
 * picked from a ColorPalettes. It then adds a top face and a right face in a more transparent
 * version of that color.
 */
public class DrawUtils {

	/**
	 * Antialiasing and fill style are set on the caller's Paint and stay set after return. An
	 * empty array draws an empty path.
	 */
	public static void drawPolygon(Canvas canvas,
			Point[] points, Paint paint) {
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		Path mPath = new Path();
		for (int i = 0; i < points.length; i++) {
			if (i == 0) {
				mPath.moveTo(points[0].x, points[0].y);
			} else {
				mPath.lineTo(points[i].x, points[i].y);
			}
		}
		mPath.close();
		canvas.drawPath(mPath, paint);
	}

	public static void drawHistogram(Canvas canvas, Paint paint, int height,
			int width, int thickness, double angleTag, Point point,
			String text, ColorPalettes colorPalettes) {

		// Every entry is checked, so the last threshold below height wins. With
		// (0,red),(60,yellow),(80,green) and height 70 the bar is yellow. If none match, the paint
		// keeps its incoming color.
		for (int i = 0; i < colorPalettes.getLength(); i++) {
			if (height > colorPalettes.getheight(i)) {
				paint.setColor(colorPalettes.getColor(i));
			}
		}

		// point is the bottom-right corner of the front face, so the bar extends width to the left
		// and height upward.
		Point pointA = new Point(point.x - width, point.y - height);// 计算圆柱体左上角坐标
		Point pointC = new Point(point.x, point.y);// 计算圆柱右下角坐标

		RectF rc = new RectF(pointA.x, pointA.y, pointC.x, pointC.y);
		paint.setStyle(Style.FILL);
		canvas.drawRect(rc, paint);
		
		// 添加文字，表示实际分数
		paint.setTextAlign(Align.CENTER);
		int cylinder_textX = point.x - width/2;
		// Scaling y by 0.95 lifts the label above the bar. With point.y=400 and height=100 the bar
		// top is 300 and the text baseline is 280.
		int cylinder_textY = (int) (point.y*0.95 - height);
		canvas.drawText(text, cylinder_textX, cylinder_textY, paint);
		
		//前面的图形变亮
		changeColor(paint);

		//计算圆柱体的上边位置
		Point pointD = new Point(pointA.x + width, pointA.y);
		// angleTag is the slope of the depth edge. With thickness 10 and angleTag 0.5, E sits 10
		// px right of and 5 px above D.
		Point pointE = new Point(pointD.x + thickness,
				pointA.y - (int) (angleTag * thickness));
		Point pointF = new Point(pointA.x + thickness, pointE.y);
		Point[] points1 = new Point[4];
		points1[0] = pointA;
		points1[1] = pointD;
		points1[2] = pointE;
		points1[3] = pointF;
		drawPolygon(canvas, points1, paint);
		
		//计算圆柱体的右边位置
		Point pointG = new Point(pointC.x + thickness, pointE.y + height);
		Point[] points2 = {pointD, pointC, pointG, pointE};
		drawPolygon(canvas, points2, paint);
	}
	
	//变亮
	private static void changeColor(Paint paint ){
		// Only alpha is reduced; RGB stays the same. 255 becomes 127, while an alpha of 125 or
		// less is left unchanged.
		int currentColor = paint.getColor(); 
		 
		int a = Color.alpha(currentColor); 
		int r = Color.red(currentColor); 
		int g = Color.green(currentColor); 
		int b = Color.blue(currentColor); 
		if(a>125){
			a /= 2; 
		}
		paint.setARGB(a, r, g, b);
	}
	
	
}
