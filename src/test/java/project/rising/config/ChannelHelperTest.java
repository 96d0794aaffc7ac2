package project.rising.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {
    /** The sign must list exactly the feature files the build ships, at their versions. */
    @Test
    public void signMatchesTheShippedFeatureFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<Integer, Integer> shipped = new TreeMap<Integer, Integer>();
        BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getAssets().open("dat/feature.dat"), "UTF-8"));
        int file = 0;
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("@RS")) {
                file = Integer.parseInt(line.substring(3, 5));
            } else if (line.startsWith("version=") && !shipped.containsKey(file)) {
                shipped.put(file, Integer.parseInt(line.substring(8).trim()));
            }
        }
        in.close();

        ByteBuffer sign = ByteBuffer.wrap(Base64.decode(ChannelHelper.getSign(context), Base64.DEFAULT))
                .order(ByteOrder.LITTLE_ENDIAN);
        int flags = sign.getInt();
        Map<Integer, Integer> signed = new TreeMap<Integer, Integer>();
        for (int i = 0; i < 32; i++) {
            if ((flags >> i & 1) != 0) {
                signed.put(i + 1, sign.getInt());
            }
        }
        assertEquals(shipped, signed);
        assertEquals("official", ChannelHelper.getChannel(context));
    }
}
