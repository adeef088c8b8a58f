/*
 * A serializable holder for one offered label, so it can travel in an Intent or Bundle. Every
 * field is a String except the check flag; sex is a String here, while the server's label keeps it
 * as an Integer.
 */
package com.syvero.toon.business.basicmodule.card.bean.local;

import java.io.Serializable;

/**
 * A self-description label offered to a card: its name, the sex it is for, the colour it shows in and whether the user chose it.
 */
public class CardSelfIntrolLabelBean implements Serializable {

    private String id;

    private String name;

    private String sex;

    private String color;

    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
