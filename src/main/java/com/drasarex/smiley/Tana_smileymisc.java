/*
 * Builds a smaller ordered table of emoji keys mapped to drawable ids and shows it in a grid. It
 * follows the same construct-then-inflate path as Tana_smileygeneral but wires up MiscAdapter and
 * MiscItemClickListener. The constructor fills smileyMap, then fixes smileyCount and sizes
 * entryBuffer from its entry set. onCreateView passes the fragment itself to both helpers.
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

public class Tana_smileymisc extends Fragment {

	int smileyCount;
	public final int baseIndex = 0;
	
	/**
	 * Insertion order sets the order of the entries. e023 also appears in the general table, but
	 * each fragment owns its own separate map.
	 */
	LinkedHashMap<String,Integer> smileyMap = new LinkedHashMap<String,Integer>();
	@SuppressWarnings("unchecked")
	
	
	Set<Map.Entry<String, Integer>> smileyEntries;
	Map.Entry<String, Integer>[] entryBuffer;
	
	
	public Tana_smileymisc()
	{
		smileyMap.put("e20a",DrawableIds.e20a);
		smileyMap.put("e20b",DrawableIds.e20b);
        smileyMap.put("e13a",DrawableIds.e13a);
        smileyMap.put("e20c",DrawableIds.e20c);
        smileyMap.put("e20d",DrawableIds.e20d);
        smileyMap.put("e20e",DrawableIds.e20e);
        smileyMap.put("e20f",DrawableIds.e20f);
        smileyMap.put("e023",DrawableIds.e023);
        smileyMap.put("e138",DrawableIds.e138);
        smileyMap.put("e139",DrawableIds.e139);
        smileyMap.put("e151",DrawableIds.e151);
        smileyMap.put("e150",DrawableIds.e150);
        smileyMap.put("e149",DrawableIds.e149);
        smileyMap.put("e154",DrawableIds.e154);
		smileyMap.put("e309",DrawableIds.e309);
		smileyMap.put("e207",DrawableIds.e207);
		smileyMap.put("e208",DrawableIds.e208);
		smileyMap.put("em_1f4f5",DrawableIds.em_1f4f5);
		smileyMap.put("em_1f6af",DrawableIds.em_1f6af);
		smileyMap.put("em_1f6b1",DrawableIds.em_1f6b1);
		smileyMap.put("em_1f6b3",DrawableIds.em_1f6b3);
		smileyMap.put("em_1f6b7",DrawableIds.em_1f6b7);
		smileyMap.put("em_1f6b8",DrawableIds.em_1f6b8);
		smileyMap.put("em_267b",DrawableIds.em_267b);
		
		// Taken after the last put, so smileyCount and the array length match the finished map.
		smileyEntries = smileyMap.entrySet();
		smileyCount = smileyEntries.size();
		entryBuffer = new Map.Entry[smileyCount];
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		setHasOptionsMenu(true);
		
		// No container means no view is inflated; setHasOptionsMenu has already run above.
		if (container == null) {
			return null;
		}
		
		// The view is not attached here, because the fragment manager places the returned view
		// into the container.
		LinearLayout emojiView = (LinearLayout) inflater.inflate(
				LayoutResources.smiley_dialog, container, false);
		
		GridView customGridView = (GridView) emojiView.findViewById(IdResources.gridview);
		
		MiscAdapter adapter = new MiscAdapter(this, getActivity());		
		customGridView.setAdapter(adapter);
		MiscItemClickListener listener = new MiscItemClickListener(this);
		customGridView.setOnItemClickListener(listener);
		
		return emojiView;
		
	}
}
