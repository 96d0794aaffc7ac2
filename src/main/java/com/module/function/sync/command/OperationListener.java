/*
 * Callbacks that PacketHandler.dispatch calls for each decoded operation, passing the connection's
 * output stream for replies; dispatch ignores the returned codes.
 */
package com.module.function.sync.command;

import com.module.function.sync.CommonDef;

import java.io.BufferedOutputStream;

public interface OperationListener {
    /**
     * Serves three operation types; the operation number tells them apart.
     */
    public CommonDef.ErrorCode scan(int operation, BufferedOutputStream output);

    public CommonDef.ErrorCode hello(BufferedOutputStream output);

    public CommonDef.ErrorCode fileInfo(String path, BufferedOutputStream output);

    public CommonDef.ErrorCode mobileInfo(BufferedOutputStream output);

    public CommonDef.ErrorCode appInfo(BufferedOutputStream output);
}
