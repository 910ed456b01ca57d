/*
 * Holds a CustomHomePage reference as a TimeOutWatcher and declares no other members.
 */
package com.dalvovio.browser.suggestHomePage;

class HomePageCallbackAdapter implements TimeOutWatcher {
    final CustomHomePage page;

    HomePageCallbackAdapter(CustomHomePage customhomepage){
        super();
        this.page = customhomepage;
    }
}
