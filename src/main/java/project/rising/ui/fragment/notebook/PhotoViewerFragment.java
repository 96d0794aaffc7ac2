/*
 * Shows one image whose file path comes from the hosting activity's intent extra "path", and
 * closes the activity when no path is given.
 */
package project.rising.ui.fragment.notebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;

public class PhotoViewerFragment extends BaseContentFragment {
	private ImageView imageView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The header and content exist only once the view is made.
		showContentRes(R.layout.privacy_photoviewer, R.string.privacy_guard_photoviewer);
		imageView = (ImageView) contentView.findViewById(R.id.photoview);
		String path = getActivity().getIntent().getStringExtra("path");
		if (path != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves width and height, so a 2000×1000 image decodes as
			// 1000×500, a quarter of the pixels.
			options.inSampleSize = 2;
			Bitmap bitmap;

			try {
				// An out-of-memory error during decoding is caught, which leaves the view without
				// an image.
				bitmap = BitmapFactory.decodeFile(path, options);
				imageView.setImageBitmap(bitmap);
			} catch (OutOfMemoryError e) {

			}

		} else {
			getActivity().finish();
		}
	}


}
