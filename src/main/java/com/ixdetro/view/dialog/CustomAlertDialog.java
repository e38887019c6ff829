/*
 * Wraps AlertDialog.Builder so the message, cancel rules and positive button are set fluently. It
 * adds outside-touch cancelling, which the platform builder lacks, and applies it only in show.
 */
package com.ixdetro.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框: 一段文字和一个确定按钮.
 */
public class CustomAlertDialog {

    public static class Builder {
        private final AlertDialog.Builder mBuilder;
        /**
         * Kept here because it can only be set on the created dialog, not on AlertDialog.Builder;
         * it defaults to false.
         */
        private boolean mCancelWithTouchOutside;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(int messageId) {
            mBuilder.setMessage(messageId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public Builder setCancelWithTouchOutside(boolean cancel) {
            mCancelWithTouchOutside = cancel;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(textId, listener);
            return this;
        }

        public AlertDialog show() {
            // Each call creates and shows a new dialog, so calling show twice puts up two dialogs.
            AlertDialog dialog = mBuilder.create();
            dialog.setCanceledOnTouchOutside(mCancelWithTouchOutside);
            dialog.show();
            return dialog;
        }
    }
}
