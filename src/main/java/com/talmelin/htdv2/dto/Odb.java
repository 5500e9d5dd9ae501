package com.talmelin.htdv2.dto;

import java.io.Serializable;

/**
 * One entry of the "data_list" JSON: the asset folder, how many images it holds and its title.
 */
public class Odb implements Serializable {
    public String folder;
    public int len;
    public String name;

    public Odb() {
    }

    public Odb(Odb odb) {
        this.folder = odb.folder;
        this.len = odb.len;
        this.name = odb.name;
    }
}
