/*
 * Callbacks for an update flow: the start and end of a version check, then the start, progress,
 * completion or cancellation of a download.
 */
package com.torletix.mygooddoctor.common.update.listener;

import com.torletix.mygooddoctor.common.update.pojo.UpdateInfo;

public interface OnUpdateListener {

    /**
     * 开始检查
     */
    void onStartCheck();

    /**
     * 检查完成
     */
    void onFinishCheck(UpdateInfo updateInfo);

    /**
     * 下载中
     *
     * @param progress
     */
    void onDownloading(int progress);

    /**
     * 下载完成
     */
    void onFinishDownload();

    void onStartDownload();

    void onCancelDownload();

}
