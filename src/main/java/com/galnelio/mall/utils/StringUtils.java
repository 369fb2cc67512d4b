/*
 * Groups unrelated static helpers: formatting strings and numbers, random numbers, date parsing,
 * bitmap and PDF conversion, network checks, one-button notice dialogs, showing the soft keyboard,
 * saving images to the shared photo collection and creating folders under external storage. Most
 * methods stand alone. The two dialog methods take their show and dismiss animations from getAnim
 * and getAnimDismiss, updatePhotoAlbum asks getMimeType for the image type, and the folder
 * builders run isEmpty on a phone value read from Hawk storage. Several helpers read resources
 * through the PianoApplication instance, so that instance must exist before they are called.
 */
package com.galnelio.mall.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galnelio.mall.PianoApplication;
import com.galnelio.mall.R;
import com.galnelio.mall.config.Constants;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.orhanobut.hawk.Hawk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 */
public class StringUtils {
	

	/**
	 * 去掉最后的0
	 * @param value
	 */
	public static String removeTrim(String value){
   	// Only strings with a dot after position 0 are trimmed: trailing zeros go first, then a dot
   	// left at the end, so "12.500" becomes "12.5" and "3.00" becomes "3". "100" and ".5" have no
   	// dot past position 0 and come back unchanged.
   	return value.indexOf(".") > 0 ?  value.replaceAll("0+?$", "")//去掉多余的0  
           .replaceAll("[.]$", ""):value ;//如最后一位是.则去掉  
 
	}
	/** 
	 * 格式化播放时间 
	 * @param duration 时长 
	 */  
		
		public static String getDate(int duration) {  
			String result = "";  
			// Seconds below one hour become mm:ss, and from 3600 on they become h:mm:ss. Minutes
			// and seconds get a leading zero, hours do not, so 125 gives "02:05" and 3725 gives 1
			// h, 125 s left, "1:02:05".
			if(duration < 60*60){//分钟为单位
					final int minute = duration / 60;
					result = minute < 10 ? "0" + minute : (minute + "");
					final int seconds = duration % 60;  
					result +=":" + (seconds < 10 ? "0" + seconds : (seconds + ""));
			}else{
				final int hour = duration / 3600;//小时
				int time = duration % 3600;//其余时间
				final int minute = time / 60;
				result = hour + ":" + (minute < 10 ? "0" + minute : (minute + ""));
				final int seconds = time % 60;
				result +=":" + (seconds < 10 ? "0" + seconds : (seconds + ""));
				
			}
			
			return result;  
			}  

	/** 
	 * 判断字符串是否是一个空白的字符串 
	 *  
	 * @param str 
	 * @return 是空白：true 不是空白：false 
	 */  
	public static boolean isEmpty(String str) {  
			// Null and "" return true without scanning.
			if (str == null || "".equals(str)) {  
				return true;  
			}  
			
			// Only space, tab, CR and LF count as blank, so a string made of any other character,
			// including other Unicode spaces, returns false.
			for (int i = 0; i < str.length(); i++) {  
				char c = str.charAt(i);  
					if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {  
						return false;  
					}  
			}  
			return true;  
	} 

	//进行bitmap合并   
		private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {      
			
			// The result takes the size and config of the first bitmap, and the second is drawn
			// over it from the top-left corner, so any part of it past those bounds is clipped.
			Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(),      firstBitmap.getConfig());      
			Canvas canvas = new Canvas(bitmap);      
			canvas.drawBitmap(firstBitmap, new Matrix(), null);      
			canvas.drawBitmap(secondBitmap, 0, 0, null);     
			 
