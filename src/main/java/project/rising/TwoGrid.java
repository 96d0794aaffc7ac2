/*
 * Draws two adjacent 3D-style bars for a GPRS amount and a Wi-Fi amount above a baseline, with a
 * label under the baseline. It also draws a small triangle marker when the label equals the
 * current day of month. All geometry is recomputed from the view's size on every onDraw.
 * initializeCubicData turns the amounts into bar heights and text, and initializeBottomData
 * formats the day fields. drawBottom draws the baseline and returns its y, which anchors both
 * bars.
 */
package project.rising;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import project.rising.util.ColorPalettes;
import project.rising.util.DrawUtils;

public class TwoGrid extends View { 

    private static final String TAG = "TwoGrid"; 
    /**
     * The amounts are in units labelled "M". Values below 1 are shown as "K" after multiplying by
     * 1024.
     */
    private float dataGPRS;
    private float dataWiFi;
    private Integer heightLimit;
    private Integer heightGPRS;
    private Integer heightWiFi;
    private String textGPRS="";
    private String textWiFi="";
    private int dataGPRSLimit=5;
    private int dataWiFiLimit=20;
    private Calendar calendar;
    private String bottom_text="";
    private String bottom_text_week = "";
    private int paddingHeight = 15;
    private int radius=15;
    private int thickness=5;
    private double angleTag = 0.5;
    /**
     * This holds the two-digit day of month from calendar. drawBottom compares it with
     * bottom_text, so a label such as "7" never matches "07".
     */
    private String day;
    
    public TwoGrid(Context context,float dataGPRS,float dataWiFi,String bottom_text) { 
         super(context); 
         this.dataGPRS = dataGPRS;
         this.dataWiFi = dataWiFi;
         this.bottom_text = bottom_text;
         onCreate();
       } 

    public TwoGrid(Context context, AttributeSet attrs,float dataGPRS,float dataWiFi,String bottom_text) { 
         super(context, attrs); 
         this.dataGPRS = dataGPRS;
         this.dataWiFi = dataWiFi;
         this.bottom_text = bottom_text;
         onCreate();
     } 

    public TwoGrid(Context context, AttributeSet attrs, int defStyle,float dataGPRS,float dataWiFi,String bottom_text) { 
         super(context, attrs, defStyle);
         this.dataGPRS = dataGPRS;
         this.dataWiFi = dataWiFi;
         this.bottom_text = bottom_text;
         onCreate();
       } 
    
    public void setDataGPRSLimit(int limit){
    	dataGPRSLimit=limit ;
     } 
    
    public void setDataWiFiLimit(int limit){
    	dataWiFiLimit=limit ;
     } 

    /**
     * The calendar is captured once at construction, so "today" means the day on which the view
     * was created.
     */
    private void onCreate() { 		
        calendar = Calendar.getInstance(TimeZone.getDefault(), 
                  Locale.getDefault()); 
      } 
    
    private void initializeCubicData(){
    	DecimalFormat df =new DecimalFormat("###.#"); 
    	// The bar area takes 75% of the height and the padding 15%. When the padding comes out
    	// under 20 px, which happens for heights below 134, both are fixed instead: a height of
    	// 100 gives padding 20 and heightLimit 65.
    	heightLimit = (int)((getHeight())*0.75);
    	paddingHeight = (int)((getHeight())*0.15);
    	if (paddingHeight<20){
    		paddingHeight = 20;
    		heightLimit = getHeight()-35;
    	}
    	
    	double gprsUnit = heightLimit/dataGPRSLimit;
    	double wifiUnit = heightLimit/dataWiFiLimit;
    	//GPRS
    	int a = 4;
    	// Map the value onto [0, heightLimit) with an arctangent curve
    	double heightGt = ((double)heightLimit*2*Math.atan(dataGPRS/a))/Math.PI;
    	// The formula gives 0 at an amount of 0, half of heightLimit at 4, and approaches
    	// heightLimit for large amounts. For example, heightLimit 300 with dataGPRS 4 gives 150.
    	heightGPRS = (int)heightGt;
    	Log.i("test","a="+a+",heightGPRS="+ heightGPRS+",LimitHeight="+heightLimit);
    	//WIFI
    	double heightWiFiGt = ((double)heightLimit*2*Math.atan(dataWiFi/a))/Math.PI;
    	heightWiFi = (int)heightWiFiGt;
    	textGPRS=df.format(dataGPRS)+"M";
    	textWiFi=df.format(dataWiFi)+"M";
    	
    	if (heightGPRS>heightLimit){
    		heightGPRS=heightLimit;
    	}
    	if (heightWiFi>heightLimit){
    		heightWiFi=heightLimit;
    	}
    	// The 3 px floor keeps a zero or negative amount visible as a thin bar.
    	if (heightGPRS<3){
    		heightGPRS=3;
    	}
    	if (heightWiFi<3){
    		heightWiFi=3;
    	}
    	// Amounts under 1 switch to K: 0.5 becomes "512K", while 2.5 stays "2.5M".
    	if(dataGPRS < 1){
    		textGPRS=df.format(dataGPRS*1024)+"K";
    	}
    	if(dataWiFi < 1){
    		textWiFi=df.format(dataWiFi*1024)+"K";
    	}
    }
    
