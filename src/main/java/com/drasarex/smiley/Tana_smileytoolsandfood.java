/*
 * Builds one page of an emoji grid. The constructor fills an insertion-ordered map from emoji key
 * strings to int values taken from DrawableIds. onCreateView inflates the smiley_dialog layout and
 * wires its GridView to a ToolsAndFoodAdapter and a ToolsAndFoodItemClickListener, passing this
 * fragment to both. Through this fragment they can reach the package-private state: the map, its
 * entry set, the entry count and an entry array sized to that count. All of that state is complete
 * once the constructor returns, so it is ready before any lifecycle call such as onCreateView.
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

public class Tana_smileytoolsandfood extends Fragment {
    /**
     * Iterating this map, its entry set or anything built from them follows the order of the put
     * calls in the constructor. A LinkedHashMap gives that order; a plain HashMap would not.
     */
    LinkedHashMap<String, Integer> emojiMap;
    /**
     * A live view of emojiMap returned by entrySet(), not a copy. It iterates in the same
     * insertion order and would reflect later changes to the map, whereas emojiCount is a one-time
     * snapshot.
     */
    Set<Map.Entry<String,Integer>> emojiEntries;
    /**
     * Number of distinct keys when the constructor ends. This is fewer than the number of put
     * calls, because some keys are put twice.
     */
    int emojiCount;
    /**
     * Final and initialized with a constant, so it is 0 in every instance. Being non-static, each
     * fragment carries its own copy.
     */
    public final int startIndex = 0;
    /**
     * The brackets follow the name, C style, so the field's type is an array of Map.Entry. The
     * constructor allocates it with emojiCount slots that all start as null and are not filled
     * there.
     */
    Map.Entry<String,Integer> entryArray[];

    /**
     * Fragments need a public no-argument constructor because the framework recreates them through
     * it, for example after a configuration change. Building the map here means a recreated
     * instance holds the same entries as the first one.
     */
    public Tana_smileytoolsandfood() {

        emojiMap = new LinkedHashMap<String, Integer>();
        // Each put with a new key appends that key to the end of the iteration order. The value is
        // the same-named DrawableIds field, read when this constructor runs.
        emojiMap.put("e436", DrawableIds.e436);
        emojiMap.put("e437", DrawableIds.e437);
        emojiMap.put("e438", DrawableIds.e438);
        emojiMap.put("e43a", DrawableIds.e43a);
        emojiMap.put("e117", DrawableIds.e117);
        emojiMap.put("e440", DrawableIds.e440);
        emojiMap.put("e445", DrawableIds.e445);
        emojiMap.put("e11b", DrawableIds.e11b);
        emojiMap.put("e448", DrawableIds.e448);
        emojiMap.put("e033", DrawableIds.e033);
        emojiMap.put("e112", DrawableIds.e112);
        emojiMap.put("e312", DrawableIds.e312);
        emojiMap.put("em_1f38a", DrawableIds.em_1f38a);
        emojiMap.put("e310", DrawableIds.e310);
        emojiMap.put("em_1f52e", DrawableIds.em_1f52e);
        emojiMap.put("e03d", DrawableIds.e03d);
        emojiMap.put("e008", DrawableIds.e008);
        emojiMap.put("em_1f4f9", DrawableIds.em_1f4f9);
        emojiMap.put("e129", DrawableIds.e129);
        emojiMap.put("e126", DrawableIds.e126);
        emojiMap.put("e127", DrawableIds.e127);
        emojiMap.put("e316", DrawableIds.e316);
        emojiMap.put("em_1f4be", DrawableIds.em_1f4be);
        emojiMap.put("e00c", DrawableIds.e00c);
        emojiMap.put("e00a", DrawableIds.e00a);
        emojiMap.put("e009", DrawableIds.e009);
        emojiMap.put("em_1f4de", DrawableIds.em_1f4de);
        emojiMap.put("em_1f4df", DrawableIds.em_1f4df);
        emojiMap.put("e00b", DrawableIds.e00b);
        emojiMap.put("e14b", DrawableIds.e14b);
        emojiMap.put("e12a", DrawableIds.e12a);
        emojiMap.put("e128", DrawableIds.e128);
        emojiMap.put("e141", DrawableIds.e141);
        emojiMap.put("em_1f509", DrawableIds.em_1f509);
        emojiMap.put("em_1f508", DrawableIds.em_1f508);
        emojiMap.put("em_1f507", DrawableIds.em_1f507);
        emojiMap.put("e325", DrawableIds.e325);
        emojiMap.put("em_1f515", DrawableIds.em_1f515);
        emojiMap.put("e142", DrawableIds.e142);
        emojiMap.put("e317", DrawableIds.e317);
        emojiMap.put("em_23f3", DrawableIds.em_23f3);
        emojiMap.put("em_231b", DrawableIds.em_231b);
        emojiMap.put("em_23f0", DrawableIds.em_23f0);
        emojiMap.put("em_231a", DrawableIds.em_231a);
        emojiMap.put("e145", DrawableIds.e145);
        emojiMap.put("e144", DrawableIds.e144);
        emojiMap.put("em_1f50f", DrawableIds.em_1f50f);
        emojiMap.put("em_1f510", DrawableIds.em_1f510);
        emojiMap.put("e03f", DrawableIds.e03f);
        emojiMap.put("em_1f50e", DrawableIds.em_1f50e);
        emojiMap.put("e10f", DrawableIds.e10f);
        emojiMap.put("em_1f526", DrawableIds.em_1f526);
        emojiMap.put("em_1f506", DrawableIds.em_1f506);
        emojiMap.put("em_1f505", DrawableIds.em_1f505);
        emojiMap.put("em_1f50c", DrawableIds.em_1f50c);
        emojiMap.put("em_1f50b", DrawableIds.em_1f50b);
        emojiMap.put("em_1f6c1", DrawableIds.em_1f6c1);
        emojiMap.put("e13f", DrawableIds.e13f);
        emojiMap.put("em_1f6bf", DrawableIds.em_1f6bf);
        emojiMap.put("e140", DrawableIds.e140);
        emojiMap.put("em_1f527", DrawableIds.em_1f527);
        emojiMap.put("em_1f529", DrawableIds.em_1f529);
        emojiMap.put("e116", DrawableIds.e116);
        emojiMap.put("em_1f6aa", DrawableIds.em_1f6aa);
        emojiMap.put("e30e", DrawableIds.e30e);
        emojiMap.put("e311", DrawableIds.e311);
        emojiMap.put("e113", DrawableIds.e113);
        emojiMap.put("em_1f52a", DrawableIds.em_1f52a);
        emojiMap.put("e30f", DrawableIds.e30f);
        emojiMap.put("e13b", DrawableIds.e13b);
        emojiMap.put("e12f", DrawableIds.e12f);
        emojiMap.put("em_1f4b4", DrawableIds.em_1f4b4);
        emojiMap.put("em_1f4b5", DrawableIds.em_1f4b5);
        emojiMap.put("em_1f4b7", DrawableIds.em_1f4b7);
        emojiMap.put("em_1f4b6", DrawableIds.em_1f4b6);
        emojiMap.put("em_1f4b3", DrawableIds.em_1f4b3);
        emojiMap.put("em_1f4b8", DrawableIds.em_1f4b8);
        emojiMap.put("e104", DrawableIds.e104);
        // em_1f4b8 and e104 were already put two lines above. These two puts only replace each
        // value with the same field and leave both entries where they were first inserted, because
        // an insertion-ordered LinkedHashMap does not move a key that is put again.
        emojiMap.put("em_1f4b8", DrawableIds.em_1f4b8);
        emojiMap.put("e104", DrawableIds.e104);
        emojiMap.put("em_1f4e7", DrawableIds.em_1f4e7);
        emojiMap.put("em_1f4e5", DrawableIds.em_1f4e5);
        emojiMap.put("em_1f4e4", DrawableIds.em_1f4e4);
        emojiMap.put("em_2709", DrawableIds.em_2709);
        emojiMap.put("e103", DrawableIds.e103);
        emojiMap.put("em_1f4e8", DrawableIds.em_1f4e8);
        emojiMap.put("em_1f4ef", DrawableIds.em_1f4ef);
        emojiMap.put("e101", DrawableIds.e101);
        emojiMap.put("em_1f4ea", DrawableIds.em_1f4ea);
        emojiMap.put("em_1f4ec", DrawableIds.em_1f4ec);
        emojiMap.put("em_1f4ed", DrawableIds.em_1f4ed);
        emojiMap.put("e102", DrawableIds.e102);
        emojiMap.put("em_1f4e6", DrawableIds.em_1f4e6);
        emojiMap.put("e301", DrawableIds.e301);
        emojiMap.put("em_1f4c4", DrawableIds.em_1f4c4);
        emojiMap.put("em_1f4c3", DrawableIds.em_1f4c3);
        emojiMap.put("em_1f4d1", DrawableIds.em_1f4d1);
        emojiMap.put("em_1f4c8", DrawableIds.em_1f4c8);
        emojiMap.put("em_1f4c9", DrawableIds.em_1f4c9);
        emojiMap.put("em_1f4dc", DrawableIds.em_1f4dc);
        emojiMap.put("em_1f4cb", DrawableIds.em_1f4cb);
        emojiMap.put("em_1f4c5", DrawableIds.em_1f4c5);
        // em_1f4e6 is already in the map right after e102, so this put keeps it there instead of
        // placing it between em_1f4c5 and em_1f4c7. Iteration still shows em_1f4c5 followed
        // directly by em_1f4c7.
        emojiMap.put("em_1f4e6", DrawableIds.em_1f4e6);
        emojiMap.put("em_1f4c7", DrawableIds.em_1f4c7);
        emojiMap.put("em_1f4c1", DrawableIds.em_1f4c1);
        emojiMap.put("em_1f4c2", DrawableIds.em_1f4c2);
        emojiMap.put("e313", DrawableIds.e313);
        emojiMap.put("em_1f4cc", DrawableIds.em_1f4cc);
        emojiMap.put("em_1f4ce", DrawableIds.em_1f4ce);
        emojiMap.put("em_2712", DrawableIds.em_2712);
        emojiMap.put("em_270f", DrawableIds.em_270f);
        emojiMap.put("em_1f4cf", DrawableIds.em_1f4cf);
        emojiMap.put("em_1f4d0", DrawableIds.em_1f4d0);
        emojiMap.put("em_1f4d5", DrawableIds.em_1f4d5);
        emojiMap.put("em_1f4d7", DrawableIds.em_1f4d7);
        emojiMap.put("em_1f4d8", DrawableIds.em_1f4d8);
        emojiMap.put("em_1f4d9", DrawableIds.em_1f4d9);
        emojiMap.put("em_1f4d3", DrawableIds.em_1f4d3);
        emojiMap.put("em_1f4d4", DrawableIds.em_1f4d4);
        emojiMap.put("em_1f4d2", DrawableIds.em_1f4d2);
        emojiMap.put("em_1f4da", DrawableIds.em_1f4da);
        emojiMap.put("e148", DrawableIds.e148);
        emojiMap.put("em_1f516", DrawableIds.em_1f516);
        emojiMap.put("em_1f4db", DrawableIds.em_1f4db);
        emojiMap.put("em_1f52c", DrawableIds.em_1f52c);
        emojiMap.put("em_1f52d", DrawableIds.em_1f52d);
        emojiMap.put("em_1f4f0", DrawableIds.em_1f4f0);
        emojiMap.put("e502", DrawableIds.e502);
        emojiMap.put("e324", DrawableIds.e324);
        emojiMap.put("e03c", DrawableIds.e03c);
        emojiMap.put("e30a", DrawableIds.e30a);
        emojiMap.put("em_1f3bc", DrawableIds.em_1f3bc);
        emojiMap.put("e03e", DrawableIds.e03e);
        emojiMap.put("e326", DrawableIds.e326);
        emojiMap.put("em_1f3b9", DrawableIds.em_1f3b9);
        emojiMap.put("em_1f3bb", DrawableIds.em_1f3bb);
        emojiMap.put("e042", DrawableIds.e042);
        emojiMap.put("e040", DrawableIds.e040);
        emojiMap.put("e041", DrawableIds.e041);
        emojiMap.put("em_1f3ae", DrawableIds.em_1f3ae);
        emojiMap.put("em_1f0cf", DrawableIds.em_1f0cf);
        emojiMap.put("em_1f3b4", DrawableIds.em_1f3b4);
        // Same key as the line above, so the map still holds a single em_1f3b4 entry and
        // emojiCount does not grow.
        emojiMap.put("em_1f3b4", DrawableIds.em_1f3b4);
        emojiMap.put("em_1f3b2", DrawableIds.em_1f3b2);
        emojiMap.put("e130", DrawableIds.e130);
        emojiMap.put("e42b", DrawableIds.e42b);
        emojiMap.put("e42a", DrawableIds.e42a);
        emojiMap.put("e018", DrawableIds.e018);
        emojiMap.put("e016", DrawableIds.e016);
        emojiMap.put("e015", DrawableIds.e015);
        emojiMap.put("e42c", DrawableIds.e42c);
        emojiMap.put("em_1f3c9", DrawableIds.em_1f3c9);
        emojiMap.put("em_1f3b3", DrawableIds.em_1f3b3);
        emojiMap.put("e014", DrawableIds.e014);
        emojiMap.put("em_1f6b5", DrawableIds.em_1f6b5);
        emojiMap.put("e132", DrawableIds.e132);
        emojiMap.put("em_1f3c7", DrawableIds.em_1f3c7);
        emojiMap.put("e131", DrawableIds.e131);
        emojiMap.put("e013", DrawableIds.e013);
        emojiMap.put("em_1f3c2", DrawableIds.em_1f3c2);
        emojiMap.put("e42d", DrawableIds.e42d);
        emojiMap.put("e017", DrawableIds.e017);
        emojiMap.put("em_1f3a3", DrawableIds.em_1f3a3);
        emojiMap.put("e045", DrawableIds.e045);
        emojiMap.put("e338", DrawableIds.e338);
        emojiMap.put("e30b", DrawableIds.e30b);
        emojiMap.put("em_1f37c", DrawableIds.em_1f37c);
        emojiMap.put("e047", DrawableIds.e047);
        emojiMap.put("e30c", DrawableIds.e30c);
        emojiMap.put("e044", DrawableIds.e044);
        emojiMap.put("em_1f379", DrawableIds.em_1f379);
        emojiMap.put("em_1f377", DrawableIds.em_1f377);
        emojiMap.put("e043", DrawableIds.e043);
        emojiMap.put("em_1f355", DrawableIds.em_1f355);
        emojiMap.put("e120", DrawableIds.e120);
        emojiMap.put("e33b", DrawableIds.e33b);
        emojiMap.put("em_1f357", DrawableIds.em_1f357);
        emojiMap.put("em_1f356", DrawableIds.em_1f356);
        emojiMap.put("e33f", DrawableIds.e33f);
        emojiMap.put("e341", DrawableIds.e341);
        emojiMap.put("em_1f364", DrawableIds.em_1f364);
        emojiMap.put("e344", DrawableIds.e344);
        emojiMap.put("e33e", DrawableIds.e33e);
        emojiMap.put("e340", DrawableIds.e340);
        emojiMap.put("e34d", DrawableIds.e34d);
        emojiMap.put("e343", DrawableIds.e343);
        emojiMap.put("e33c", DrawableIds.e33c);
        emojiMap.put("e147", DrawableIds.e147);
        emojiMap.put("e339", DrawableIds.e339);
        emojiMap.put("em_1f369", DrawableIds.em_1f369);
        emojiMap.put("em_1f36e", DrawableIds.em_1f36e);
        emojiMap.put("e33a", DrawableIds.e33a);
        emojiMap.put("em_1f368", DrawableIds.em_1f368);
        emojiMap.put("e34b", DrawableIds.e34b);
        emojiMap.put("e046", DrawableIds.e046);
        emojiMap.put("em_1f36a", DrawableIds.em_1f36a);
        emojiMap.put("em_1f36c", DrawableIds.em_1f36c);
        emojiMap.put("em_1f36d", DrawableIds.em_1f36d);
        emojiMap.put("em_1f36f", DrawableIds.em_1f36f);
        emojiMap.put("e346", DrawableIds.e346);
        emojiMap.put("em_1f34b", DrawableIds.em_1f34b);
        emojiMap.put("em_1f352", DrawableIds.em_1f352);
        emojiMap.put("em_1f347", DrawableIds.em_1f347);
        emojiMap.put("e348", DrawableIds.e348);
        emojiMap.put("e347", DrawableIds.e347);
        emojiMap.put("em_1f351", DrawableIds.em_1f351);
        emojiMap.put("em_1f348", DrawableIds.em_1f348);
        emojiMap.put("em_1f34c", DrawableIds.em_1f34c);
        emojiMap.put("em_1f350", DrawableIds.em_1f350);
        emojiMap.put("em_1f34d", DrawableIds.em_1f34d);
        emojiMap.put("em_1f360", DrawableIds.em_1f360);
        emojiMap.put("e34a", DrawableIds.e34a);
        emojiMap.put("e349", DrawableIds.e349);
        emojiMap.put("em_1f33d", DrawableIds.em_1f33d);
        // Final put, so e133 is the last entry in iteration order.
        emojiMap.put("e133", DrawableIds.e133);


        // Taken after the final put so that the count below includes every key. The set stays tied
        // to emojiMap rather than freezing its contents.
        emojiEntries = emojiMap.entrySet();
        // Equals emojiMap.size(), the distinct-key count; each repeated key such as em_1f3b4
        // counts once.
        emojiCount = emojiEntries.size();
        // Java cannot create an array of the parameterized Map.Entry<String,Integer> type, so the
        // raw type is used and the assignment is an unchecked conversion the compiler warns about.
        // The length is fixed at creation, so keys added to emojiMap later would not enlarge this
        // array.
        entryArray = new Map.Entry[emojiCount];
    }

    /**
     * Called by the framework when the fragment needs its view. It returns the inflated grid
     * layout, or null when no container is given, and a null return means the fragment has no
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Tells the host that this fragment wants the options-menu callbacks. It runs before the
        // container check, so even a fragment without a view takes part in the options menu.
        setHasOptionsMenu(true);
        LinearLayout rootView;

        // A null container means the fragment is not being placed in a view hierarchy. In that
        // case nothing is inflated and no adapter or listener is created.
        if(container == null)
            rootView = null;
        else
        {
            // attachToRoot is false because the FragmentManager adds the returned view to
            // container itself. Passing true would add it here as well, and the second add would
            // fail because the view already has a parent. container is still passed so the root's
            // layout parameters are resolved against it. The cast needs smiley_dialog's root to be
            // a LinearLayout.
            rootView = (LinearLayout)inflater.inflate(LayoutResources.smiley_dialog, container, false);

            // Searches only inside the newly inflated tree. If no view there has this id the
            // result is null, and the next line throws NullPointerException.
            GridView gridview = (GridView) rootView.findViewById(IdResources.gridview);

            // The adapter gets this fragment, whose package-private emoji fields it can read, and
            // the host activity as its context. getActivity() is non-null here because
            // onCreateView runs only while the fragment is attached.
            gridview.setAdapter(new ToolsAndFoodAdapter(this, getActivity()));

            // The listener holds the same fragment instance as the adapter, so both work from one
            // emojiMap and one entryArray.
            gridview.setOnItemClickListener(new ToolsAndFoodItemClickListener(this));

        }

        // Either the freshly inflated LinearLayout or null, as decided by the container check.
        return rootView;

    }







}
