/*
 * Callback that reports which QuickAction item was clicked, with its position and action id.
 */
package net.londatiga.android;

public interface ActionItemClickListener {
	void onItemClick(QuickAction source, int pos, int actionId);
}