    //底部的日期初始化
    private void initializeBottomData(){
    	// bottom_text must parse as an integer day, or Integer.parseInt throws. It is placed in
    	// calendar's year and month and formatted as "dd EE".
    	SimpleDateFormat sdfText = new SimpleDateFormat("dd EE");
    	Calendar c =  Calendar.getInstance();
    	int year = calendar.get(Calendar.YEAR);
    	int month = calendar.get(Calendar.MONTH);
    	int day = Integer.parseInt(bottom_text);
    	c.set(year, month, day);
    	bottom_text_week = sdfText.format(c.getTime());
    	 
    	SimpleDateFormat sdf = new SimpleDateFormat("dd");
    	this.day = sdf.format(calendar.getTime());
    }
      
    @Override 
    protected void onDraw(Canvas canvas) { 
        super.onDraw(canvas); 
        initializeCubicData();
        initializeBottomData();
        // The radius is three quarters of a quarter of the width. For example, width 200 gives
        // radius 37 and thickness 29, and each bar is 2*radius wide.
        radius=(int)((getWidth()/4)*0.75);//半径设定
        thickness=(int)(radius*0.8);
        Paint paint=new Paint();
        //画底部横线
        int line1paddingHeight = drawBottom(canvas, paint);
        
        //第一个柱状图开始
        Point pointGPRS = new Point(getWidth()/2, line1paddingHeight);
        // The first bar is anchored at the horizontal centre on the baseline. The second is placed
        // 2*radius further right, so the two touch.
        ColorPalettes cp=new ColorPalettes();
        int gprs = R.color.gprsHistogramcolor;
        int gprsHistogramcolor = super.getContext().getResources().getColor(gprs);
        cp.addColorPalette(Color.WHITE, gprsHistogramcolor);
        //有关文字的设置
        paint.setColor(super.getContext().getResources().getColor(R.color.Histogramcolor));
        int textSize = 8;
        // The text size is chosen from the whole display width, not the view width: 14 above 300
        // px, otherwise 8.
        int screenWidth = ((WindowManager)(super.getContext().getSystemService(Context.WINDOW_SERVICE)))
                          .getDefaultDisplay().getWidth();
        
        if (screenWidth>300){
        	textSize = 14;
        }
        
        paint.setTextSize(textSize);
        DrawUtils.drawHistogram(canvas,paint,heightGPRS,radius*2,thickness,angleTag,pointGPRS,textGPRS,cp);
        //第二个柱状图
        Point pointWiFi = new Point(getWidth()/2+(2*radius), line1paddingHeight);
        ColorPalettes cp1=new ColorPalettes();
        int wifiColor = R.color.wifiHistogramcolor;
        int wifiHistogramcolor = super.getResources().getColor(wifiColor);
        cp1.addColorPalette(Color.WHITE, wifiHistogramcolor);
        paint.setColor(super.getContext().getResources().getColor(R.color.Histogramcolor));
        
        DrawUtils.drawHistogram(canvas,paint,heightWiFi,radius*2,thickness,angleTag,pointWiFi,textWiFi,cp1);
 
    }

    /**
     * 画底部直线和日期
     * @param canvas
     * @param paint
     * @return
     */
	private int drawBottom(Canvas canvas, Paint paint) {
		//底部横线
        int bottomClolorId = R.color.bottomcolor;
        int bottomcolor = super.getContext().getResources().getColor(bottomClolorId);
        paint.setColor(bottomcolor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The baseline sits paddingHeight above the bottom, and the label is drawn 15 px below it,
        // centred.
        int line1paddingHeight = this.getHeight()-paddingHeight;
        canvas.drawLine(0, line1paddingHeight, this.getWidth(), line1paddingHeight, paint);
        //底部文字
        paint.setTextAlign(Paint.Align.CENTER);
        int bottom_textX = this.getWidth()/2;
        int bottom_textY = line1paddingHeight+15;
        paint.setTextSize(10);
    	canvas.drawText(bottom_text+getContext().getString(R.string.showdata_pic_name),bottom_textX, bottom_textY, paint);        	
        //底部日期标
        if (bottom_text.equals(day)){
        	// An upward triangle 18 px wide and 14 px tall, starting at 95% of the view height.
        	Point pointA = new Point(this.getWidth()/2, (int)(this.getHeight()*0.95));
        	Point pointB = new Point(pointA.x-9, pointA.y+14);
        	Point pointC = new Point(pointA.x+9, pointA.y+14);
        	int daySignColor = R.color.daysigncolor;
        	int daySignColorId = this.getContext().getResources().getColor(daySignColor);
        	paint.setColor(daySignColorId);
        	DrawUtils.drawPolygon(canvas, new Point[]{pointA,pointB,pointC}, paint);
        }
		return line1paddingHeight;
	}
	
	
}
