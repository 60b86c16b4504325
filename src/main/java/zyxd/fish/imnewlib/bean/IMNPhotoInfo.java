/*
 * Holds values as set, with no checks; until set, path is null and width and height are 0, so a
 * ratio taken from an unset photo would divide by zero.
 */
package zyxd.fish.imnewlib.bean;

/**
 * A picked photo: its local path and size in pixels.
 */
public class IMNPhotoInfo {
    private String path;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
