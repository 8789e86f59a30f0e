/*
 * Screen-size helpers that convert between dp and px, map picture-type keys to image style
 * suffixes, scale sizes by density bucket, and work out physical screen sizes in inches or
 * centimetres from DisplayMetrics. The public static scale and size fields are copied from
 * DloAppcation's static fields by ini(). ini() does its work only once, guarded by inied, and runs
 * at the start of getPicStyleDp and getPicStylePx; until one of those is called the fields keep
 * their defaults. dip2px and px2dip read the live density on each call rather than the cached
 * DENSITY.
 */
package com.calsanor.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.aldero.application.DloAppcation;

public class PicFitUtil {

	/**
	 * This and the other scale and screen fields are filled by ini(); they stay 0 until
	 * getPicStyleDp or getPicStylePx has run.
	 */
	public static float SCALE_Y;
	public static float DENSITY;
	public static float SCALE_X;
	public static float SCALE_X_ALL;
	
	public static int DENSITY_DPI;
	public static String  PIC_TYPE_ICON = "PIC_TYPE_ICON";
	public static String  PIC_TYPE_LONG_ICON = "PIC_TYPE_LONG_ICON";
	
	public static String  PIC_TYPE_MIDDLE = "PIC_TYPE_MIDDLE";
	public static String  PIC_TYPE_DETAIL = "PIC_TYPE_DETAIL";
	public static String  PIC_TYPE_BANNER = "PIC_TYPE_BANNER";
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	
	public static final float CENTIMETERS_PER_INCH = 2.54f;
	
	private static float xdpi = 0;
	
	private static float ydpi = 0;
	
	/**
	 * Set once ini() has copied the values; later calls return at once, so later changes in
	 * DloAppcation are not seen here.
	 */
	private static boolean inied = false;
	
	private static void ini(){
		if(!inied){
			DENSITY = DloAppcation.DENSITY;
			SCALE_X = DloAppcation.SCALE_X;
			SCALE_X_ALL = DloAppcation.SCALE_X_ALL;
			SCALE_Y = DloAppcation.SCALE_Y;
			SCREEN_WIDTH = DloAppcation.SCREEN_WIDTH;
			SCREEN_HEIGHT = DloAppcation.SCREEN_HEIGHT;
			DENSITY_DPI = DloAppcation.DENSITY_DPI;
			xdpi = DloAppcation.getInstance().getResources().getDisplayMetrics().xdpi;
			ydpi = DloAppcation.getInstance().getResources().getDisplayMetrics().ydpi;
			SCALE_DENSITY = DloAppcation.getInstance().getResources().getDisplayMetrics().scaledDensity;
			inied = true;
		}
	}
	
	/**
	 * Adds 0.5 before truncating so the result rounds to nearest: with density 1.5, 11 dp gives
	 * 16.5 + 0.5 = 17.0, which becomes 17 px.
	 */
	public static int dip2px(float dpValue) {  
	    final float scale = DloAppcation.getInstance().getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	}  
	
	/**
	 * Inverse of dip2px with the same rounding: 17 px at density 1.5 gives 11.33 + 0.5, which
	 * becomes 11 dp.
	 */
	public static int px2dip(float pxValue) {  
	    final float scale = DloAppcation.getInstance().getResources().getDisplayMetrics().density;  
	    return (int) (pxValue / scale + 0.5f);  
	} 
	
	private static float SCALE_DENSITY;
	/** 根据图片类型返回图片样式后缀
	 *  == 类似 @!120X120
	 */
	public static String getStyleByWidthHeight(String type) {
		String st = "";
		if(type.equals(PIC_TYPE_ICON)){
			st = "@!120X120";
		}else if(type.equals(PIC_TYPE_MIDDLE)){
			st = "@!540X304";
		}else if(type.equals(PIC_TYPE_BANNER)){
			st = "@!1080X608";
		}else if(type.equals(PIC_TYPE_DETAIL)){
			st = "@!1080X608";
		}else if(type.equals(PIC_TYPE_LONG_ICON)){
			st = "@!203X117";
		}
			return st;
	}

	/**
	 * 根据第一个参数求另一个参数,并四舍五入
	 * @param width
	 * @param widthRate
	 * @param heightRate
	 * @return
	 */
	public static int getHeightByWidth(int width, int widthRate, int heightRate) {

		// Computed in double so the ratio is not cut short by integer division: width 540 at 16:9
		// gives 540 / 16 * 9 = 303.75, plus 0.5, which becomes 304.
		return (int) (((double)width) / widthRate * heightRate + 0.5);
	}
	
	/**
	 * 放大成字符串给路径用
	 * @param type
	 */
	public static String getPicStyleDp(String type){
		// ini() runs first for its effect on the static fields; the suffix returned does not
		// depend on them.
		ini();
		return getStyleByWidthHeight(type);
	}

