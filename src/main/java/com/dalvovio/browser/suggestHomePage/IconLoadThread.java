/*
 * Background thread that downloads icon files for a SuggestLoadTask, choosing the source by the
 * type given at construction. Type 0 saves an image for each entry of the owner's suggestItems
 * into the web icon folder. Type 1 goes through every section's topics and saves into the video
 * icon folder. Any other type does nothing. Each download has its own try, so a failure is printed
 * and the rest continue.
 */
package com.dalvovio.browser.suggestHomePage;

class IconLoadThread extends Thread {
    final SuggestLoadTask owner;
    private final int categoryType;
    IconLoadThread(SuggestLoadTask suggestloadtask, int type) {
        super();
        owner = suggestloadtask;
        categoryType = type;
    }

    @Override
    public void run() {
        switch (categoryType) {
            case 0:
                if (owner.suggestItems == null || owner.suggestItems.keySet() == null)
                    break;
                // Keys are looked up as 1 to the key count, so suggestItems is expected to be
                // keyed from 1 with no gaps.
                for (int i = 0; i < owner.suggestItems.keySet().size(); i++)
                    try {
                        // Stores the file in dataDir/icon/webs/, naming it by id.
                        SuggestLoadTask.downloadFile(owner.suggestItems.get(i + 1).getId(), owner.suggestItems.get(i + 1).getImageUrl(), owner.dataDir + "/icon/webs/");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                break;

            case 1:
                if (owner.sections != null) {
                    for (int i = 0; i < owner.sections.size(); i++) {
                        // Topics are read the same way, by keys 1 to their count.
                        for (int k = 0; k < owner.sections.get(i).getTopics().keySet().size(); k++)
                            try {
                                // The weight and name go to downloadFile in the id and URL
                                // positions, saving into dataDir/icon/videos/.
                                SuggestLoadTask.downloadFile(owner.sections.get(i).getTopics().get(k + 1).getWeight(), owner.sections.get(i).getTopics().get(k + 1).getName(), owner.dataDir + "/icon/videos/");
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                    }

                }
                break;
        }
    }
}
