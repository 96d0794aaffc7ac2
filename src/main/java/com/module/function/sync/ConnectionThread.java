package com.module.function.sync;

import android.content.Context;

import com.module.function.sync.command.PacketReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Manage a connection per a thread.
 * Read many packet data from socket stream with the specified command reader.
 */
public class ConnectionThread extends Thread implements Runnable {
    private Socket socket;
    /* the listener to command */
    private PacketReader reader;
    private Context context;
    private BufferedInputStream input;
    private BufferedOutputStream output;

    /**
     * Create a thread with a socket and init two buffered stream,
     * then use them for all read/write, avoid to create many stream object
     *
     * @param reader reference to a callback
     * @param s      new connection socket
     * @param context   current context
     * @throws IOException
     */
    ConnectionThread(PacketReader reader, Socket s, Context context) throws IOException {
        socket = s;
        this.reader = reader;
        this.context = context;
        output = new BufferedOutputStream(socket.getOutputStream());
        input = new BufferedInputStream(socket.getInputStream());
    }

    /**
     * Close the buffered input and output streams
     */
    public void close() {
        try {
            input.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            CommonDef.ErrorCode errorCode = CommonDef.ErrorCode.ERROR_UNKNOWN;

            do {
                // read a packet from stream, and then process it
                errorCode = reader.read(input, output);
                /* if is error, wait for next packet comes */
                if (CommonDef.ErrorCode.NONE_ERROR == errorCode) {
                    output.flush();
                }
            } while (socket.isConnected() && CommonDef.ErrorCode.ERROR_UNKNOWN != errorCode);// if socket error occurs, close this connection thread
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
                output.close();
                if (null != socket) {
                    socket.close();
                    socket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
