package com.talmelin.htdv2.dto;

import android.graphics.Bitmap;

/**
 * A grid entry: its Odb fields, the thumbnail and both locks.
 */
public class LessObj {
    public int id;
    public String folder;
    public int len;
    public String title;
    public Bitmap bitmap;
    public boolean isMenu;
    public boolean lock;
    public boolean tempLock;

    public Odb getOdb() {
        Odb odb = new Odb();
        odb.folder = folder;
        odb.len = len;
        odb.name = title;
        return odb;
    }
}
