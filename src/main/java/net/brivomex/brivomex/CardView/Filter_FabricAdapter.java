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

/**
 * Lists fabric filter options as checkboxes on filter_fabric_card rows. Each tap is stored in the
 * matching Filter_Fabric, so the model rather than the recycled view remembers what is selected.
 * The list is a public static field shared by every instance and replaced by each new constructor
 * call, so the selections can be read from it after the user has finished.
 */
public class Filter_FabricAdapter extends RecyclerView.Adapter<Filter_FabricAdapter.MyViewHolder>  {

    private Context mContext;
    public static List<Filter_Fabric> subList;
    ArrayList<String> FabricList=new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox fabric_check;


        public MyViewHolder(View view) {
            super(view);
            fabric_check = view.findViewById(R.id.fabric_check);
        }
    }


    public Filter_FabricAdapter(Context mContext, List<Filter_Fabric> subList) {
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
        Filter_Fabric fabric=subList.get(position);
        holder.fabric_check.setText(fabric.getFabric());

        // The position is kept as the checkbox tag so the handler resolves its row when the tap
        // happens, not from a captured variable.
        holder.fabric_check.setTag(position);

        // The checkbox is reset from the model on each bind, so a view reused from another row
        // does not keep that row's tick.
        if(fabric.isSelected()) {
            holder.fabric_check.setChecked(true);
        }
        else
        {
            holder.fabric_check.setChecked(false);
        }
        holder.fabric_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Integer pos = (Integer) holder.fabric_check.getTag();
                // The CheckBox toggles itself visually on click, and this branch inverts the
                // stored flag to match: a selected fabric becomes unselected and the reverse.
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
