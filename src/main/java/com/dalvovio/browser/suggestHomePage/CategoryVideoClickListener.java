/*
 * Handles a click on a grid slot. It opens the slot's VideoItem id in the current tab and records
 * in BrowserController's static fields that the page came from the category screen, along with the
 * category and slot position. It then notifies the layout's item listener, if one is set.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.View;

import com.dalvovio.browser.BrowserController;

class CategoryVideoClickListener implements View.OnClickListener {
    final CategorySuggestLayout owner;

    CategoryVideoClickListener(CategorySuggestLayout categorysuggestlayout) {
        owner = categorysuggestlayout;
    }

    @Override
    public void onClick(View view) {
        VideoItem videoitem = (VideoItem) view.getTag();
        owner.browserSession.loadUrl(owner.browserSession.getCurrentTab(), videoitem.id);
        BrowserController.openedFromCategory = true;
        BrowserController.lastCategory = CategorySuggestLayout.currentCategory;
        // Slot position, numbered the same way as the index that focusItem takes.
        BrowserController.lastItemIndex = owner.itemContainer.indexOfChild(view);
        if (owner.categoryClickListener != null)
            owner.categoryClickListener.onItemClick();
    }
}
