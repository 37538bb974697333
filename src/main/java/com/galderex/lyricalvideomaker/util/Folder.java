package com.galderex.lyricalvideomaker.util;

/**
 * One image folder: its bucket id, display name and the path of one image in it.
 */
public class Folder {

    private String id;
    private String name;
    private String imagePath;

    public Folder(String id, String name, String imagePath) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
    }

    /**
     * Returns the bucket id, which MediaUtils.getImagePathsInFolder takes.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }
}
