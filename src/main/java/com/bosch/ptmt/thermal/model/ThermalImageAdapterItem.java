/*
 * Mutable holder for one thermal image entry: name, identifier, date, selection flag and preview
 * bitmap. There is no explicit constructor, so the object fields start null and the selection flag
 * starts false until the setters run.
 */
package com.bosch.ptmt.thermal.model;

import android.graphics.Bitmap;

import java.util.Date;

public class ThermalImageAdapterItem {

    private String name;
    private String identifier;
    private Date date;
    private boolean isSelected;
    /**
     * The holder keeps a reference to the bitmap it is given.
     */
    private Bitmap previewImage;

    public Date getDate() {
        return date;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public Bitmap getPreviewImage() {
        return previewImage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewImage(Bitmap previewImage) {
        this.previewImage = previewImage;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
