/*
 * Shows a grid of image thumbnails from the device media store and returns the one the user taps.
 * setDisplay fills mList through queryAllImages before creating MAdapter over that same list, so
 * the grid shows whatever was loaded at that moment. Each entry pairs a full image path with its
 * micro thumbnail. onItemClick takes that pair, shrinks the bitmap into a small JPEG byte array
 * through getImageSnap, and passes the path and bytes to the listener before closing.
 */
package project.rising;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import project.rising.Interface.MFileSelectListener;

public class ImagesSelectDialog extends Dialog implements
		AdapterView.OnItemClickListener {
	private GridView mGridView;
	/**
	 * MAdapter keeps a reference to this same list, so the grid draws exactly what queryAllImages
	 * put here, in that order.
	 */
	private ArrayList<HashMap<String, Bitmap>> mList = new ArrayList<HashMap<String, Bitmap>>();
	private MAdapter adapter;
	private Context context;
	private Activity activity;
	private String title;
	private MFileSelectListener mListener;

	private Cursor cursor;

	public ImagesSelectDialog(Context context, Activity activity,
			MFileSelectListener listener, String title) {
		super(context);
		this.context = context;
		this.activity = activity;
		this.title = title;
		this.mListener = listener;
	}

	/**
	 * Must be called to show anything, because the constructor only stores its arguments.
	 */
	public void setDisplay() {
		setContentView(R.layout.data_enc_list);

		mGridView = (GridView) findViewById(R.id.mGridView);
		
		queryAllImages();
		adapter = new MAdapter(context, mList);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);


		setTitle(title);
		show();

	}

	/**
	 * Walks the thumbnail table in IMAGE_ID order. Each row's IMAGE_ID serves both as the Media _ID
	 * filter and as the getThumbnail id. Every kept entry is a one-key map from path to bitmap.
	 */
	public void queryAllImages() {

		// Clearing first means a repeat call replaces the entries rather than duplicating them.
		mList.clear();

		cursor = context.getContentResolver().query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, null,
				null, MediaStore.Images.Thumbnails.IMAGE_ID + " ASC");

		if (cursor != null) {

			while (cursor.moveToNext()) {
				long image_id = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
				String image_path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Thumbnails.DATA));

				System.out.println("_id::>>" + image_id);
				System.out.println("data::>>" + image_path);

				String[] projection = null;
				// Looks up the Media row with this id to get the full-size image path that becomes
				// the map key.
				String selection = MediaStore.Images.Media._ID + "=?";
				String[] selectionArgs = { image_id + "" };
				String sortOrder = null;

				Cursor thumbCusr = context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, selection, selectionArgs, sortOrder);

				// 获取图片的原始图片地址
				String thumbPath = "";
				// If no Media row matches, thumbPath keeps its initial value.
				if (thumbCusr.moveToFirst()) {
					int thumbColumn = thumbCusr
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					thumbPath = thumbCusr.getString(thumbColumn);

					System.out.println("thumbPath::>>" + thumbPath);
				}
				thumbCusr.close();

				// 获取缩略图
				BitmapFactory.Options options = new BitmapFactory.Options();
				// 不使用抖动
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				// 按MICRO_KIND获取缩略图
				Bitmap mImgThumb = MediaStore.Images.Thumbnails.getThumbnail(
						context.getContentResolver(), image_id,
						MediaStore.Images.Thumbnails.MICRO_KIND, options);

				System.out.println("bitmap::>>" + mImgThumb);

				// Rows whose thumbnail cannot be loaded are left out, so grid positions count only
				// loaded images, not cursor rows.
				if (mImgThumb != null) {
					HashMap<String, Bitmap> hashMap = new HashMap<String, Bitmap>();
					hashMap.put(thumbPath, mImgThumb);
					mList.add(hashMap);

				}

			}

			cursor.close();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position indexes mList directly, which lines up because MAdapter draws the same list
		// in order.
		HashMap<String, Bitmap> map = mList.get(position);
		Iterator<Map.Entry<String, Bitmap>> iter = map.entrySet().iterator();

		if (iter.hasNext()) {
			Map.Entry<String, Bitmap> entry = iter.next();
			String key = entry.getKey();
			Bitmap value = entry.getValue();

			// If compressing fails, the exception is printed and data stays null, but the listener
			// is still called with the path.
			byte[] data = null;
			if (value != null) {
				try {
					data = getImageSnap(value);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			mListener.imagesSelectEventL("", key, data);
			dismiss();
		}

	}

	/**
	 * Scales the bitmap to about 48 by 48 without keeping its aspect ratio, writes it as a
	 * quality-100 JPEG to /sdcard/snap.jpg, then reads that file back into a byte array. For
	 * example, a 96 by 64 thumbnail is scaled by 0.5 and 0.75 to reach 48 by 48.
	 */
	byte[] getImageSnap(Bitmap temp) throws Exception {
		String savePath = "/sdcard/" + "snap.jpg";

		int width = temp.getWidth();
		int height = temp.getHeight();
		int newWidth = 48;
		int newHeight = 48;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		temp = Bitmap.createBitmap(temp, 0, 0, width, height, matrix, true);

		FileOutputStream fos = new FileOutputStream(savePath);
		int quality = 100;
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		temp.compress(Bitmap.CompressFormat.JPEG, quality, bos);

		bos.flush();
		bos.close();

		File f = new File(savePath);
		FileInputStream fis = new FileInputStream(f);
		byte[] bef = new byte[fis.available()];
		fis.read(bef);
		fis.close();

		// The temporary file is deleted after reading, so only the returned bytes carry the image.
		f.delete();
		return bef;
	}

	/**
	 * Adapter over the dialog's image list. getView inflates a new data_enc_list_item on every
	 * call and shows the entry's bitmap.
	 */
	public class MAdapter extends BaseAdapter {
		/**
		 * 视图容器定义
		 */
		private class ViewHolder {
			ImageView mImageView;
			TextView mTextView;
		}

		private ArrayList<HashMap<String, Bitmap>> mList;
		private LayoutInflater factory;
		/**
		 * Holds only the holder of the most recently drawn view; each view also keeps its own
		 * holder as its tag.
		 */
		private ViewHolder holder;

		/**
		 * 带参数的构造函数
		 * 
		 * @param c
		 */
		public MAdapter(Context c, ArrayList<HashMap<String, Bitmap>> alist) {
			mList = alist;
			factory = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = factory.inflate(R.layout.data_enc_list_item, null);
			holder = new ViewHolder();

			holder.mImageView = (ImageView) view.findViewById(R.id.mImageView);
			holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			HashMap<String, Bitmap> map = mList.get(position);
			Iterator<Map.Entry<String, Bitmap>> iter = map.entrySet().iterator();
			// Only the bitmap is drawn; the path key is read but not displayed.
			if (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();
				String key = entry.getKey();
				Bitmap value = entry.getValue();

				holder.mImageView.setImageBitmap(value);

			}

			view.setTag(holder);
			return view;
		}

		@Override
		public final int getCount() {
			return mList.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns the position itself rather than the map, and getItemId returns the same
			// number.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

	}
}
