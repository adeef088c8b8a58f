/*
 * Plain mutable bean for one skin entry; select marks the entry shown as current, and it is false
 * until set.
 */
package com.syvero.user.common.tnp;

/**
 * One skin to choose: its name, the theme colour it sets, and whether it is the one in use.
 */
public class DesktopResBean {
    private String name;
    /**
     * Holds the colour as a name in text, not as a resolved colour value.
     */
    private String colorName;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
