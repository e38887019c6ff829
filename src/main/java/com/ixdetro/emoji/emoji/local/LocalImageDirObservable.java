package com.ixdetro.emoji.emoji.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.LocalEmojiBean;
import com.ixdetro.emoji.bean.LocalImageDirBean;
import com.ixdetro.emoji.util.http.BaseException;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.LogUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LocalImageDirObservable {
    private static final String tag ="LocalImageDirObservable";

    /**
     * The first subscribeOn puts the scan on an io thread; the later subscribeOn(mainThread) makes
     * the doOnSubscribe check run on the main thread beforehand. A BaseException from either the
     * check or the scan reaches the subscriber's onError.
     */
    public static Observable<List<LocalImageDirBean>> getLocalImageDir(final Context context){
        return Observable.create(new Observable.OnSubscribe<List<LocalImageDirBean>>() {
            @Override
            public void call(Subscriber<? super List<LocalImageDirBean>> subscriber) {
                subscriber.onNext(getLocalImageDirBeans(context));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if(!DeviceUtil.isSDCardMounted()){
                            throw new BaseException(context.getResources().getString(R.string.sdcard_no_mount));
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    private static List<LocalImageDirBean> getLocalImageDirBeans(Context context){
        // The last column is a per-group image count; this method never reads it.
        String[] projection = new String[] {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                "count(" + MediaStore.Images.ImageColumns._ID + ")"};

        // closes the WHERE clause early to append a GROUP BY per folder
        String selection = " 0==0) group by bucket_display_name --(";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, null, "");

        // A null cursor becomes a search_fail BaseException, which the Observable passes on as an
        // error.
        if (cursor == null) {
            throw new BaseException(context.getResources().getString(R.string.search_fail));
        }

        //scaning image.
        List<LocalImageDirBean> dirBeens = new ArrayList<LocalImageDirBean>();

        // Because of the GROUP BY, each row is one sample image per display name. Two directories
        // with the same display name collapse into one row, and only the sample's parent directory
        // is scanned. The cursor is closed even when a row throws.
        try {
            while (cursor.moveToNext()) {
                String folder = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));

                String filePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                // Rows with no folder name or path, or whose sample file is gone, are skipped, so
                // a folder whose one sample image was deleted is not scanned at all, even if it
                // holds other images.
                if(!TextUtils.isEmpty(folder) && !TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if(file == null || !file.exists()){
                        continue;
                    }

                    // The folder scanned is the sample file's parent on disk, not the MediaStore
                    // bucket; the display name is kept only as the label.
                    String path = file.getParent();

                    if(!TextUtils.isEmpty(path)){
                        LogUtil.i(tag,"path = " + path);

                        LocalImageDirBean dirBean = new LocalImageDirBean();
                        dirBean.setName(folder);
                        dirBean.setDirPath(path);

                        completeDirBean(dirBean);

                        dirBeens.add(dirBean);
                    }

                }

            }
        } finally {
            cursor.close();
        }

        return dirBeens;
    }

    /**
     * Runs the same grouped query as getLocalImageDirBeans and only writes each row to the log,
     * reading the count column by index 5, its place in the projection.
     */
    private static void logImageFolders(Context context) {
        String[] projection = new String[] {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                "count(" + MediaStore.Images.ImageColumns._ID + ")"};

        String selection = " 0==0) group by bucket_display_name --(";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, null, "");
        while (cursor.moveToNext()) {
            String folderId = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
            String folder = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
            long fileId = cursor
                    .getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            String fileName = cursor
                    .getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
            String path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            int count = cursor.getInt(5);

            LogUtil.i(tag,"folderId = " + folderId + ", folder = " + folder + ", fileId = " + fileId
                    + ", fileName = " + fileName + ", path = " + path + ", count = " + count);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Returns a new list with the newest lastModified first; the input list keeps its order.
     * Comparing with < and > instead of subtracting keeps the long timestamps from being cut to
     * int. Example: times 300, 100, 200 come back as 300, 200, 100.
     */
    public static List<File> sortAllFiles(List<File> files){
        File[] filesArray = files.toArray(new File[0]);
        Arrays.sort(filesArray, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return lhs.lastModified() > rhs.lastModified() ? -1 : lhs.lastModified() < rhs.lastModified() ? 1 : 0;
            }
        });
        // Arrays.asList gives a fixed-size list backed by the sorted array, so add and remove on
        // it throw.
        return Arrays.asList(filesArray);
    }

    public static List<LocalEmojiBean> sortLocalImageBeans(List<LocalEmojiBean> localImageBeens){
        LocalEmojiBean[] filesArray = localImageBeens.toArray(new LocalEmojiBean[0]);
        Arrays.sort(filesArray, new Comparator<LocalEmojiBean>() {
            @Override
            public int compare(LocalEmojiBean lhs, LocalEmojiBean rhs) {
                File lhsfile = new File(lhs.getUrl().substring("file://".length()));
                File rhsfile = new File(rhs.getUrl().substring("file://".length()));

                // Missing files sort ahead of existing ones, and two missing files are equal, so the
                // comparison never reads a missing file's timestamp.
                if(lhsfile == null || !lhsfile.exists()){
                    return rhsfile.exists() ? -1 : 0;
                }

                if(rhsfile == null || !rhsfile.exists()){
                    return 1;
                }

                // Example: a file changed at 500 sorts before one changed at 400; equal times
                // compare as 0 and keep their input order, since Arrays.sort on objects is stable.
                return lhsfile.lastModified() > rhsfile.lastModified() ? -1 : lhsfile.lastModified() < rhsfile.lastModified() ? 1 : 0;
            }
        });

        return Arrays.asList(filesArray);
    }

    /**
     * Fills dirBean with one LocalEmojiBean per accepted file in its directory, plus the image
     * count and the first bean's url as the first image path. Nothing is set when the path names a
     * plain file.
     */
    private static void completeDirBean(LocalImageDirBean dirBean) {
        ArrayList<LocalEmojiBean> localImageBeens = new ArrayList<LocalEmojiBean>();

        File dir = new File(dirBean.getDirPath());
        if (!dir.isFile()) {

            // The filter reads each candidate's image header to get its size, so listing a large
            // folder costs one header decode per file that passes the earlier checks.
            File[] files = dir.listFiles(EmojiFileFilter.EMOJI_FILTER);
            // A folder that can't be listed gives null; it is left with no images.
            if (files == null) files = new File[0];

            sortAllFiles(Arrays.asList(files));

            LogUtil.i(tag, "scanAllFilesAndSetDirBeans files length = " + files.length);

            for(File file : files){
                // Only existing regular files become beans.
                if (file.exists() && file.isFile()){
                    LocalEmojiBean localImageBean = new LocalEmojiBean();
                    localImageBean.setBigUrl("file://" + file.getAbsolutePath());
                    localImageBean.setUrl("file://" + file.getAbsolutePath());
                    localImageBean.setSmallUrl("file://" + file.getAbsolutePath());

                    localImageBean.setStaticUrl("file://" + file.getAbsolutePath());
                    localImageBean.setId("file://" + file.getAbsolutePath());

                    localImageBean.setFormat(FileUtil.getExtName(file));
                    localImageBean.setStatus(1);

                    localImageBeens.add(localImageBean);
                }
            }

            dirBean.setLocalImageBeens(localImageBeens);
            dirBean.setImageCount(localImageBeens.size());
            // An empty folder gets an image count of 0 and no first image path.
            if(!localImageBeens.isEmpty()) dirBean.setFirstImagePath(localImageBeens.get(0).getUrl());
        }
    }

    /**
     * Accepts a file when its folder path contains none of dirsFilter, its extension is in
     * typesAllow, no nameFilter regex is found in its name, and its decoded width and height are
     * within both limits. The checks run in that order and stop at the first failure, so the
     * costly size read comes last.
     */
    public static class EmojiFileFilter implements FilenameFilter {
        private static final String tag ="EmojiFileFilter";
        /**
         * The shared filter used by completeDirBean: ten extension spellings, one name pattern,
         * five excluded path fragments and a 1024 by 1024 size limit.
         */
        public static EmojiFileFilter EMOJI_FILTER = new EmojiFileFilter(Arrays.asList("jpg","JPG","JPEG","jpeg","png","PNG","GIF","gif","webp","WEBP"),
                Arrays.asList("^([a-zA-Z]+[.][a-zA-Z]+)[.]*.*"),
                Arrays.asList("/html/","cache","/theme/","IxdetroEmoji","/蛋蛋表情/"),
                1024,
                1024);


        private List<String> typesAllow;
        private List<String> nameFilter;
        private List<String> dirsFilter;
        private int maxWidth;
        private int maxHeight;

        public EmojiFileFilter() {
        }

        /**
         * Null lists become empty ones, so accept can iterate them without null checks.
         */
        public EmojiFileFilter(List<String> typesAllow,List<String> nameFilter, List<String> dirsFilter, int width, int height) {
            this.dirsFilter = dirsFilter;
            this.nameFilter = nameFilter;
            this.maxWidth = width;
            this.maxHeight = height;
            this.typesAllow = typesAllow;

            if (this.dirsFilter == null) {
                this.dirsFilter = new ArrayList<String>();
            }
            if (this.nameFilter == null) {
                this.nameFilter = new ArrayList<String>();
            }

            if(this.typesAllow == null){
                this.typesAllow = new ArrayList<String>();
            }
        }

        public List<String> getDirsFilter() {
            return dirsFilter;
        }

        public void setDirsFilter(List<String> dirsFilter) {
            this.dirsFilter = dirsFilter;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        public List<String> getTypesAllow() {
            return typesAllow;
        }

        public void setTypesAllow(List<String> typesAllow) {
            this.typesAllow = typesAllow;
        }

        @Override
        public boolean accept(File dir, String filename) {
            //过滤文件夹
            for(String dirPath : dirsFilter){
                // A plain substring test on the whole absolute path, so the cache entry also
                // rejects any folder whose path merely contains that word, such as one named
                // mycache.
                if(dir.getAbsolutePath() != null && dir.getAbsolutePath().contains(dirPath)){
                    return false;
                }
            }

            //文件类型过滤
            String type = FileUtil.getExtName(filename);
            // List.contains is case-sensitive, which is why both cases of each extension are
            // listed; a mixed-case extension such as Jpg matches neither and is rejected.
            if(!typesAllow.contains(type)){
                return false;
            }
            //过滤文件名
            for(String namef : nameFilter){
                // With the default pattern, find() rejects any name that starts with letters, a
                // dot and letters: photo.png is rejected, while IMG_1.png is kept because the
                // underscore ends the first run of letters before any dot.
                if(Pattern.compile(namef).matcher(filename).find()){
                    return false;
                }
            }

            //过滤大图
            if(maxWidth >= 0 && maxHeight >= 0){
                String path = dir.getAbsolutePath() + File.separator + filename;
                BitmapFactory.Options op = new BitmapFactory.Options();
                // inJustDecodeBounds = true，这时候decodeFile并不分配空间，但可计算出原始图片的长度和宽度
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, op);
                // Both sides must fit: 800 by 600 passes the 1024 limits, while 2000 by 500 fails
                // on width.
                if(op.outWidth <= maxWidth && op.outHeight <= maxHeight){
                    return true;
                }
            }

            return false;
        }
    }
}
