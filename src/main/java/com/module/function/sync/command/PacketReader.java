package com.module.function.sync.command;

import com.module.function.sync.CommonDef;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;

/**
 * Socket stream data saver callback
 */
public interface PacketReader {
    /**
     * read a packet from socket stream
     *
     * @param input socket input stream
     * @return error code, or NONE_ERROR while no error
     */
    public CommonDef.ErrorCode read(BufferedInputStream input, BufferedOutputStream output);
}
