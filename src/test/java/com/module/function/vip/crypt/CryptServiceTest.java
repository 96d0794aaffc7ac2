package com.module.function.vip.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.vip.crypt.model.PrivacyDataInfo;
import com.module.function.vip.crypt.storage.DataEncryptStorage;
import com.module.sqlite.storage.DaoGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CryptServiceTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** The storage as the encryption screens make it, once the module has had the database. */
    DataEncryptStorage storage() throws Exception {
        DaoGroup db = new DaoGroup(context, "crypt.db", 59);
        new CryptService(context).execute(db);
        return new DataEncryptStorage("DataEncryptTable", db);
    }

    PrivacyDataInfo item(File file, PrivacyDataInfo.ENC_SUFFIX suffix) {
        PrivacyDataInfo info = new PrivacyDataInfo();
        info.setName(file.getName());
        info.setPath(file.getPath());
        info.setEncryptedPath(file.getPath() + "." + suffix);
        return info;
    }

    @Test
    public void aPhotoIsEncryptedInPlaceListedWithItsThumbnailAndDecryptedForGood() throws Exception {
        DataEncryptStorage storage = storage();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/cat.png");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        byte[] original = Files.readAllBytes(photo.toPath());

        PhotoEncryptor cryptor = new PhotoEncryptor(context, storage);
        String suffix = PrivacyDataInfo.ENC_SUFFIX.ENC_PHOTO.toString();
        PrivacyDataInfo info = item(photo, PrivacyDataInfo.ENC_SUFFIX.ENC_PHOTO);
        assertTrue(cryptor.encryptWithThumbnail(info, 96));
        storage.save(info, suffix);
        assertFalse(photo.exists());
        assertNull(BitmapFactory.decodeFile(info.getEncryptedPath()));

        List<PrivacyDataInfo> listed = storage.queryByType(suffix);
        assertEquals(1, listed.size());
        PrivacyDataInfo row = listed.get(0);
        assertEquals(info.getEncryptedPath(), row.getEncryptedPath());
        Bitmap thumb = cryptor.decodeBitmap(FeatureEngine.getSnapImage(row.getEncryptedPath()));
        assertEquals(96, thumb.getWidth());
        assertEquals(Color.RED, thumb.getPixel(48, 48));

        assertTrue(cryptor.decrypt(row));
        storage.deleteByPath(row, suffix);
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
        assertTrue(storage.queryByType(suffix).isEmpty());
    }

    @Test
    public void aVideoIsOpenedDecryptedAndEncryptedAgainOnReturnAndFoundByTheFirstScan() throws Exception {
        DataEncryptStorage storage = storage();
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/trip/clip.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), "not really a movie".getBytes());
        VideoEncryptor cryptor = new VideoEncryptor(context, storage);
        PrivacyDataInfo info = item(video, PrivacyDataInfo.ENC_SUFFIX.ENC_VIDEO);
        assertTrue(cryptor.encrypt(info));

        // open, as the item click does: back to its name, decrypted, viewed, encrypted on return
        new File(info.getEncryptedPath()).renameTo(video);
        assertEquals(0, FeatureEngine.decryptFile(video.getPath(), "123"));
        assertEquals("not really a movie", new String(Files.readAllBytes(video.toPath())));
        assertTrue(cryptor.encrypt(info));
        assertFalse(video.exists());
        assertEquals(-1, FeatureEngine.decryptFile(info.getEncryptedPath(), "456"));

        // a first run finds what earlier runs encrypted (two levels down) and lists it
        PrivacyFileScanner scanner = new PrivacyFileScanner(Environment.getExternalStorageDirectory(),
                PrivacyDataInfo.ENC_SUFFIX.ENC_VIDEO, 2);
        scanner.scan();
        storage.saveAll(scanner.getResults(), "ENC_VIDEO");
        List<PrivacyDataInfo> listed = storage.queryByType("ENC_VIDEO");
        assertEquals(1, listed.size());
        assertEquals(info.getEncryptedPath(), listed.get(0).getEncryptedPath());
        assertTrue(cryptor.decrypt(listed.get(0)));
        assertEquals("not really a movie", new String(Files.readAllBytes(video.toPath())));
    }
}
