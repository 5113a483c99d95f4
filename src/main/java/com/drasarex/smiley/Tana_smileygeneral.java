/*
 * Builds an ordered table of emoji keys mapped to drawable resource ids when the fragment is
 * constructed, then shows that table as a grid when the view is created. The constructor fills
 * smileyMap, takes its entry set, records its size in smileyCount and allocates entryBuffer of
 * that size. These package-visible fields are the shared state the fragment hands on by passing
 * itself to GeneralAdapter and GeneralItemClickListener. Map iteration follows the order of the
 * put calls below. onCreateView runs only after construction, so the table is complete before
 * either helper sees it.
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

/**
 * The class is public with a public no-argument constructor, which the fragment framework needs to
 * re-create the fragment after a configuration change or process restart; the whole table is then
 * rebuilt in that constructor.
 */
public class Tana_smileygeneral extends Fragment {

	/**
	 * Number of distinct keys in smileyMap, set once at the end of the constructor; later changes
	 * to the map would not update it.
	 */
	int smileyCount;
	/**
	 * Constant zero exposed to other classes; nothing in this class reads it.
	 */
	public final int baseIndex = 0;
	
	/**
	 * LinkedHashMap keeps keys in first-insertion order, so entries come back in the order of the
	 * put calls rather than in hash order.
	 */
	LinkedHashMap<String,Integer> smileyMap = new LinkedHashMap<String,Integer>();
	@SuppressWarnings("unchecked")
	

	
	Set<Map.Entry<String, Integer>> smileyEntries;
	/**
	 * One slot per map entry, created empty at the end of the constructor; code in this class
	 * never stores into it.
	 */
	Map.Entry<String, Integer>[] entryBuffer;
	
	
	public Tana_smileygeneral()
	{

		// Putting a key that is already present only replaces its value. em_1f61b is put here and
		// again further down, so it keeps this early position and counts once in smileyCount.
		smileyMap.put( "e418", DrawableIds.e418); 
		smileyMap.put( "e417", DrawableIds.e417);  
		smileyMap.put( "em_1f617", DrawableIds.em_1f617);  
		smileyMap.put( "em_1f619", DrawableIds.em_1f619); 
		smileyMap.put( "e105", DrawableIds.e105); 
		smileyMap.put( "e409", DrawableIds.e409); 
		smileyMap.put( "em_1f61b", DrawableIds.em_1f61b);  
		smileyMap.put( "e415", DrawableIds.e415); 
		smileyMap.put( "e057", DrawableIds.e057);
		smileyMap.put("em_1f600",DrawableIds.em_1f600);
		smileyMap.put( "e056", DrawableIds.e056); 
		smileyMap.put( "e414", DrawableIds.e414);  
		smileyMap.put( "e405", DrawableIds.e405); 
		smileyMap.put( "e106", DrawableIds.e106); 
		smileyMap.put( "e40d", DrawableIds.e40d); 
		smileyMap.put( "e404", DrawableIds.e404); 
		smileyMap.put( "e403", DrawableIds.e403);  
		smileyMap.put( "e40a", DrawableIds.e40a); 
		smileyMap.put( "e40e", DrawableIds.e40e);  
		smileyMap.put( "e058", DrawableIds.e058); 
		smileyMap.put( "e406", DrawableIds.e406);  
		smileyMap.put( "e413", DrawableIds.e413);
		smileyMap.put( "e412", DrawableIds.e412); 
		smileyMap.put( "e411", DrawableIds.e411); 
		smileyMap.put( "e408", DrawableIds.e408); 
		smileyMap.put( "e40f", DrawableIds.e40f); 
		smileyMap.put( "em_1f605", DrawableIds.em_1f605);  
		smileyMap.put( "e108", DrawableIds.e108); 
		smileyMap.put( "em_1f629", DrawableIds.em_1f629);  
		smileyMap.put( "em_1f62b", DrawableIds.em_1f62b);  
		smileyMap.put( "e40b", DrawableIds.e40b);
		smileyMap.put( "e107", DrawableIds.e107);  
		smileyMap.put( "e059", DrawableIds.e059); 
		smileyMap.put( "e416", DrawableIds.e416); 
		smileyMap.put( "em_1f624", DrawableIds.em_1f624);  
		smileyMap.put( "e407", DrawableIds.e407); 
		smileyMap.put( "em_1f606", DrawableIds.em_1f606);  
		smileyMap.put( "em_1f60b", DrawableIds.em_1f60b);  
		smileyMap.put( "e40c", DrawableIds.e40c); 
		// Second put of em_1f61b: the map already holds this key, so no entry is added and its
		// position stays where the first put placed it.
		smileyMap.put( "em_1f61b", DrawableIds.em_1f61b);  
		smileyMap.put( "em_1f634", DrawableIds.em_1f634);  
		smileyMap.put( "em_1f635", DrawableIds.em_1f635);  
		smileyMap.put( "e410", DrawableIds.e410); 
		smileyMap.put( "em_1f61f", DrawableIds.em_1f61f); 
		smileyMap.put( "em_1f626", DrawableIds.em_1f626);  
		smileyMap.put( "em_1f627", DrawableIds.em_1f627); 
		smileyMap.put( "em_1f608", DrawableIds.em_1f608); 
		smileyMap.put( "e11a", DrawableIds.e11a);  
		smileyMap.put( "em_1f62e", DrawableIds.em_1f62e); 
		smileyMap.put( "em_1f62c", DrawableIds.em_1f62c);  
		smileyMap.put( "em_1f610", DrawableIds.em_1f610);
		smileyMap.put( "em_1f615", DrawableIds.em_1f615);  
		smileyMap.put( "em_1f636", DrawableIds.em_1f636); 
		smileyMap.put( "em_1f607", DrawableIds.em_1f607);
		smileyMap.put( "e402", DrawableIds.e402);  
		smileyMap.put( "em_1f611", DrawableIds.em_1f611); 
		
		smileyMap.put("e516",DrawableIds.e516);
		smileyMap.put("e517",DrawableIds.e517);
		smileyMap.put("e152",DrawableIds.e152);
		smileyMap.put("e51b",DrawableIds.e51b);
		smileyMap.put("e51e",DrawableIds.e51e);
		smileyMap.put("e51a",DrawableIds.e51a);
		smileyMap.put("e001",DrawableIds.e001);
		smileyMap.put("e002",DrawableIds.e002);
		smileyMap.put("e004",DrawableIds.e004);
		smileyMap.put("e005",DrawableIds.e005);
		smileyMap.put("e518",DrawableIds.e518);
		smileyMap.put("e519",DrawableIds.e519);
		smileyMap.put("e515",DrawableIds.e515);
		smileyMap.put("e04e",DrawableIds.e04e);
		smileyMap.put("e51c",DrawableIds.e51c);
		smileyMap.put("em_1f63a",DrawableIds.em_1f63a);
		smileyMap.put("em_1f638",DrawableIds.em_1f638);
		smileyMap.put("em_1f63b",DrawableIds.em_1f63b);
		smileyMap.put("em_1f63d",DrawableIds.em_1f63d);
		smileyMap.put("em_1f63c",DrawableIds.em_1f63c);
		smileyMap.put("em_1f640",DrawableIds.em_1f640);
		smileyMap.put("em_1f63f",DrawableIds.em_1f63f);
		smileyMap.put("em_1f639",DrawableIds.em_1f639);
		smileyMap.put("em_1f63e",DrawableIds.em_1f63e);
		smileyMap.put("em_1f479",DrawableIds.em_1f479);
		smileyMap.put("em_1f47a",DrawableIds.em_1f47a);
		smileyMap.put("em_1f648",DrawableIds.em_1f648);
		smileyMap.put("em_1f649",DrawableIds.em_1f649);
		smileyMap.put("em_1f64a",DrawableIds.em_1f64a);
		smileyMap.put("e11c",DrawableIds.e11c);
		smileyMap.put("e10c",DrawableIds.e10c);
		smileyMap.put("e05a",DrawableIds.e05a);
		smileyMap.put("e11d",DrawableIds.e11d);
		
		smileyMap.put("e32e",DrawableIds.e32e);
		smileyMap.put("e335",DrawableIds.e335);
		smileyMap.put("em_1f4ab",DrawableIds.em_1f4ab);
		smileyMap.put("em_1f4a5",DrawableIds.em_1f4a5);
		smileyMap.put("e331",DrawableIds.e331);
		smileyMap.put("em_1f4a7",DrawableIds.em_1f4a7);
		smileyMap.put("e13c",DrawableIds.e13c);
		smileyMap.put("e330",DrawableIds.e330);

		smileyMap.put("e41b",DrawableIds.e41b);
		smileyMap.put("e419",DrawableIds.e419);
		smileyMap.put("e41a",DrawableIds.e41a);
		smileyMap.put("em_1f445",DrawableIds.em_1f445);
		smileyMap.put("e41c",DrawableIds.e41c);
		smileyMap.put("e00e",DrawableIds.e00e);
		smileyMap.put("e421",DrawableIds.e421);
		smileyMap.put("e420",DrawableIds.e420);
		smileyMap.put("e00d",DrawableIds.e00d);
		smileyMap.put("e010",DrawableIds.e010);
		smileyMap.put("e011",DrawableIds.e011);
		smileyMap.put("e41e",DrawableIds.e41e);
		smileyMap.put("e012",DrawableIds.e012);
		
		smileyMap.put("e22e",DrawableIds.e22e);
		smileyMap.put("e22f",DrawableIds.e22f);
		smileyMap.put("e231",DrawableIds.e231);
		smileyMap.put("e230",DrawableIds.e230);
		smileyMap.put("e427",DrawableIds.e427);
		smileyMap.put("e41d",DrawableIds.e41d);
		smileyMap.put("e00f",DrawableIds.e00f);
		smileyMap.put("e41f",DrawableIds.e41f);
		
		smileyMap.put("e14c",DrawableIds.e14c);
		smileyMap.put("e201",DrawableIds.e201);
		smileyMap.put("e115",DrawableIds.e115);
		smileyMap.put("e51f",DrawableIds.e51f);
		smileyMap.put("e428",DrawableIds.e428);
		smileyMap.put("em_1f46a",DrawableIds.em_1f46a);
		smileyMap.put("em_1f46c",DrawableIds.em_1f46c);
		smileyMap.put("em_1f46d",DrawableIds.em_1f46d);
		smileyMap.put("e111",DrawableIds.e111);
		smileyMap.put("e425",DrawableIds.e425);
		smileyMap.put("e429",DrawableIds.e429);
		smileyMap.put("e424",DrawableIds.e424);
		smileyMap.put("e423",DrawableIds.e423);
		smileyMap.put("e253",DrawableIds.e253);
		smileyMap.put("em_1f64b",DrawableIds.em_1f64b);
		smileyMap.put("e31e",DrawableIds.e31e);
		smileyMap.put("e31f",DrawableIds.e31f);
		smileyMap.put("e31d",DrawableIds.e31d);
		smileyMap.put("em_1f470",DrawableIds.em_1f470);
		smileyMap.put("em_1f64e",DrawableIds.em_1f64e);
		smileyMap.put("em_1f64d",DrawableIds.em_1f64d);
		smileyMap.put("e426",DrawableIds.e426);
		smileyMap.put("e503",DrawableIds.e503);
		smileyMap.put("e10e",DrawableIds.e10e);
		smileyMap.put("e318",DrawableIds.e318);
		smileyMap.put("e007",DrawableIds.e007);
		smileyMap.put("em_1f45e",DrawableIds.em_1f45e);
		smileyMap.put("e31a",DrawableIds.e31a);
		smileyMap.put("e31b",DrawableIds.e31b);
		smileyMap.put("e13e",DrawableIds.e13e);
		smileyMap.put("e006",DrawableIds.e006);
		smileyMap.put("e302",DrawableIds.e302);
		smileyMap.put("em_1f45a",DrawableIds.em_1f45a);
		smileyMap.put("e319",DrawableIds.e319);
		smileyMap.put("em_1f3bd",DrawableIds.em_1f3bd);
		smileyMap.put("em_1f456",DrawableIds.em_1f456);
		smileyMap.put("e321",DrawableIds.e321);
		smileyMap.put("e322",DrawableIds.e322);
		smileyMap.put("e11e",DrawableIds.e11e);
		smileyMap.put("e323",DrawableIds.e323);
		smileyMap.put("em_1f45d",DrawableIds.em_1f45d);
		smileyMap.put("em_1f45b",DrawableIds.em_1f45b);
		smileyMap.put("em_1f453",DrawableIds.em_1f453);
		smileyMap.put("e314",DrawableIds.e314);
		smileyMap.put("e43c",DrawableIds.e43c);
		smileyMap.put("e31c",DrawableIds.e31c);
		smileyMap.put("e32c",DrawableIds.e32c);
		smileyMap.put("e32a",DrawableIds.e32a);
		smileyMap.put("e32d",DrawableIds.e32d);
		smileyMap.put("e32b",DrawableIds.e32b);
		smileyMap.put("e022",DrawableIds.e022);
		smileyMap.put("e023",DrawableIds.e023);
		smileyMap.put("e328",DrawableIds.e328);
		smileyMap.put("e327",DrawableIds.e327);
		smileyMap.put("em_1f495",DrawableIds.em_1f495);
		smileyMap.put("em_1f496",DrawableIds.em_1f496);
		smileyMap.put("em_1f49e",DrawableIds.em_1f49e);
		smileyMap.put("e329",DrawableIds.e329);
		smileyMap.put("em_1f48c",DrawableIds.em_1f48c);
		smileyMap.put("e003",DrawableIds.e003);
		smileyMap.put("e034",DrawableIds.e034);
		smileyMap.put("e035",DrawableIds.e035);
		smileyMap.put("em_1f4ac",DrawableIds.em_1f4ac);
		smileyMap.put("em_1f4ad",DrawableIds.em_1f4ad);
		
		smileyMap.put("e536",DrawableIds.e536);
		
		// entrySet returns a view backed by the map, reflecting its contents and order; it is
		// taken only after the last put.
		smileyEntries = smileyMap.entrySet();
		// Size counts distinct keys, so the repeated em_1f61b leaves it one below the number of
		// put calls.
		smileyCount = smileyEntries.size();
		// The array is allocated from the final size. Moving these three lines above any put would
		// leave smileyCount and the array too small for the finished map.
		entryBuffer = new Map.Entry[smileyCount];
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Called before the null check, so the options-menu request still holds when no view is
		// returned.
		setHasOptionsMenu(true);
		
		// With no parent container there is nowhere to place a layout, so none is inflated and the
		// fragment has no UI.
		if (container == null) {
			return null;
		}
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself. The cast requires smiley_dialog's root to be a LinearLayout.
		LinearLayout emojiView = (LinearLayout) inflater.inflate(
				LayoutResources.smiley_dialog, container, false);
		
		// The grid lives inside the inflated layout, so the lookup is made on emojiView rather
		// than on the activity.
		GridView customGridView = (GridView) emojiView.findViewById(IdResources.gridview);
		
		// The adapter receives this fragment, and through it the entries built in the constructor,
		// plus the activity as its context.
		GeneralAdapter adapter = new GeneralAdapter(this, getActivity());		
		customGridView.setAdapter(adapter);
		// The click listener is given the same fragment instance, so it and the adapter work from
		// the same entries.
		GeneralItemClickListener listener = new GeneralItemClickListener(this);
		customGridView.setOnItemClickListener(listener);
		
		return emojiView;
		
	}
}
