/*
 * Main-thread side of the city lookup. After a loader fills cityList, it checks only the first
 * row's status. On "0" it appends every row's result text to cityAdapter and attaches the adapter
 * to citySpinner. A non-"0" status or an empty list sets a connection error message and shows
 * dialog 1.
 */
package com.drasarex.tanamoney;

import android.os.Message;

import com.drasarex.tana.R;

class CityHandler extends android.os.Handler {
    final Tanamoney_deliveryfragment fragment;

    CityHandler(final Tanamoney_deliveryfragment fragment) {
            this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message m) {
        try {
            if (!fragment.cityList.isEmpty()) {
                fragment.title = fragment.getString(R.string.info_title);
                String status = fragment.cityList.get(0).get("status").toString();
                if (status.equals("0")) {

                    // cityAdapter is not cleared here before the new rows are appended.
                    for (int i = 0; i < fragment.cityList.size(); i++) {

                        String res = fragment.cityList.get(i).get("result").toString();
                        fragment.cityAdapter.add(res);
                    }
                    fragment.citySpinner.setAdapter(fragment.cityAdapter);
                    // Preselection runs once: citySelected becomes true after the first
                    // selectCity, so later city loads skip it.
                    if (fragment.transferPromptShown && !fragment.citySelected) {
                        fragment.selectCity();
                        fragment.citySelected = true;
                    }
                    // Called after every successful city load, once the spinner has its adapter.
                    fragment.prefillRecipient();

                } else {
                    fragment.message = "Unable to Connect to Kestrel Server";
                    try {
                        fragment.showDialog(1);
                    } catch (Exception dE) {
                    }
                }
            } else {

                fragment.message = "Unable to Connect to Kestrel Server";
                try {
                    fragment.showDialog(1);
                } catch (Exception dE) {
                }
            }
        } catch (Exception dE) {
        }
    }
}
