package com.garsalix.sdk.mobileads.request;

import android.content.Context;

import com.garsalix.sdk.mobileads.model.request.AdRequestParams;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileAdRequester extends HttpAdRequester {
    private String filePath;

    public FileAdRequester(Context context) {
        super(context);
    }

    @Override
    public void request(String adUnit, String filePath, String reqId, String adm) {
        // Stored before super.request submits the task, so sendRequest on the worker thread sees
        // this call's path.
        this.filePath = filePath;
        super.request(adUnit, filePath, reqId, adm);
    }

    // Reads the response from a local file when the id is a file:// path.
    @Override
    protected String sendRequest(AdRequestParams param) throws IOException{
        if (filePath != null && filePath.startsWith("file://")) {
            String filePath = this.filePath.substring("file://".length());
            try (InputStream in = new FileInputStream(filePath)) {
                return readStream(in);
            }
        } else {
            return super.sendRequest(param);
        }
    }

    private static String readStream(InputStream is) throws IOException {
        // Uses the platform default charset. The stream is closed by the caller's
        // try-with-resources.
        InputStreamReader reader = new InputStreamReader(is);
        StringBuilder builder = new StringBuilder();
        char[] buf = new char[512];
        int len;
        while ((len = reader.read(buf)) >= 0) {
            builder.append(buf, 0, len);
        }
        return builder.toString();
    }
}
