package zyxd.fish.live.utils;

/**
 * Progress and outcome of an upload through UploadUtils: the uploaded file's name and type on
 * success, the reason on failure, and the bytes sent so far of the total.
 */
public interface UploadListener {
    void uploadSuccess(String fileName, int fileType);

    void uploadFail(String errMsg);

    void uploadProgress(long uploadSize, long totalSize);
}
