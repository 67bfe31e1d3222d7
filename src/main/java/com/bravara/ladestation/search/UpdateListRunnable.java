package com.bravara.ladestation.search;

/**
 * Posted with runOnUiThread so that refreshAdapter, which touches views, runs on the UI thread.
 */
class UpdateListRunnable implements Runnable {
    final SearchResultFragment fragment;

    UpdateListRunnable(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment may have been replaced, e.g. by the details, since this was posted.
        if (fragment.isAdded()) {
            fragment.refreshAdapter();
        }
    }
}
