/*
 * Builds one ACTION_SEND intent that carries the subject and text, plus the image as a stream when
 * imgPath names an existing file, and starts it through a chooser.
 */
package com.ixdetro.emoji.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 分享到其他应用: hands the text and the image file to the system chooser.
 */
public class OtherShareUtil {

    public static void shareMsg(Context context, String chooserTitle, String title, String text, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = TextUtils.isEmpty(imgPath) ? null : new File(imgPath);
        // An empty path, a missing file or a directory falls back to a text-only share.
        if (file != null && file.exists() && file.isFile()) {
            // content:// uri, a file:// uri may not leave the app
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The receiving app gets read access to the content uri only through this flag.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // NEW_TASK lets the chooser start from a context that is not an Activity, such as the
        // application context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
