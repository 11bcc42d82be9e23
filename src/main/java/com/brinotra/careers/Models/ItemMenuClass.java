/*
 * Holds a drawable resource id and a label, both set once in the constructor and only read
 * afterwards.
 */
package com.brinotra.careers.Models;

/**
 * One drawer entry: its icon's drawable id and its label.
 */
public class ItemMenuClass {
    int img;
    String name;

    public ItemMenuClass(int img, String name) {
        this.img = img;
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
