/*
 * Shows a grid of micro thumbnails for every video in external MediaStore storage. Tapping one
 * hands the video path and a 48x48 JPEG of its thumbnail to the listener, then closes the dialog.
 * setDisplay must be called to build the layout, fill mList and show the dialog. The adapter and
 * onItemClick share mList, so grid positions index it directly.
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

/**
 * 视频文件选择对话框
 */

public class VedioSelectDialog extends Dialog implements
		AdapterView.OnItemClickListener {
	private Context context;
	private String title;
	private GridView mGridView;
	private MAdapter adapter;
	private MFileSelectListener mListener;
	private Activity activity;
	/**
	 * Each element is a map holding exactly one entry, from video path to thumbnail bitmap.
	 */
	private ArrayList<HashMap<String, Bitmap>> mList = new ArrayList<HashMap<String, Bitmap>>();
	private Cursor cursor;

	public VedioSelectDialog(Context context, Activity activity,
			MFileSelectListener listener, String title) {
		super(context);
		this.context = context;
		this.activity = activity;
		this.title = title;
		mListener = listener;
	}

	public void setDisplay() {
		// The content view must be set before findViewById, and the list filled before the adapter
		// is created.
		setContentView(R.layout.data_enc_list);
		mGridView = (GridView) findViewById(R.id.mGridView);
		queryAllVideo();
		adapter = new MAdapter(context, mList);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		setTitle(title);
		show();
	}

	/**
	 * 查询所有视频，并写入到mList
	 */
	public void queryAllVideo() {
		// Clearing first stops a repeated setDisplay call from duplicating entries.
		mList.clear();
		cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
				null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long _id = cursor.getLong(cursor.getColumnIndex(//
						MediaStore.MediaColumns._ID));
				String data = cursor.getString(cursor.getColumnIndex(//
						MediaStore.MediaColumns.DATA));
				System.out.println("_id::>>" + _id);
				System.out.println("data::>>" + data);
				String[] thumbColumns = null;
				String mediaID = MediaStore.MediaColumns._ID + "=?";
				// This queries the same video table filtered by _ID, so thumbPath ends up as the
				// video's own DATA path.
				Cursor thumbnailCursor = activity.getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, thumbColumns, mediaID,
						new String[] { _id + "" }, null);
				String thumbPath = "";
				if (thumbnailCursor.moveToFirst()) {
					thumbPath = thumbnailCursor
							.getString(thumbnailCursor
									.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					System.out.println("thumbPath::>>" + thumbPath);

				}
				thumbnailCursor.close();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
						context.getContentResolver(), _id,
						MediaStore.Video.Thumbnails.MICRO_KIND, options);
				System.out.println("bitmap::>>" + bitmap);
				// Videos without a micro thumbnail are skipped, so the grid holds fewer items than
				// the cursor had rows.
				if (bitmap != null) {
					HashMap<String, Bitmap> mTempHashMap = new HashMap<String, Bitmap>();
					mTempHashMap.put(thumbPath, bitmap);
					mList.add(mTempHashMap);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Holds the same list instance as the dialog, so entries added by queryAllVideo appear without
	 * copying.
	 */
	public class MAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Bitmap>> mList;
		private ViewHolder holder;
		private LayoutInflater factory;

		public MAdapter(Context context,
				ArrayList<HashMap<String, Bitmap>> mList) {
			this.mList = mList;
			factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is never reused.
			convertView = factory.inflate(R.layout.data_enc_list_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.mImageView);
			holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			HashMap<String, Bitmap> mHashMap = mList.get(position);
			Iterator<Map.Entry<String, Bitmap>> iter = mHashMap.entrySet()
					.iterator();
			if (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();
				String key = entry.getKey();
				Bitmap value = entry.getValue();
				holder.mImageView.setImageBitmap(value);
			}
			convertView.setTag(holder);

			return convertView;
		}

		public final int getCount() {
			return mList.size();
		}

		/**
		 * getItem returns the position itself rather than the map.
		 */
		public final Object getItem(int position) {
			return position;
		}

		public final long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			TextView mTextView;
			ImageView mImageView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, Bitmap> mHashMap = mList.get(position);
		Iterator<Map.Entry<String, Bitmap>> iter = mHashMap.entrySet()
				.iterator();
		if (iter.hasNext()) {
			Map.Entry<String, Bitmap> entry = iter.next();
			String path = entry.getKey();
			Bitmap value = entry.getValue();
			byte[] data = null;
			if (value != null) {
				try {
					data = getImageSnap(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// data stays null when there is no bitmap or conversion throws, and the listener is
			// still called with the path.
			mListener.vedioSelectEventL("", path, data);
			dismiss();
		}
	}

	/**
	 * Scales width and height separately to 48 px, ignoring aspect ratio: a 96x72 bitmap is scaled
	 * by 0.5 and 0.667. The result is written as a quality-100 JPEG to a fixed file, read back
	 * into bytes, and the file is deleted.
	 */
	byte[] getImageSnap(Bitmap bitmap) throws Exception {
		
		String path = "/sdcard/snap.jpg";
		
		int width = bitmap.getWidth();  
		int height = bitmap.getHeight();  
		// 设置想要的大小  
		int newWidth = 48;  
		int newHeight = 48;  
		// 计算缩放比例  
		float scaleWidth = ((float) newWidth) / width;  
		float scaleHeight = ((float) newHeight) / height;  
		// 取得想要缩放的matrix参数  
		Matrix matrix = new Matrix();  
		matrix.postScale(scaleWidth, scaleHeight);  
		// 得到新的图片  
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		
		
		FileOutputStream fileOutputStream = new FileOutputStream(path);
        int quality = 100;
        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
        newbm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        bos.flush();
        bos.close();
        File file = new File(path);
        FileInputStream fis = new FileInputStream(file);
        byte[] ret = new byte[fis.available()];
        fis.read(ret);
        fis.close();
        file.delete();
        return ret;
	}
}
