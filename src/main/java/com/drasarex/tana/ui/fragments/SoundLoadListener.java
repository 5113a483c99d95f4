/*
 * Sets owner.isFiltering to true when the SoundPool reports that a load has finished.
 * SoundPlayerTask plays its sound only once that flag is true.
 */
package com.drasarex.tana.ui.fragments;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final Aggregator owner;

    SoundLoadListener(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        owner.isFiltering = true;
    }

}