	/**
	 * 按屏幕密度放大给定的像素尺寸
	 */
	public static void getPicStylePx(int mx,int my){
		ini();
		int resultx = mx;
		int resulty = my;
		
		// Density buckets: below 160 dpi the size is kept, 160 to 239 is ×1.5, 240 to 319 is ×2,
		// 320 to 479 is ×3, and 480 to 639 is ×4; 640 and above matches no branch and stays
		// unscaled. Example: 100×50 at 320 dpi becomes 300×150.
		if(DENSITY_DPI < 160){
			resultx *= 1;
			resulty *= 1;
		}else if(DENSITY_DPI < 240){
			resultx = (int) (resultx * 1.5);
			resulty = (int) (resulty * 1.5);
		}else if(DENSITY_DPI < 320){
			resultx *= 2;
			resulty *= 2;
		}else if(DENSITY_DPI < 480){
			resultx *= 3;
			resulty *= 3;
		}else if(DENSITY_DPI < 640){
			resultx *= 4;
			resulty *= 4;
		}
	}
	
	/**
	 * 计算出对角线的长度(英寸)
	 * @return 英寸
	 */
	@TargetApi(17)
	public static float getDefaultScreenDiagonal(Context mContext){

		WindowManager wm=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		try {
			// getRealMetrics counts the full display, including system bars; where that method
			// does not exist, the NoSuchMethodError is caught and getMetrics is used instead.
			display.getRealMetrics(metrics);
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
			display.getMetrics(metrics);
		}
		float mXCentiMetersPerPixel = CENTIMETERS_PER_INCH / metrics.xdpi;
		float mYCentiMetersPerPixel = CENTIMETERS_PER_INCH / metrics.ydpi;
		float centiMeterWidth = 0f;
		float centiMeterHeight = 0f;
		float diagonal = 0;
		int screenWidthPixels = metrics.widthPixels;
		int screenHeightPixels = metrics.heightPixels;
		
		// When metrics report no pixels, the result is 0. Each side in inches works out to pixels
		// / dpi, since 2.54/dpi is later divided by 2.54: 1080 px at 480 xdpi is 2.25 in, 1920 px
		// at 480 ydpi is 4.0 in, and the diagonal is sqrt(2.25² + 4²), about 4.59.
		if (screenWidthPixels > 0 && screenHeightPixels > 0) {
			centiMeterWidth = screenWidthPixels * mXCentiMetersPerPixel / CENTIMETERS_PER_INCH;// 英寸单位
			centiMeterHeight = screenHeightPixels * mYCentiMetersPerPixel / CENTIMETERS_PER_INCH;
			
			diagonal = (float)Math.sqrt(centiMeterWidth* centiMeterWidth + centiMeterHeight* centiMeterHeight);
		}
		
		return diagonal;
	}
	
	/**
	 * 获取当前屏幕参数
	 * @return { widthPixel, heightPixel, mWidth, mHeight }
	 */
	@TargetApi(17)
	public static float[] getDefaultDisplayParams(Context context) {

		float[] params = null;
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		try {
			display.getRealMetrics(metrics);
		} catch (NoSuchMethodError e) {
			display.getMetrics(metrics);
		}
		
		// The longer side is always reported as the width, so the result does not depend on
		// orientation.
		int pxWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		int pxHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		// 0.0254 m per inch divided by dpi, times pixels, times 100 gives centimetres: 1920 px at
		// 480 xdpi is 10.16 cm.
		float cmWidth = 0.0254f / metrics.xdpi * pxWidth * 100;
		float cmHeight = 0.0254f / metrics.ydpi * pxHeight * 100;

		params = new float[] { pxWidth, pxHeight, cmWidth, cmHeight };

		return params;
	}
	
	/**
	 * 根据屏幕对角线长度和屏幕宽高比计算宽、高
	 * @param size 对角线长度(英寸)
	 * @return 宽、高(单位:cm)
	 */
	public static float[] getDisplayParamsBySize(float size) {

		float[] params = null;
		
		float mWidth = DloAppcation.getInstance().SCREEN_WIDTH;
		float mHeight = DloAppcation.getInstance().SCREEN_HEIGHT;
		// Aspect ratio as width over height; a SCREEN_HEIGHT of 0 makes it Infinity or NaN.
		float SCALE_SCREEN = mWidth / mHeight;
		
		// From diagonal d and ratio r, height = d / sqrt(r² + 1) and width = d·r / sqrt(r² + 1).
		// With d = 5 in and r = 0.5625 (1080/1920), height is about 4.36 in and width about 2.45
		// in; max/min then makes the 11.07 cm side the width and the 6.23 cm side the height.
		float mCmHeight = size / (float)Math.sqrt(SCALE_SCREEN * SCALE_SCREEN + 1);
		float mCmWidth = size * SCALE_SCREEN / (float)Math.sqrt(SCALE_SCREEN * SCALE_SCREEN + 1);
		
		float cmWidth = Math.max(mCmHeight, mCmWidth) * CENTIMETERS_PER_INCH;
		float cmHeight = Math.min(mCmHeight, mCmWidth) * CENTIMETERS_PER_INCH;

		params = new float[] { cmWidth, cmHeight };

		return params;
	}

}