		 	return bitmap;  
		}  

		public static final Bitmap drawableToBitmap(Drawable drawable) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			// Drawables that are not opaque get ARGB_8888 so alpha is kept, while fully opaque
			// ones use the smaller RGB_565. createBitmap throws unless the intrinsic width and
			// height are positive.
			Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			// draw paints into the drawable's bounds, so they are set to the full bitmap first, or
			// the image would land at whatever bounds it had before.
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
			return bitmap;
		}

	public static List<Integer> removeStringListDupli(List<Integer> strList) {
		// Duplicates are removed in place through a HashSet, so the caller's own list is cleared,
		// refilled and returned. The resulting order follows the set's iteration, not the original
		// order.
		Set<Integer> set = new HashSet<Integer>();
		set.addAll(strList);
		strList.clear();
		strList.addAll(set);
		return strList;
	}
	/**
	 * 将图标转成String类型
	 *
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// outputstream
		// PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps lines, and
		// convertStringToIcon decodes with the same flag.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return Base64.encodeToString(appicon, Base64.DEFAULT);

	}

	/**
	 * 将String转成图标
	 *
	 */
	public static Bitmap convertStringToIcon(String st) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// Malformed Base64 throws IllegalArgumentException, which the catch below turns into
			// null. Bytes that decode but are not an image make decodeByteArray return null.
			// Either way the caller gets null.
			bitmapArray = Base64.decode(st, Base64.DEFAULT);
			bitmap =
					BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	public static List<Integer> getList(List<Integer> blackCodes) {
		/*
		 * 此函数的作用为将blackCodes中含有的黑键编码删除掉
		 * */

		List<Integer> list1 = new ArrayList<>();
		// Works on copies, so the caller's list is untouched. Every occurrence of a black-key code
		// from Constants is removed, and the other codes keep their order and any duplicates.
		for (int i = 0; i < Constants.BLACKKEY_CODE.length; i++) {
			list1.add(Constants.BLACKKEY_CODE[i]);
		}

		ArrayList<Integer> B = new ArrayList<>(list1);
		Collection<Integer> A = new ArrayList<>(blackCodes);
		A.removeAll(B);

		return (List<Integer>) A;
	}

	public static int dip2px(int dipValue) {
		final float scale = PianoApplication.getInstance().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
		// 2.75, 10 dip is 27.5 + 0.5, which gives 28 px.
		return (int) (dipValue * scale + 0.5);
	}

	/**
	 * 判断网络连接是否正常
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		} else {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, and that counts as
			// disconnected. Otherwise the answer is the network's availability flag.
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			} else {
				return false;
			}
		}
	}

	public static void showNetworkDialog(Context context) {
		final NormalDialog dialog = new NormalDialog(context);
		// A dialog with one confirm button and a fixed message, styled with the main tone color
		// and shown at 73% width.
		dialog.content("网络连接异常...")
				.btnText("确认")
				.btnNum(1)
				.title("温馨提示")
				.titleTextColor(PianoApplication.getInstance().getResources().getColor(R.color.maintone))
				.titleLineColor(PianoApplication.getInstance().getResources().getColor(R.color.maintone))
				.titleTextSize(19)
				.contentTextSize(16)
				.showAnim(getAnim())
				.dismissAnim(getAnimDismiss())
				.widthScale(0.73f)
				.show();
		// The listener is attached after show() and only dismisses. The dialog is final so the
		// anonymous listener can reach it.
		dialog.setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				}
		);
	}
	public static void showNetworkDialogForText(Context context, String txt) {
		final NormalDialog dialog = new NormalDialog(context);
		// Same dialog as showNetworkDialog but with caller-supplied text and no widthScale call,
		// so its width is left as the dialog sets it.
		dialog.content(txt)
				.btnText("确认")
				.btnNum(1)
				.title("温馨提示")
				.titleTextColor(PianoApplication.getInstance().getResources().getColor(R.color.maintone))
				.titleLineColor(PianoApplication.getInstance().getResources().getColor(R.color.maintone))
				.titleTextSize(19)
				.contentTextSize(16)
				.showAnim(getAnim())
				.dismissAnim(getAnimDismiss())
				.show();
		dialog.setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				}
		);
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits: a three-digit prefix from the listed groups followed by eight
		// digits. matches() needs the whole string to fit, so spaces or a country code fail, and a
		// null input throws.
		String telRegex = "^((13[0-9])|(14[4-9])|(15[0-3,5-9])|(17[0-8])|(18[0-9])|165|166|191|198|199|(147))\\d{8}$";

		return Pattern.compile(telRegex).matcher(mobiles).matches();
	}

	public static int getNumBer100(int num){
		int number;
		// A num above 1 gives a uniform value from 0 to num-1. Any other num returns a fixed 1,
		// which keeps nextInt away from bounds of zero or less, where it throws.
		if (num>1){
			Random rand = new Random();

			number = rand.nextInt(num);
		}else {
			number = 1;
		}
		return number;
	}

	public static int getNum(int num){
		int number;
		// Like getNumBer100, but the fallback for num of 0 or less is 0.
		if (num>0){
			Random rand = new Random();

			number = rand.nextInt(num);
		}else {
			number = 0;
		}
		return number;

	}

	public static int getNumber(){
		// Yields 0 to 33 inclusive.
		return getNum(34);
	}






	public static BaseAnimatorSet getAnim() {
		// A new animator on each call, so every dialog gets its own instance.
		return new ZoomInEnter();
	}

	public static BaseAnimatorSet getAnimDismiss() {
		return new ZoomOutExit();
	}
	/*
	 * 得到指定格式的日期字符串
	 * @param strDate
	 * @param pattern
	 */
	public static String getDate(String strDate, String pattern) {
		// Parses and reformats with the same pattern, which normalises the text: with "HH:mm",
		// "9:5" comes back as "09:05". If parsing fails, strToDate returns null and format then
		// throws NullPointerException.
		Date date = strToDate(strDate, pattern);
		SimpleDateFormat sf = new SimpleDateFormat(pattern);
		return sf.format(date);
	}

	/**
	 * 将字符串转换成Date转型
	 *
	 * @param strDate
	 * @param pattern
	 */
	public static Date strToDate(String strDate, String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		// The ParsePosition form of parse never throws. On failure it returns null, and text after
		// the matched pattern is ignored.
		ParsePosition pos = new ParsePosition(0);
		Date date = formatter.parse(strDate, pos);
		return date;
	}

	public static String getAppVersionCode(Context context) {
		/*    
		* 获取当前程序的版本号    
		*/
		int versionNum=0;
		PackageManager packageManager=context.getPackageManager();
		// getPackageName()是当前应用的包名，0表示不需要额外的标志
		PackageInfo packInfo;
		// If the package lookup fails, the exception is logged and "0" is returned. The value is
		// the integer version code, not the display name.
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			versionNum=packInfo.versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionNum + "";    
	}
	public static Object getnumber(String number1) {
		String substring = null;
		char c = '\0';
		// The ifs run in turn and each later match overwrites substring and c, so the largest
		// threshold passed decides. The integer part is every digit except the last four, and c is
		// the next digit, so "12345" gives "1.2w+" and "123456" gives "12.3w+" (truncated, not
		// rounded). Values up to 9999 return unchanged, and text that is not an int throws
		// NumberFormatException.
		if (Integer.parseInt(number1)>9999){
			String number = number1.substring(0, number1.length() - 2);
			substring = number1.substring(0, 1);
			c = number.charAt(1);
		}
		if (Integer.parseInt(number1)>99999){
			String number = number1.substring(0, number1.length() - 2);
			substring = number1.substring(0, 2);
			c = number.charAt(2);
		}
		if (Integer.parseInt(number1)>999999){
			String number = number1.substring(0, number1.length() - 2);
			substring = number1.substring(0, 3);
			c = number.charAt(3);
		}
		if (Integer.parseInt(number1)>9999999){
			String number = number1.substring(0, number1.length() - 2);
			substring = number1.substring(0, 4);
			c = number.charAt(4);
		}
		String number = number1;
		String num =null;
		if (Integer.parseInt(number1)>9999){
			num = substring+"."+c+"w+";
			number = num;
		}
		return number;
	}

	//Uri转换为String
	public static String getRealPathFromURI(Uri contentUri,Context context) {
		String result;
		String[] proj = { MediaStore.Images.Media.DATA };
		// Only the DATA column is requested. The result is null when the resolver returns no
		// cursor or the cursor has no rows, and getColumnIndexOrThrow throws if the provider lacks
		// that column.
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			result = cursor.moveToFirst() ? cursor.getString(column_index) : null;
		} finally {
			// Closes the cursor on every path once it has been obtained, including when
			// getColumnIndexOrThrow throws.
			cursor.close();
		}
		return result;
	}

	public static void showInput(Context context, final EditText et) {
		// Focus comes first because showSoftInput works on the focused view. SHOW_IMPLICIT lets
		// the system decline to show the keyboard.
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void updatePhotoAlbum(final Context mContext, final File file) {
		boolean isSaveSuccess=true;
		// From API 29 the file is copied into a new MediaStore image row under DCIM, with its MIME
		// type guessed from the file name. android.os.FileUtils.copy exists only from API 29, so
		// it stays inside this branch.
		if (Build.VERSION.SDK_INT >= 29) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
			values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file));
			values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
			ContentResolver resolver = mContext.getContentResolver();
			Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			// When the insert yields no row, the method returns before any toast is shown.
			if (insertUri == null) {
				return;
			}
			try (OutputStream os = resolver.openOutputStream(insertUri);
				 FileInputStream fis = new FileInputStream(file)) {
				android.os.FileUtils.copy(fis, os);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed copy removes the half-written row, and the failure toast follows.
				resolver.delete(insertUri, null, null);
				isSaveSuccess=false;
			}

		} else {
			// Before API 29 the file is only handed to the media scanner where it already lies,
			// always as image/jpeg. The scan's completion callback does nothing, and the success
			// toast is shown without waiting for it.
			MediaScannerConnection.scanFile(mContext.getApplicationContext(), new String[]{file.getAbsolutePath()},
					new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		}
		if(isSaveSuccess){
			Toast.makeText(PianoApplication.getInstance(), "图片已保存至相册！",  Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(PianoApplication.getInstance(), "图片保存失败！",  Toast.LENGTH_SHORT).show();
		}
	}
	public static String getMimeType(File file) {
		// Guesses the type from the file name's extension and returns null for an extension the
		// map does not know.
		return URLConnection.getFileNameMap().getContentTypeFor(file.getName());
	}

	public static ArrayList<Bitmap> pdfToBitmap(Context context,File file) {
		ArrayList<Bitmap> bitmaps = new ArrayList<>();
		try {
			// Below API 21 nothing is rendered and the list comes back empty. Any exception, such
			// as a file that is not a PDF, is printed, and the pages rendered so far are still
			// returned.
			if (Build.VERSION.SDK_INT >= 21) {
				PdfRenderer pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
				try {
				int pageCount = pdfRenderer.getPageCount();
				for (int i = 0; i < pageCount; i++) {
					PdfRenderer.Page page = pdfRenderer.openPage(i);
					try {
					// densityDpi/72 is integer division and runs first, so page points are scaled
					// by a whole factor: at 440 dpi the factor is 6, and a 595-point-wide page
					// becomes 3570 px.
					int width = context.getResources().getDisplayMetrics().densityDpi/72 * page.getWidth();
					int height = context.getResources().getDisplayMetrics().densityDpi/72 * page.getHeight();

					Bitmap bitmap2 = Bitmap.createBitmap(
							width,
							height,
							Bitmap.Config.ARGB_8888);

					Canvas  canvas = new Canvas(bitmap2);
					// The white fill gives the page a background, because render draws the page
					// content onto the pixels already in the bitmap.
					canvas.drawColor(Color.WHITE);
					canvas.drawBitmap(bitmap2, 0, 0, null);

					page.render(bitmap2, new Rect(0, 0, width, height), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					bitmaps.add(bitmap2);
					} finally {
					// Each page is closed before the next is opened, since PdfRenderer allows one
					// open page at a time. The renderer itself closes in the outer finally.
					page.close();
					}
				}
				} finally {
				pdfRenderer.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmaps;
	}

	public static String createFolder(boolean isFile) {
		File foldermy = null;
		String folderName = null;
		File myPath;
		String phone;
		// With isFile the subfolder is the stored phone value with characters 3 to 6 replaced by
		// "aaaa", so an 11-character value keeps its first three and last four.
		// StringBuilder.replace throws if the value is shorter than three characters. Without
		// isFile the fixed name "BIG" is used.
		if (isFile){
			phone = (String) Hawk.get("phone");
			if (!isEmpty(phone)){
				StringBuilder sb = new StringBuilder(phone);
				folderName=sb.replace(3, 7, "aaaa").toString();
			}
		}else {
			folderName="BIG";
		}
		// Every folder made by these builders sits under this one fixed directory at the external
		// storage root.
		myPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "FfYy");

		if (!myPath.exists()) {
			// mkdir creates the base directory when its parent exists, and mkdirs then creates any
			// missing parents. The subfolder is built if either leaves a directory; if neither
			// does, foldermy stays null and getAbsolutePath below throws.
			myPath.mkdir();
			Boolean isDirectoryCreated = myPath.isDirectory();
			Boolean isDirectoryCreated1 = myPath.mkdirs();
			if (isDirectoryCreated || isDirectoryCreated1) {
				foldermy = new File(myPath, folderName);
				if (!foldermy.exists()) {
					foldermy.mkdir();
				}
			}
		} else {
			foldermy = new File(myPath, folderName);
			if (!foldermy.exists()) {
				foldermy.mkdir();
			}
		}
		return foldermy.getAbsolutePath();
	}

	public static String createFolder() {
		File foldermy = null;
		String folderName = null;
		File myPath;
		// Same layout as createFolder(boolean), with the fixed subfolder "compression".
		folderName = "compression";
		myPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "FfYy");

		if (!myPath.exists()) {
			myPath.mkdir();
			Boolean isDirectoryCreated = myPath.isDirectory();
			Boolean isDirectoryCreated1 = myPath.mkdirs();
			if (isDirectoryCreated || isDirectoryCreated1) {
				foldermy = new File(myPath, folderName);
				if (!foldermy.exists()) {
					foldermy.mkdir();
				}
			}
		} else {
			foldermy = new File(myPath, folderName);
			if (!foldermy.exists()) {
				foldermy.mkdir();
			}
		}
		return foldermy.getAbsolutePath();
	}
	public static String createFolderOld() {
		String phone = (String) Hawk.get("phone");
		String folderName = null;
		if (!isEmpty(phone)){
			StringBuilder sb = new StringBuilder(phone);
			// Masks characters 3 to 6 of the stored phone value with "****" instead of "aaaa". The
			// folder is then built the same way as in createFolder(boolean).
			folderName=sb.replace(3, 7, "****").toString();
		}
		File myPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "FfYy");
		File foldermy = null;
		if (!myPath.exists()) {
			myPath.mkdir();
			Boolean isDirectoryCreated = myPath.isDirectory();
			Boolean isDirectoryCreated1 = myPath.mkdirs();
			if (isDirectoryCreated || isDirectoryCreated1) {
				foldermy = new File(myPath, folderName);
				if (!foldermy.exists()) {
					foldermy.mkdir();
				}
			}
		} else {
			foldermy = new File(myPath, folderName);
			if (!foldermy.exists()) {
				foldermy.mkdir();
			}
		}
		return foldermy.getAbsolutePath();
	}
}
