/*
 * Holds an interest's name and a checked flag, which is false until a setter runs.
 */
package com.syvero.toon.router.provider.card;

import java.io.Serializable;

/**
 * An interest a card may show, and whether the user chose it.
 */
public class TNPInterest implements Serializable {

    private String name;

    private boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * setIsCheck and setCheck both write the same field. With the getter isCheck(), the JavaBeans
     * property is check, so setCheck is its setter.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }
}
