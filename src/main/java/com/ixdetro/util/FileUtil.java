/*
 * File helpers for copying, recursively emptying a folder, parsing extensions, and storing
 * Java-serialized objects in the app's files directory under a name. Failures are logged through
 * LogUtil and reported as false or null rather than thrown. Every stream is closed in finally
 * through the quiet close helper, so an error while closing never changes the result.
 */
package com.ixdetro.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 文件工具: 复制, 删除, 扩展名, 对象序列化到应用私有目录
 */
public class FileUtil {

    private static final String tag = "FileUtil";

    /**
     * 复制文件; 源为空或不存在时不做任何事, 目标的上级目录不存在时先创建.
     *
     * @return true 复制成功
     */
    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        // Parent directories are created before the output is opened, so a copy into a new folder
        // works. The result of mkdirs is not checked; a failure there surfaces as an IOException
        // when dest is opened.
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            // Copies in 8 KB chunks and writes only the len bytes each read filled, so the last,
            // shorter chunk is not padded.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(tag, "copyFile fail " + e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 删除目录下的所有文件和子目录 (目录本身保留); 传入的是文件时删除该文件.
     */
    public static void deleteAllFilesIn(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error or when the path isn't a directory; in that case
        // nothing is deleted.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A subdirectory's contents are cleared first because File.delete can't remove a
            // non-empty directory; the now-empty subdirectory is then deleted by the next line.
            if (child.isDirectory()) {
                deleteAllFilesIn(child);
            }
            child.delete();
        }
    }

    /**
     * 扩展名, 不含点, 保留大小写; 没有扩展名时返回 "".
     */
    public static String getExtName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int sep = fileName.lastIndexOf(File.separatorChar);
        // Examples: a/b.PNG gives PNG; dir.v2/file gives an empty string because the dot comes
        // before the last separator; name. gives an empty string because the dot is last; .bashrc
        // gives bashrc.
        if (dot < 0 || dot < sep || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    public static String getExtName(File file) {
        return file == null ? "" : getExtName(file.getName());
    }

    /**
     * 把对象序列化写入应用私有目录下名为 key 的文件.
     */
    public static boolean serializableToFile(Context context, String key, Object object) {
        ObjectOutputStream out = null;
        try {
            // The key is used directly as a file name under getFilesDir, and an existing file with
            // that name is overwritten.
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            LogUtil.e(tag, "serializableToFile fail " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * 读出 serializableToFile 写入的对象; 文件不存在或读取失败时返回 null.
     */
    public static Object unSerializableFromFile(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller casts the result to the type that was written. A class that no longer
            // matches makes readObject fail, which returns null here.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtil.e(tag, "unSerializableFromFile fail " + e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Swallows close errors so cleanup never hides the method's own result.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
