/*
 * A fragment that shows one emoticon page as a grid. The constructor fills an insertion-ordered
 * map from string keys to drawable ids, then keeps the map's entry view and its size and allocates
 * an entry array of that size. onCreateView inflates the smiley layout and hands this fragment to
 * a FaunaAdapter for the grid and a FaunaItemClickListener for taps. Both therefore get this
 * fragment, whose package-private fields hold the map, entry set, count and array.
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

public class Tana_smileyfauna extends Fragment {


	public final int initialIndex = 0;
	
	/**
	 * A LinkedHashMap keeps keys in the order of their first put, so iteration follows the put
	 * calls in the constructor.
	 */
	LinkedHashMap<String, Integer> emoticonMap;
	Set<Map.Entry<String, Integer>> entrySet;
	/**
	 * Allocated in the constructor as a raw Map.Entry array, because Java cannot create a generic
	 * array directly, which makes that assignment an unchecked conversion.
	 */
	Map.Entry<String, Integer>[] entryArray;
	int entryCount;
	
	public Tana_smileyfauna() {
		
		// Each key maps to the DrawableIds constant of the same name.
		emoticonMap = new LinkedHashMap<String, Integer>();
		emoticonMap.put("e052", DrawableIds.e052);
		emoticonMap.put("e52a", DrawableIds.e52a);
		emoticonMap.put("e04f", DrawableIds.e04f);
		emoticonMap.put("e053", DrawableIds.e053);
		emoticonMap.put("e524", DrawableIds.e524);
		emoticonMap.put("e52c", DrawableIds.e52c);
		emoticonMap.put("e531", DrawableIds.e531);
		emoticonMap.put("e050", DrawableIds.e050);
		emoticonMap.put("e527", DrawableIds.e527);
		emoticonMap.put("e051", DrawableIds.e051);
		
		emoticonMap.put("e10b", DrawableIds.e10b);
		emoticonMap.put("em_1f43d", DrawableIds.em_1f43d);
		emoticonMap.put("e52b", DrawableIds.e52b);
		emoticonMap.put("e52f", DrawableIds.e52f);
		emoticonMap.put("e109", DrawableIds.e109);
		emoticonMap.put("e528", DrawableIds.e528);
		emoticonMap.put("e01a", DrawableIds.e01a);
		emoticonMap.put("e529", DrawableIds.e529);
		emoticonMap.put("e526", DrawableIds.e526);
		emoticonMap.put("em_1f43c", DrawableIds.em_1f43c);
		
		emoticonMap.put("e055", DrawableIds.e055);
		emoticonMap.put("e521", DrawableIds.e521);
		emoticonMap.put("e523", DrawableIds.e523);
		emoticonMap.put("em_1f425", DrawableIds.em_1f425);
		emoticonMap.put("em_1f423", DrawableIds.em_1f423);
		emoticonMap.put("e52e", DrawableIds.e52e);
		emoticonMap.put("e52d", DrawableIds.e52d);
		emoticonMap.put("em_1f422", DrawableIds.em_1f422);
		emoticonMap.put("e525", DrawableIds.e525);
		emoticonMap.put("em_1f41d", DrawableIds.em_1f41d);
		
		emoticonMap.put("em_1f41c", DrawableIds.em_1f41c);
		emoticonMap.put("em_1f40c", DrawableIds.em_1f40c);
		emoticonMap.put("e10a", DrawableIds.e10a);
		emoticonMap.put("e441", DrawableIds.e441);
		emoticonMap.put("e522", DrawableIds.e522);
		emoticonMap.put("e019", DrawableIds.e019);
		emoticonMap.put("e520", DrawableIds.e520);
		emoticonMap.put("e054", DrawableIds.e054);
		emoticonMap.put("em_1f40b", DrawableIds.em_1f40b);
		emoticonMap.put("em_1f404", DrawableIds.em_1f404);
		
		emoticonMap.put("em_1f40f", DrawableIds.em_1f40f);
		emoticonMap.put("em_1f400", DrawableIds.em_1f400);
		emoticonMap.put("em_1f403", DrawableIds.em_1f403);
		emoticonMap.put("em_1f405", DrawableIds.em_1f405);
		emoticonMap.put("em_1f407", DrawableIds.em_1f407);
		emoticonMap.put("em_1f409", DrawableIds.em_1f409);
		emoticonMap.put("e134", DrawableIds.e134);
		emoticonMap.put("em_1f410", DrawableIds.em_1f410);
		emoticonMap.put("em_1f413", DrawableIds.em_1f413);
		emoticonMap.put("em_1f416", DrawableIds.em_1f416);
		
		emoticonMap.put("em_1f401", DrawableIds.em_1f401);
		emoticonMap.put("em_1f402", DrawableIds.em_1f402);
		emoticonMap.put("em_1f421", DrawableIds.em_1f421);
		emoticonMap.put("em_1f40a", DrawableIds.em_1f40a);
		emoticonMap.put("e530", DrawableIds.e530);
		emoticonMap.put("em_1f42a", DrawableIds.em_1f42a);
		emoticonMap.put("em_1f406", DrawableIds.em_1f406);
		emoticonMap.put("em_1f408", DrawableIds.em_1f408);
		emoticonMap.put("em_1f429", DrawableIds.em_1f429);
		emoticonMap.put("em_1f43e", DrawableIds.em_1f43e);
		
		emoticonMap.put("e306", DrawableIds.e306);
		emoticonMap.put("e030", DrawableIds.e030);
		emoticonMap.put("e304", DrawableIds.e304);
		emoticonMap.put("e110", DrawableIds.e110);
		emoticonMap.put("e032", DrawableIds.e032);
		emoticonMap.put("e305", DrawableIds.e305);
		emoticonMap.put("e303", DrawableIds.e303);
		emoticonMap.put("e118", DrawableIds.e118);
		emoticonMap.put("e447", DrawableIds.e447);
		emoticonMap.put("e119", DrawableIds.e119);

		emoticonMap.put("em_1f33f", DrawableIds.em_1f33f);
		emoticonMap.put("e444", DrawableIds.e444);
		emoticonMap.put("em_1f344", DrawableIds.em_1f344);
		emoticonMap.put("e308", DrawableIds.e308);
		emoticonMap.put("e307", DrawableIds.e307);
		emoticonMap.put("em_1f332", DrawableIds.em_1f332);
		emoticonMap.put("em_1f333", DrawableIds.em_1f333);
		emoticonMap.put("em_1f330", DrawableIds.em_1f330);
		emoticonMap.put("em_1f331", DrawableIds.em_1f331);
		emoticonMap.put("em_1f33c", DrawableIds.em_1f33c); 

		emoticonMap.put("em_1f31e", DrawableIds.em_1f31e); 
		emoticonMap.put("em_1f31d", DrawableIds.em_1f31d); 
		emoticonMap.put("em_1f31a", DrawableIds.em_1f31a); 
		emoticonMap.put("em_1f311", DrawableIds.em_1f311); 
		emoticonMap.put("em_1f312", DrawableIds.em_1f312); 
		emoticonMap.put("em_1f313", DrawableIds.em_1f313); 
		emoticonMap.put("em_1f314", DrawableIds.em_1f314); 
		emoticonMap.put("em_1f316", DrawableIds.em_1f316); 
		emoticonMap.put("em_1f317", DrawableIds.em_1f317); 
		emoticonMap.put("em_1f318", DrawableIds.em_1f318); 

		// This key was already put above; a repeated put replaces the value in place without
		// moving it, so the map ends with 108 entries from 109 puts and the key keeps its earlier
		// position.
		emoticonMap.put("em_1f316", DrawableIds.em_1f316);  
		emoticonMap.put("em_1f31c", DrawableIds.em_1f31c); 
		emoticonMap.put("e04c", DrawableIds.e04c); 
		emoticonMap.put("em_1f30d", DrawableIds.em_1f30d); 
		emoticonMap.put("em_1f30e", DrawableIds.em_1f30e);
		emoticonMap.put("em_1f30f", DrawableIds.em_1f30f); 
		emoticonMap.put("em_1f30b", DrawableIds.em_1f30b); 
		emoticonMap.put("em_1f320", DrawableIds.em_1f320); 
		emoticonMap.put("e32f", DrawableIds.e32f); 
		emoticonMap.put("e04a", DrawableIds.e04a); 

		emoticonMap.put("em_26c5", DrawableIds.em_26c5); 
		emoticonMap.put("e049", DrawableIds.e049);  
		emoticonMap.put("e13d", DrawableIds.e13d); 
		emoticonMap.put("e04b", DrawableIds.e04b); 
		emoticonMap.put("em_2744", DrawableIds.em_2744); 
		emoticonMap.put("e048", DrawableIds.e048); 
		emoticonMap.put("e443", DrawableIds.e443);  
		emoticonMap.put("e44c", DrawableIds.e44c); 
		emoticonMap.put("e43e", DrawableIds.e43e); 
		
		// entrySet is a live view of the map in insertion order, while entryCount is a snapshot of
		// its size, 108 here.
		entrySet = emoticonMap.entrySet();
		entryCount = entrySet.size();
		// One slot per distinct key; the constructor only allocates the array and leaves every
		// slot null.
		entryArray = new Map.Entry[entryCount];
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Called before the null check, so the fragment reports an options menu even when it
		// creates no view.
		setHasOptionsMenu(true);
		
		

		// A null container means the fragment has no place in a view hierarchy, so no view is
		// built.
		if (container == null) {
			return null;
		}

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		LinearLayout fragView = (LinearLayout) inflater.inflate(LayoutResources.smiley_dialog,
				container, false);

		GridView gridView = (GridView) fragView.findViewById(IdResources.gridview);
		// A new adapter and listener are made on each view creation, each given this fragment.
		gridView.setAdapter(new FaunaAdapter(this, this.getActivity()));
		gridView.setOnItemClickListener(new FaunaItemClickListener(this));
		

		return fragView;
	}


}
