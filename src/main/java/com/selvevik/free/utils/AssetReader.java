/*
 * Reads bundled content into memory: openAsset hands back a raw stream from the app's assets,
 * while the three read methods decode a file or raw resource as UTF-8 line by line and build one
 * String. readFile and readRawResource end every line with "\n", including the last, while
 * readRawResourceJoined drops all line breaks. The read methods catch any exception, print its
 * stack trace and return the empty string, so callers cannot tell a failed read from an empty
 * source.
 */
package com.selvevik.free.utils;

import android.content.Context;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    /**
     * The caller owns the returned stream and must close it; a missing path surfaces as the
     * IOException.
     */
    public static InputStream openAsset(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }

    public static String readFile(File file) {
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream, "utf-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            StringBuilder returnString = new StringBuilder("");
            // readLine strips each line terminator, so appending "\n" puts one back; a two-line
            // file "a\r\nb" comes back as "a\nb\n".
            while ((line = buffreader.readLine()) != null)
                returnString.append(line).append("\n");

            instream.close();
            return returnString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String readRawResource(Context context, int resid) {
        try {
            InputStream instream = context.getResources().openRawResource(resid);
            InputStreamReader inputreader = new InputStreamReader(instream, "utf-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            StringBuilder returnString = new StringBuilder("");
            while ((line = buffreader.readLine()) != null)
                returnString.append(line).append("\n");

            instream.close();
            return returnString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Works like readRawResource, but lines are concatenated with no separator, so the lines "ab"
     * and "cd" yield "abcd".
     */
    public static String readRawResourceJoined(Context context, int resid) {
        try {
            InputStream instream = context.getResources().openRawResource(resid);
            InputStreamReader inputreader = new InputStreamReader(instream, "utf-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            StringBuilder returnString = new StringBuilder("");
            while ((line = buffreader.readLine()) != null)
                returnString.append(line);

            instream.close();
            return returnString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
