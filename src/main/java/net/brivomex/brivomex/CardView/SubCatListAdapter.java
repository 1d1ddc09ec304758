/*
 * Binds a list of CatList entries to category cards in a RecyclerView, showing each entry's name
 * and opening SubCatalogView when an entry is tapped. The adapter keeps the list it was given by
 * reference, so getItemCount and each bind read that list's current contents.
 */
package net.brivomex.brivomex.CardView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.brivomex.brivomex.Activities.SubCatalogView;
import net.brivomex.brivomex.R;

public class SubCatListAdapter  extends RecyclerView.Adapter<SubCatListAdapter.MyViewHolder> {


    private Context mContext;
    private List<CatList> subList;



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout catlistclick;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.cat_name);
            catlistclick = view.findViewById(R.id.catlistclick);
        }
    }


    /**
     * Stores the context that later starts activities on click. subList is kept as given, not
     * copied.
     */
    public SubCatListAdapter(Context mContext, List<CatList> subList) {
        this.mContext = mContext;
        this.subList = subList;
    }

    @Override
    public SubCatListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_card, parent, false);

        return new SubCatListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SubCatListAdapter.MyViewHolder holder, int position) {
        final CatList sublist = subList.get(position);

        // Sets the title to normal style on every bind, whatever style the inflated layout gives
        // it.
        holder.title.setTypeface(null, Typeface.NORMAL);

        holder.title.setText(sublist.getName());
        holder.catlistclick.setOnClickListener(view -> {

            // open the sub catalog of this category
            Intent intent = new Intent(mContext, SubCatalogView.class);
            // The numeric ID is sent as a String extra, so ID 7 travels as "7" and must be read
            // back as a String, not an int.
            intent.putExtra("CatID",String.valueOf(sublist.getID()));
            intent.putExtra("CName",sublist.getName());
            mContext.startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        return subList.size();
    }
}
