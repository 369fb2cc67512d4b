package com.galnelio.mall.bean;

/** A downloaded file on the device: its name, path and modification time text. */
public class FileBean {
    private String name;
    private String path;
    private String time;

    public FileBean(String name, String path, String time) {
        this.name = name;
        this.path = path;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }
}
