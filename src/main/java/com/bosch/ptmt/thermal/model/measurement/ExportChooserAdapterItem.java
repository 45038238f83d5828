/*
 * Holds the state of one export-chooser row as plain serializable fields: three strings and four
 * flags, each read and written by its own getter and setter with no checks, conversion or link
 * between them. Nothing is computed or validated here, so callers decide what every value means.
 */
package com.bosch.ptmt.thermal.model.measurement;

import java.io.Serializable;

/**
 * Class represent a single item of the exportChooser dialog
 *
 */
public class ExportChooserAdapterItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a string exactly as given; no date parsing or formatting happens in this class.
     */
    private String createdDate;
    private String identifier;
    private String name;
    private boolean isPlan;
    private boolean isSectionSeperator;
    /**
     * Only setSelected changes this flag; no other member reads or resets it.
     */
    private boolean isSelected;
    private boolean chooseAllEnabled;


    public String getCreatedDate() {
        return this.createdDate;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getName() {
        return this.name;
    }

    public boolean isChooseAllEnabled() {
        return this.chooseAllEnabled;
    }

    public boolean isPlan() {
        return this.isPlan;
    }

    public boolean isSectionSeperator() {
        return  this.isSectionSeperator;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setChooseAllEnabled(boolean b) {
        this.chooseAllEnabled = b;
    }

    public void setCreatedDate(String name) {
        this.createdDate = name;
    }

    public void setIdentifier(String name) {
        this.identifier = name;
    }

    public void setIsPlan(boolean b) {
        this.isPlan = b;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSectionSeperator (boolean b){
        this.isSectionSeperator = b;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
