package com.ixdetro.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The managers persist their state through serializableToFile / unSerializableFromFile and treat a
 * null read as "nothing stored"; the share screens copy cached covers with copyFile.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void serializedStateReadsBackAndMissingOrBrokenFilesReadAsNull() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("bag1", "bag2"));

        assertTrue(FileUtil.serializableToFile(ctx, "key_ids", ids));
        assertEquals(ids, FileUtil.unSerializableFromFile(ctx, "key_ids"));

        assertNull(FileUtil.unSerializableFromFile(ctx, "key_never_written"));

        FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), "key_broken"));
        out.write("not an object stream".getBytes("UTF-8"));
        out.close();
        assertNull(FileUtil.unSerializableFromFile(ctx, "key_broken"));
    }

    @Test
    public void copyFileCreatesTargetFolderAndIgnoresMissingSource() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = new File(dir, "src.png");
        FileOutputStream out = new FileOutputStream(src);
        out.write(new byte[]{1, 2, 3});
        out.close();
        File dest = new File(dir, "a/b/dest.png");

        assertTrue(FileUtil.copyFile(src, dest));
        assertEquals(3, dest.length());

        File other = new File(dir, "c/other.png");
        assertFalse(FileUtil.copyFile(null, other));
        assertFalse(FileUtil.copyFile(new File(dir, "none.png"), other));
        assertFalse(other.exists());
    }
}
