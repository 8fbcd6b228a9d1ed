/*
 * Holds one list of CategoryInfo entries. The setter stores the given list reference itself, so
 * later changes to that list show through getCategories.
 */
package com.ixbelio.android.ntvsportablet.classes;

import com.ixbelio.android.ntvsportablet.helpers.CategoryInfo;

import java.util.List;

public class CategoryList {
    List<CategoryInfo> categories;

    public List<CategoryInfo> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryInfo> categories) {
        this.categories = categories;
    }
}
