/*
 * Lists brand filter options as checkboxes and records each tap in the Filter_Brand objects
 * themselves. The selection therefore survives view recycling and can be read from the list
 * afterwards. The list sits in a public static field shared by every instance, so constructing
 * another adapter replaces it for all of them. Rows reuse the fabric filter layout and its
 * fabric_check id.
 */
package net.brivomex.brivomex.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import net.brivomex.brivomex.R;

public class Filter_BrandAdapter extends RecyclerView.Adapter<Filter_BrandAdapter.MyViewHolder>  {

    private Context mContext;
    public static List<Filter_Brand> subList;
    ArrayList<String> BrandList=new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox brand_check;


        public MyViewHolder(View view) {
            super(view);
            brand_check = view.findViewById(R.id.fabric_check);
        }
    }


    public Filter_BrandAdapter(Context mContext, List<Filter_Brand> subList) {
        this.mContext = mContext;
        this.subList = subList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_fabric_card, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Filter_Brand brand=subList.get(position);
        holder.brand_check.setText(brand.getBrand());

        // The row's position is stored on the checkbox, and the click handler reads the tag at
        // click time to find which Filter_Brand to update.
        holder.brand_check.setTag(position);

        // The checked state is set from the model on every bind. Without this, a recycled checkbox
        // would keep the tick of the row it showed before.
        if(brand.isSelected()) {
            holder.brand_check.setChecked(true);
        }
        else
        {
            holder.brand_check.setChecked(false);
        }
        holder.brand_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Integer pos = (Integer) holder.brand_check.getTag();
                // The CheckBox has already flipped its own visual state. This inverts the stored
                // flag to match (false becomes true and true becomes false), so the next bind
                // shows the same state.
                if (subList.get(pos).getSelected()) {
                    subList.get(pos).setSelected(false);
                } else {
                    subList.get(pos).setSelected(true);

                }
            }

        });

    }



    @Override
    public int getItemCount() {
        return subList.size();
    }
}
