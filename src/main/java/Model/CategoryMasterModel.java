/*
 * Holds one category name, which toString returns so a list widget can show it.
 */
package Model;

public class CategoryMasterModel {
    private String categoryMasterName;

    public void setCategoryMasterName(String categoryMasterName) {
        this.categoryMasterName = categoryMasterName;
    }

    @Override
    public String toString() {
        return categoryMasterName;
    }
}
