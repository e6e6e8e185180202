/*
 * Queues SDK dialogs and shows them one at a time through a lazily created singleton. addDialog
 * enqueues each dialog, except that once an OkRealNameDialog has been accepted every later dialog
 * is refused. showDialogs pops the head, shows it and, on its dismissal, shows the next, so the
 * queue drains in insertion order. clearAllDialog dismisses whatever is still queued.
 */
package com.obmetro.sdk.handler;

import android.app.Dialog;
import android.content.DialogInterface;

import com.obmetro.sdk.dialog2.OkRealNameDialog;
import com.obmetro.sdk.utils.OkLogger;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 展现SDK所有对话框的管理类
 */
public class DialogManager {

    private static DialogManager SINGLETON   = null;
    private Queue<Dialog> dialogQueue        = new LinkedList<>();
    public  boolean       isOkRealNameDialogShowing;

    private DialogManager() {
        isOkRealNameDialogShowing = false;
    }

    /**
     * 获取单例对象
     */
    public static DialogManager getInstance() {
        if (SINGLETON == null) {
            synchronized (DialogManager.class) {
                if (SINGLETON == null) {
                    SINGLETON = new DialogManager();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * 把SDK中的所有Dialog全部加入进来
     */
    public boolean addDialog(Dialog dialog) {
        boolean result;
        OkLogger.d("addDialog: " + dialog.getClass().getCanonicalName());

        // Nothing in this class resets the flag, so after one real-name dialog is queued every
        // later addDialog call returns false.
        if (isOkRealNameDialogShowing) {
            OkLogger.d("addDialog: return false");
            result = false;
            isOkRealNameDialogShowing = true;
        } else {
            if (dialog instanceof OkRealNameDialog) {
                isOkRealNameDialogShowing = true;
            }
            result = dialogQueue.offer(dialog);
        }
        return result;
    }

    public void clearAllDialog() {
        Dialog dialog;
        // Only dialogs still in the queue are dismissed; the one showDialogs already polled and
        // showed is not reached.
        while ((dialog = dialogQueue.poll()) != null) {
            dialog.dismiss();
        }
    }

    public void showDialogs() {
        Dialog dialog = dialogQueue.poll();
        if (dialog != null) {
            dialog.show();
            // Dismissing this dialog calls showDialogs again, which polls the next one or stops at
            // an empty queue. This replaces any dismiss listener the dialog already had.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showDialogs();
                }
            });
        }
    }
}
