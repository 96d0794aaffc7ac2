/*
 * Shows the image file named by the "path" extra, and closes at once when the extra is missing.
 */
package project.rising.ui.activity.notebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import project.rising.R;
import project.rising.ui.BaseActivity;

public class PhotoViewerActivity extends BaseActivity {
    private ImageView photoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.layout.notebook_photo_detail, R.string.photodetail);
        photoView = (ImageView) findViewById(R.id.dmImageView);
        String path = getIntent().getStringExtra("path");
        if (null != path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and height, a quarter of the pixels; an OutOfMemoryError
            // leaves the view blank.
            options.inSampleSize = 2;
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                photoView.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
            }

        } else {
            finish();
        }
    }
}
