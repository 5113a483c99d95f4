/*
 * Shows a list of DashLayoutObject tiles in a RecyclerView, each inflated from a caller-supplied
 * layout that must contain cardName and cardImage views. Binding sets the tile's title and image,
 * and attaches a click listener to the image. On tap, the listener either starts the tile's result
 * intent from the activity or builds a new intent to its activity class, adding the data URI,
 * fragtype and jid when they are present.
 */
package com.drasarex.tana.dashlayout;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasarex.tana.R;

import java.util.List;

public class TileViewAdapter extends RecyclerView.Adapter<TileViewAdapter.ViewHolder> {
    private int rowLayout;
    private Context mContext;
    private List<DashLayoutObject> spots;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cardName;
        public ImageView cardImage;

        public ViewHolder(View v) {
            super(v);
            cardName = (TextView) v.findViewById(R.id.cardName);
            cardImage = (ImageView) v.findViewById(R.id.cardImage);
       }
    }

    /**
     * The context must be an AppCompatActivity for any tile that carries an intent for a result,
     * since onClick casts it.
     */
    public TileViewAdapter(List<DashLayoutObject> spots, int rowLayout, Context context) {
        this.spots = spots;
        this.rowLayout = rowLayout;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final DashLayoutObject spot = spots.get(position);
        viewHolder.cardName.setText(spot.gettitle());
        // getpic() must be a real drawable resource id.
        viewHolder.cardImage.setImageDrawable(mContext.getResources().getDrawable(spot.getpic()));

        // A new listener is set on every bind, so a recycled holder launches the tile it currently
        // shows.
        viewHolder.cardImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (spot.getIntentforresult() != null){
                    ((AppCompatActivity) mContext).startActivityForResult(spot.getIntentforresult(), spot.getIntentforresultreqcode());
                } else {
                    Intent intent = new Intent(mContext, spot.getIntentUrl());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (spot.getExtrauri() != null) {
                        intent.setData(spot.getExtrauri());
                    }
                    if (spot.getFragtype() != null) {
                        intent.putExtra("fragtype", spot.getFragtype());
                    }
                    if (spot.getJID() != null) {
                        intent.putExtra("jid", spot.getJID());
                    }
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return (spots == null) ? 0 : spots.size();
    }
}
