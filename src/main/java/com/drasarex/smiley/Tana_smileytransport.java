/*
 * A second emoji-grid fragment built the same way as Tana_smileytoolsandfood, with its own key
 * list. The constructor fills an insertion-ordered map of emoji keys to DrawableIds values and
 * sizes an empty entry array to the number of entries. onCreateView inflates smiley_dialog and
 * hands this fragment to a TransportAdapter and a TransportItemClickListener, which can read that
 * package-private state.
 */
package com.drasarex.smiley;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Tana_smileytransport extends Fragment {
    LinkedHashMap<String, Integer> emojiMap;
    Set<Map.Entry<String,Integer>> emojiEntries;
    int emojiCount;
    public final int startIndex = 0;
    Map.Entry<String,Integer> entryArray[];

    /**
     * The public no-argument constructor is what the framework calls when it recreates the
     * fragment, so every instance builds the same map here.
     */
    public Tana_smileytransport() {

        emojiMap = new LinkedHashMap<String, Integer>();
        // Keys enter the iteration order in the order of these put calls, starting with e036.
        emojiMap.put("e036", DrawableIds.e036);
        emojiMap.put("em_1f3e1", DrawableIds.em_1f3e1);
        emojiMap.put("e157", DrawableIds.e157);
        emojiMap.put("e038", DrawableIds.e038);
        emojiMap.put("e153", DrawableIds.e153);
        emojiMap.put("e155", DrawableIds.e155);
        emojiMap.put("e158", DrawableIds.e158);
        emojiMap.put("e156", DrawableIds.e156);
        emojiMap.put("e501", DrawableIds.e501);
        // e158 is already in the map, placed after e155. This put neither adds an entry nor moves
        // it, so e158 stays before e156.
        emojiMap.put("e158", DrawableIds.e158);
        emojiMap.put("e43d", DrawableIds.e43d);
        emojiMap.put("e037", DrawableIds.e037);
        emojiMap.put("e504", DrawableIds.e504);
        emojiMap.put("em_1f3e4", DrawableIds.em_1f3e4);
        emojiMap.put("e44a", DrawableIds.e44a);
        emojiMap.put("e146", DrawableIds.e146);
        emojiMap.put("e505", DrawableIds.e505);
        emojiMap.put("e506", DrawableIds.e506);
        emojiMap.put("e122", DrawableIds.e122);
        emojiMap.put("e508", DrawableIds.e508);
        emojiMap.put("e509", DrawableIds.e509);
        emojiMap.put("e03b", DrawableIds.e03b);
        emojiMap.put("e04d", DrawableIds.e04d);
        emojiMap.put("e449", DrawableIds.e449);
        emojiMap.put("e44b", DrawableIds.e44b);
        emojiMap.put("e51d", DrawableIds.e51d);
        emojiMap.put("em_1f3a0", DrawableIds.em_1f3a0);
        emojiMap.put("e124", DrawableIds.e124);
        emojiMap.put("e121", DrawableIds.e121);
        emojiMap.put("e433", DrawableIds.e433);
        emojiMap.put("e202", DrawableIds.e202);
        emojiMap.put("e01c", DrawableIds.e01c);
        emojiMap.put("e135", DrawableIds.e135);
        emojiMap.put("em_1f6a3", DrawableIds.em_1f6a3);
        emojiMap.put("em_2693", DrawableIds.em_2693);
        emojiMap.put("e10d", DrawableIds.e10d);
        emojiMap.put("e01d", DrawableIds.e01d);
        emojiMap.put("e11f", DrawableIds.e11f);
        emojiMap.put("em_1f681", DrawableIds.em_1f681);
        emojiMap.put("em_1f682", DrawableIds.em_1f682);
        emojiMap.put("em_1f68a", DrawableIds.em_1f68a);
        emojiMap.put("em_1f309", DrawableIds.em_1f309);
        emojiMap.put("em_1f69e", DrawableIds.em_1f69e);
        emojiMap.put("em_1f686", DrawableIds.em_1f686);
        emojiMap.put("em_1f688", DrawableIds.em_1f688);
        // Repeats em_1f6a3, which stays at its first position after e135. With this and the
        // repeated e158, the 73 put calls leave 71 entries, so emojiCount is 71 and entryArray
        // gets 71 null slots.
        emojiMap.put("em_1f6a3", DrawableIds.em_1f6a3);
        emojiMap.put("em_1f68d", DrawableIds.em_1f68d);
        emojiMap.put("em_1f69d", DrawableIds.em_1f69d);
        emojiMap.put("em_1f69c", DrawableIds.em_1f69c);
        emojiMap.put("em_1f696", DrawableIds.em_1f696);
        emojiMap.put("em_1f694", DrawableIds.em_1f694);
        emojiMap.put("em_1f698", DrawableIds.em_1f698);
        emojiMap.put("em_1f6b4", DrawableIds.em_1f6b4);
        emojiMap.put("em_1f6a1", DrawableIds.em_1f6a1);
        emojiMap.put("e430", DrawableIds.e430);
        emojiMap.put("e431", DrawableIds.e431);
        emojiMap.put("em_1f690", DrawableIds.em_1f690);
        emojiMap.put("e432", DrawableIds.e432);
        emojiMap.put("e01b", DrawableIds.e01b);
        emojiMap.put("e03a", DrawableIds.e03a);
        emojiMap.put("em_1f6a0", DrawableIds.em_1f6a0);
        emojiMap.put("e42e", DrawableIds.e42e);
        emojiMap.put("e42f", DrawableIds.e42f);
        emojiMap.put("e15a", DrawableIds.e15a);
        emojiMap.put("e125", DrawableIds.e125);
        emojiMap.put("em_1f6a6", DrawableIds.em_1f6a6);
        emojiMap.put("em_1f5ff", DrawableIds.em_1f5ff);
        emojiMap.put("e252", DrawableIds.e252);
        emojiMap.put("e137", DrawableIds.e137);
        emojiMap.put("em_1f3ee", DrawableIds.em_1f3ee);
        emojiMap.put("em_26d4", DrawableIds.em_26d4);
        emojiMap.put("em_1f3ad", DrawableIds.em_1f3ad);
        emojiMap.put("em_1f6a9", DrawableIds.em_1f6a9);



        emojiEntries = emojiMap.entrySet();
        emojiCount = emojiEntries.size();
        // Uses the raw Map.Entry array type, since a parameterized array cannot be created, and
        // its length stays fixed even if emojiMap changes later.
        entryArray = new Map.Entry[emojiCount];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Registers for options-menu callbacks before the container check, so this happens even
        // when no view is returned.
        setHasOptionsMenu(true);
        LinearLayout rootView;

        // Without a container there is nowhere to place the grid, so null is returned and no
        // adapter or listener is made.
        if(container == null)
            rootView = null;
        else
        {
            // The FragmentManager attaches the view itself, so attachToRoot must be false. The
            // cast requires a LinearLayout root in smiley_dialog.
            rootView = (LinearLayout)inflater.inflate(LayoutResources.smiley_dialog, container, false);

            GridView gridview = (GridView) rootView.findViewById(IdResources.gridview);

            // getActivity() is non-null while onCreateView runs, and this fragment gives the
            // adapter access to its emoji fields.
            gridview.setAdapter(new TransportAdapter(this, getActivity()));

            // The listener shares this fragment instance, and with it the same map and array, with
            // the adapter.
            gridview.setOnItemClickListener(new TransportItemClickListener(this));

        }

        return rootView;

    }


}
