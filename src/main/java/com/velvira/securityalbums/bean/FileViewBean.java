package com.velvira.securityalbums.bean;

/**
 * 列表里的一个媒体文件。size 是已格式化的大小文字（如 "1.2MB"），duration 是时长。
 */
public class FileViewBean {
    public String path;
    public long createTime;
    public String name;
    /**
     * size is display text, not bytes, so it cannot be sorted or summed as a number.
     */
    public String size;
    public long duration;

    public FileViewBean(String path, long createTime, String name, String size, long duration) {
        this.path = path;
        this.createTime = createTime;
        this.name = name;
        this.size = size;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /**
     * getPath and getFilePath return the same field, and so do getName and getFileName.
     */
    public String getFilePath() {
        return path;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }
}
