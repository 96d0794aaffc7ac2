package com.module.function.sync;

import android.content.Context;
import android.util.Log;

import com.module.function.sync.codec.ByteUtils;
import com.module.function.sync.command.OperationListener;
import com.module.function.sync.command.PacketReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Sets of command handler.
 */
public class PacketHandler implements PacketReader {
    /**
     * the container should provide callback function for different operation
     */
    private OperationListener actions;
    /* save context to create temp file */
    private Context context;
    private BufferedOutputStream output;

    public PacketHandler(Context context, OperationListener listener) {
        actions = listener;
        this.context = context;
    }

    /**
     * Read a whole packet from socket, if extra data is file, read it to file in cache
     *
     * @param input socket input stream
     * @return complete packet if read success
     */
    private SyncPacket readPacket(BufferedInputStream input) {
        SyncPacket packet = null;
        byte[] temp = new byte[4];
        int totalLen = 0;
        int readLen;
        do {
            packet = new SyncPacket();
            try {
                readLen = readFull(input, temp);
                if (-1 == readLen) {
                    return null;
                }
                totalLen += readLen;
                Log.d("received", "=== count is " + readLen + " " + new String(temp));
                packet.dataLength = ByteUtils.bytesToInt(temp);

                readLen = readFull(input, temp);
                if (-1 == readLen) {
                    return null;
                }
                totalLen += readLen;
                packet.extraLength = ByteUtils.bytesToInt(temp);

                for (int i = 0; i < packet.reserved.length; ++i) {
                    readLen = readFull(input, temp);
                    if (-1 == readLen) {
                        return null;
                    }
                    totalLen += readLen;
                    packet.reserved[i] = ByteUtils.bytesToInt(temp);
                }
                if (packet.dataLength > 0) {
                    packet.data = readData(input, (int) packet.dataLength);
                    if (null == packet.data) {
                        return null;
                    }
                    totalLen += packet.dataLength;
                }

                if (packet.extraLength > 0) {
                    File file = readToFile(input, packet.extraLength);
                    if (null == file) {
                        return null;
                    }
                    String path = file.getPath();
                    packet.extraData = path.getBytes();
                    totalLen += packet.extraLength;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // the header is 16 bytes long
        } while (totalLen < 16L + packet.dataLength + packet.extraLength);

        return packet;
    }

    /**
     * Read packet data from stream, growing the buffer as bytes arrive
     *
     * @param in     data source stream
     * @param length the declared size of data to be read
     * @return bytes read, or null if the stream ended before any data
     */
    private byte[] readData(BufferedInputStream in, int length) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        while (buffer.size() < length) {
            int n = in.read(chunk, 0, Math.min(chunk.length, length - buffer.size()));
            if (n < 0) {
                break;
            }
            buffer.write(chunk, 0, n);
        }
        if (0 == buffer.size()) {
            return null;
        }
        return buffer.toByteArray();
    }

    private int readFull(BufferedInputStream in, byte[] buf) throws IOException {
        int count = 0;
        while (count < buf.length) {
            int n = in.read(buf, count, buf.length - count);
            if (n < 0) {
                return -1;
            }
            count += n;
        }
        return count;
    }

    /**
     * Create temporary file in cache dir
     *
     * @param cx current context
     * @return the temp file
     */
    private File createTempFile(Context cx) {
        File cacheDir = null;
        File file = null;
        try {
            cacheDir = cx.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            String name = String.format("%d_%d.tmp", System.currentTimeMillis(), (int) (Math.random() * 10000));
            file = new File(String.format("%s/%s", cacheDir.getPath(), name));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Store data from stream to a temp file
     *
     * @param in data source stream
     * @param totalLen     the whole size of data to be read
     * @return temp file that saved the data read from socket stream
     */
    private File readToFile(BufferedInputStream in, int totalLen) {
        FileOutputStream output = null;
        File tmpFile = createTempFile(context);
        byte[] buffer = new byte[1024];
        int readLen = 0;
        int count = 0;

        try {
            output = new FileOutputStream(tmpFile);
            while (count < totalLen) {
                readLen = in.read(buffer, 0, Math.min(buffer.length, totalLen - count));
                if (readLen < 0) {
                    break;
                }
                count += readLen;
                output.write(buffer, 0, readLen);
            }

            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != output) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            tmpFile = null;
        }

        return tmpFile;
    }

    /**
     * Execute operation according to the operation type in packet data
     *
     * @param input socket input stream
     * @return error code to tell reader if error has occurred
     */
    private CommonDef.ErrorCode readAndHandle(BufferedInputStream input) {
        CommonDef.ErrorCode err = CommonDef.ErrorCode.ERROR_UNKNOWN;
        SyncPacket packet = readPacket(input);
        if (null != packet) {
            err = dispatch(packet);
        }

        return err;
    }

    public CommonDef.ErrorCode dispatch(SyncPacket packet){
        CommonDef.ErrorCode err = CommonDef.ErrorCode.NONE_ERROR;

        try {
            String data = new String(packet.data);
            JSONObject protocol = new JSONObject(data);
            int operation = protocol.optInt("operation", -1);
            if (operation >= 0) {
                switch (CommonDef.OperationType.fromValue(operation)) {
                    case OT_Hello:
                        actions.hello(output);
                        break;
                    case OT_GetMobileInfo:
                        actions.mobileInfo(output);
                        break;
                    case OT_GetAppInfo:
                        actions.appInfo(output);
                        break;
                    case OT_MobileScan:
                    case OT_GetScanState:
                    case OT_CancelScan:
                        actions.scan(operation, output);
                        break;
                    case OT_GetFileInfo:
                        String path = protocol.optString("path");
                        actions.fileInfo(path, output);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return err;
    }

    @Override
    public CommonDef.ErrorCode read(BufferedInputStream input, BufferedOutputStream output) {
        this.output = output;
        return readAndHandle(input);
    }
}
