/*
 * Shows each CatList entry's name on a category_card and sends a tap on the card to one of two
 * screens, depending on the entry's count. A positive count opens SubCategoryList; zero or a
 * negative count opens SubCatalogView. Both screens receive the entry's id as a string. The list
 * is used by reference with no copy.
 */
package net.brivomex.brivomex.CardView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.brivomex.brivomex.Activities.SubCatalogView;
import net.brivomex.brivomex.Activities.SubCategoryList;
import net.brivomex.brivomex.R;

public class CatListAdapter extends RecyclerView.Adapter<CatListAdapter.MyViewHolder>  {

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


    public CatListAdapter(Context mContext, List<CatList> subList) {
        this.mContext = mContext;
        this.subList = subList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CatList catList = subList.get(position);
        holder.title.setText(catList.getName());

        // The lambda captures the catList bound at this position, and each rebind replaces the
        // listener, so a recycled card opens the entry it now shows.
        holder.catlistclick.setOnClickListener(view -> {
            // For example, count 3 opens SubCategoryList and count 0 opens SubCatalogView. Both
            // send the id under CatID, but the name goes under CatName in one branch and CName in
            // the other.
            if (catList.getCount() > 0) {
                Intent intent = new Intent(mContext, SubCategoryList.class);
                intent.putExtra("CatID", String.valueOf(catList.getID()));
                intent.putExtra("CatName", catList.getName());
                mContext.startActivity(intent);
            }else {
                Intent intent = new Intent(mContext, SubCatalogView.class);
                intent.putExtra("CatID", String.valueOf(catList.getID()));
                intent.putExtra("CName", catList.getName());
                mContext.startActivity(intent);
            }
        });



}

    @Override
    public int getItemCount() {
        return subList.size();
    }


}
