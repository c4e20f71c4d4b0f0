package com.privilin.hmcp.volley.toolbox;

import com.privilin.hmcp.volley.ServerError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Part of the SDK's repackaged Volley: reading response bodies.
 */
public class NetworkUtility {

    /** Reads the whole body; a response without one is a server error. */
    public static byte[] responseToBytes(HttpResponse response, ByteArrayPool pool) throws IOException, ServerError {
        InputStream in = response.getContent();
        if (in == null) {
            throw new ServerError();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(1024, response.getContentLength()));
        byte[] buffer = pool == null ? new byte[1024] : pool.getBuf(1024);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (pool != null) {
                pool.returnBuf(buffer);
            }
        }
    }
}
