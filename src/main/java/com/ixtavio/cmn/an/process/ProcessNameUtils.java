/*
 * Derives a short tag from the current process name and uses it to make keys and directory paths
 * unique to each secondary process, while the main process keeps the plain values. Until init has
 * been called the tag stays empty, so every method returns its input unchanged. All methods are
 * synchronized on the class, so calls from different threads run one at a time.
 */
package com.ixtavio.cmn.an.process;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProcessNameUtils {
    private static AtomicBoolean initialized;

    public synchronized static String getProcessSuffix(Context context) {
        if(!isInitialized()){
            return "";
        }
        String currentProcess = ProcessCacheUtils.getCurrentProcessName(context);
        if (!TextUtils.isEmpty(currentProcess)) {
            // "com.app:remote" splits into ["com.app", "remote"] and yields "remote". Only the
            // part after the first colon is used, so "a:b:c" gives "b".
            String[] processSplitArray = currentProcess.split(":");
            if (processSplitArray != null && processSplitArray.length >= 2) {
                return processSplitArray[1];
            } else {
                // With no colon, the app's main process gets "" and any other name has its dots
                // replaced; for example, "com.app.worker" becomes "com_app_worker".
                if (TextUtils.equals(currentProcess, ProcessCacheUtils.getAppProcessName(context))) {
                    return "";
                } else {
                    return currentProcess.replace(".", "_");
                }
            }
        } else {
            return "";
        }
    }

    public synchronized static String prefixWithProcessName(Context context,String key) {
        if(TextUtils.isEmpty(key)){
            return key;
        }
        String processTag = getProcessSuffix(context);
        if (!TextUtils.isEmpty(processTag)) {
            // The key "cache" in process "com.app:remote" becomes "remote_cache".
            return new StringBuilder(processTag).append("_").append(key).toString();
        }
        return key;
    }

    public synchronized static void init(){
        // Each call replaces the flag with a new true one, and no method clears it.
        initialized = new AtomicBoolean(true);
    }

    public synchronized static boolean isInitialized(){
        return (initialized != null && initialized.get());
    }

    public synchronized static String prefixWithProcessTag(Context context,String key) {
        if(TextUtils.isEmpty(key)){
            return key;
        }
        String processTag = getProcessSuffix(context);
        if (!TextUtils.isEmpty(processTag)) {
            // Gives the same result as prefixWithProcessName, for example "remote_cache".
            return new StringBuilder(processTag).append("_").append(key).toString();
        }
        return key;
    }

    public synchronized static String appendProcessDir(Context context,String path){
        if(TextUtils.isEmpty(path)){
            return path;
        }
        String processTag = getProcessSuffix(context);
        if (!TextUtils.isEmpty(processTag)) {
            // "/data/files" becomes "/data/files/remote" in the remote process; only the path
            // string is built, and no directory is created.
            return new StringBuilder(path).append(File.separator).append(processTag).toString();
        }
        return path;
    }
}
