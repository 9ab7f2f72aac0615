package com.alnevex.base.http.entity;

import java.util.List;

/**
 * 上传文件返回: each file's filename is its path on the server.
 */
public class UploadFileRes extends CommRes {
    /**
     * files has no setter here and is null until assigned; check it before iterating.
     */
    private List<FileBean> files;

    public List<FileBean> getFiles() {
        return files;
    }

    public static class FileBean {
        private String filename;

        public String getFilename() {
            return filename;
        }
    }
}
