/*
 * Holds one immutable grid tile: the constructor sets all four values once and the getters only
 * read them, so a tile never changes after it is built and no argument is checked, keeping a null
 * name or code as given.
 */
package com.raltatia.model;

/**
 * One tile of a home or report grid: its id (what a click acts on), its icon (a drawable, or a
 * Lottie raw resource in the offers strip), its label and its code.
 */
public class HomeTabBean {

    private final int id;
    private final int icon;
    private final String name;
    private final String code;

    public HomeTabBean(int id, int icon, String name, String code) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
