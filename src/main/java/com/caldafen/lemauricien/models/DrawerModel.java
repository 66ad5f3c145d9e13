/*
 * Plain holder for one drawer entry: a title, a link and an integer icon id.
 */
package com.caldafen.lemauricien.models;

public class DrawerModel {

    public String title, link;
    public int iconId;

    public DrawerModel() {

    }
}
