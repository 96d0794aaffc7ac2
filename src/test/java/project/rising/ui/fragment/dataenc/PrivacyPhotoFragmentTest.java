package project.rising.ui.fragment.dataenc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.secret.PrivacyScreens.click;
import static project.rising.ui.fragment.secret.PrivacyScreens.tap;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.widget.GridView;
import android.widget.ImageView;

import com.module.function.featurelib.FeatureEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPhotoFragmentTest {
    Activity privacy;

    /** Opens the grid cell's screen and adds the file through the picker it opens; returns the grid. */
    GridView add(int cell, File file) throws Exception {
        return add(cell, Uri.fromFile(file));
    }

    GridView add(int cell, Uri picked) throws Exception {
        Screens.press(Screens.root(privacy), cell);
        Activity screen = Screens.next(privacy);
        GridView grid = Screens.find(Screens.root(screen), GridView.class);
        Screens.waitFor("the files", () -> grid.getAdapter() != null);
        Screens.idle();
        click(screen, R.id.action_button);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        Screens.idle();
        return grid;
    }

    static File write(String name, byte[] data) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void filesAreEncryptedListedWithThumbnailsOpenedAndDecryptedForGood() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "cat.png"));
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        File photo = new File(Environment.getExternalStorageDirectory(), "cat.png");
        byte[] plain = Files.readAllBytes(photo.toPath());
        privacy = Screens.open(FunctionActivity.class, "FunctionType", 4);

        // photo: added = encrypted in place with a thumbnail, listed with it
        GridView grid = add(R.string.photo, photo);
        File encrypted = new File(photo.getPath() + ".ENC_PHOTO");
        assertFalse(photo.exists());
        assertFalse(new String(Files.readAllBytes(encrypted.toPath()), "ISO-8859-1").startsWith("\u0089PNG"));
        assertNotNull(FeatureEngine.getSnapImage(encrypted.getPath()));
        assertEquals(1, grid.getAdapter().getCount());
        assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.privacy_photo_grid_item_img)).getDrawable());

        // opened: decrypted for the viewer, encrypted again when it closes
        tap(grid, 0);
        Activity screen = (Activity) grid.getContext();
        Intent viewer = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(photo.getPath(), viewer.getStringExtra("path"));
        assertArrayEquals(plain, Files.readAllBytes(photo.toPath()));
        Activity detail = Screens.start(viewer);
        assertNotNull(((ImageView) detail.findViewById(R.id.photoview)).getDrawable());
        shadowOf(screen).receiveResult(viewer, Activity.RESULT_CANCELED, null);
        assertFalse(photo.exists());
        assertTrue(encrypted.exists());

        // decrypted for good in select mode: the file is back and leaves the list
        Screens.press(Screens.root(screen), R.string.data_enc_select);
        tap(grid, 0);
        assertArrayEquals(plain, Files.readAllBytes(photo.toPath()));
        assertFalse(encrypted.exists());
        assertEquals(0, grid.getAdapter().getCount());

        // audio, video and other files the same way
        int[] cells = { R.string.audio, R.string.video, R.string.other_files };
        String[] suffixes = { "ENC_AUDIO", "ENC_VIDEO", "ENC_FILE" };
        for (int i = 0; i < cells.length; i++) {
            File file = write("file" + i + ".bin", ("content " + i).getBytes("UTF-8"));
            grid = add(cells[i], file);
            assertFalse(file.exists());
            assertFalse(new String(Files.readAllBytes(new File(file.getPath() + "." + suffixes[i]).toPath()), "UTF-8").contains("content"));
            assertEquals(1, grid.getAdapter().getCount());
            screen = (Activity) grid.getContext();
            Screens.press(Screens.root(screen), R.string.data_enc_select);
            tap(grid, 0);
            assertEquals("content " + i, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            assertEquals(0, grid.getAdapter().getCount());
        }
    }

    /** A picker like the documents one: its row has a name and a size but no file path column. */
    public static class DocumentsPicker extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
            cursor.addRow(new Object[] { "dog.png", 10 });
            return cursor;
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPhotoPickedWhereNoFilePathIsGivenIsLeftAsItIs() throws Exception {
        Robolectric.setupContentProvider(DocumentsPicker.class, "documents.example");
        privacy = Screens.open(FunctionActivity.class, "FunctionType", 4);
        GridView grid = add(R.string.photo, Uri.parse("content://documents.example/document/image%3A7"));
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void aVideoPickedWhereNoFilePathIsGivenIsLeftAsItIs() throws Exception {
        Robolectric.setupContentProvider(DocumentsPicker.class, "documents.example");
        privacy = Screens.open(FunctionActivity.class, "FunctionType", 4);
        GridView grid = add(R.string.video, Uri.parse("content://documents.example/document/video%3A7"));
        assertEquals(0, grid.getAdapter().getCount());
    }
}
