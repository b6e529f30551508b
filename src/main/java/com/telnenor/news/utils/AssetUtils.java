package com.telnenor.news.utils;

import android.content.res.AssetManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads assets, and reads and writes small cache files.
 */
public class AssetUtils {

    public static String readAsset(AssetManager assets, String name) {
        InputStream in = null;
        try {
            in = assets.open(name);
            return IOUtils.toString(in, "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /** Writes data to path, creating dir first. */
    public static void writeFile(String dir, String path, byte[] data) {
        try {
            new File(dir).mkdirs();
            FileUtils.writeByteArrayToFile(new File(path), data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readFile(String path) {
        try {
            return FileUtils.readFileToString(new File(path), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
