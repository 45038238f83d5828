/*
 * Holds a name, an image id and an item count for one project overview entry, each with a getter
 * and setter and no checks on the values.
 */
package com.bosch.ptmt.thermal.model;

public class ProjectOverViewModel {

    private String projectItemName;
    /**
     * Stored as given; nothing here resolves it or checks that it is valid.
     */
    private int imgId;
    private int projectItemCount;

    public ProjectOverViewModel(String projectItemName, int imgId, int projectItemCount) {
        this.projectItemName = projectItemName;
        this.imgId = imgId;
        this.projectItemCount = projectItemCount;
    }

    public int getImgId() {

        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getProjectItemCount() {
        return projectItemCount;
    }

    public void setProjectItemCount(int projectItemCount) {
        this.projectItemCount = projectItemCount;
    }

    public String getProjectItemName() {
        return projectItemName;
    }

    public void setProjectItemName(String projectItemName) {
        this.projectItemName = projectItemName;
    }
}
