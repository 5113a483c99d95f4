/*
 * Reloads the owner's list according to its current filter and then plays popSoundId. It reaches
 * the Aggregator through AccountSelectRunnable's parent and that parent's owner. Any filter other
 * than email reloads ALLLOADER. A conversation filter with an address reloads that conversation,
 * and anything else resets to the unfiltered list.
 */
package com.drasarex.tana.ui.fragments;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.drasarex.tana.contacts.ContactResolver;

class SoundPlayerTask implements Runnable {

    private final Bundle arguments;
    final AccountSelectRunnable owner;

    SoundPlayerTask(AccountSelectRunnable accountselectrunnable, Bundle bundle) {
        super();

        this.owner = accountselectrunnable;

        arguments = bundle;
    }

    @Override
    public void run() {
        // An empty filter, or an "email" or "unreademail" filter in any case, skips the reload
        // entirely.
        if (!TextUtils.isEmpty(owner.parent.owner.filterType)
                && (!owner.parent.owner.filterType.equalsIgnoreCase("unreademail")
                && !owner.parent.owner.filterType.equalsIgnoreCase("email"))) {

            String address = null;

            if (arguments != null) {
                address = arguments.getString("address");
            }

            // The conversation branch runs only when filterType is "conversation" and the bundle
            // gave a non-empty address. A null bundle always leads to the reset.
            if (!(owner.parent.owner.filterType.equalsIgnoreCase("conversation") && !TextUtils.isEmpty(address))) {
                owner.parent.owner.resetFilter();
                owner.parent.owner.getLoaderManager().restartLoader(Aggregator.ALLLOADER, null, owner.parent.owner);
            } else {
                Bundle bundle = new Bundle();
                ContactResolver contactResolver = new ContactResolver(owner.parent.owner.getActivity());
                // ContactResolver turns the address into the contact's numbers, which become the
                // search argument.
                String tmpNos = contactResolver.collectContactNumbers(address);

                bundle.putString("type", "conversation");
                bundle.putString("search", tmpNos);
                owner.parent.owner.getLoaderManager().restartLoader(Aggregator.ALLLOADER, bundle, owner.parent.owner);
            }
        }

        AudioManager audioManager = (AudioManager) owner.parent.owner.getActivity().getSystemService(
                owner.parent.owner.getActivity().AUDIO_SERVICE);
        float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        // Scales playback to the current notification volume. For example, 5 of 7 gives about 0.71
        // for both channels, and a muted stream gives 0.
        float volume = actualVolume / maxVolume;

        if (owner.parent.owner.isFiltering) {
            // The arguments give priority 1, no loop (0) and normal rate 1f.
            owner.parent.owner.soundPool.play(owner.parent.owner.popSoundId, volume, volume, 1, 0, 1f);
            Log.e("message received sound", "Played sound");
        }
    }
}
