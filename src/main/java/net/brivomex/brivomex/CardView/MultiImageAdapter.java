/*
 * Shows MultiImage entries on multi_card rows, each an image with a checkbox. Tapping the checkbox
 * flips the entry's selection flag in the shared list. Tapping the image passes its image string
 * and position to the OnItemClick callback supplied to the constructor. The list lives in a public
 * static field, so every instance and any outside reader share it, and each new adapter replaces
 * it.
 */
package net.brivomex.brivomex.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.brivomex.brivomex.R;
import net.brivomex.brivomex.Support.OnItemClick;

public class MultiImageAdapter extends RecyclerView.Adapter<MultiImageAdapter.MyViewHolder> {
    private String ProductName;
    private Context mContext;
    public static List<MultiImage> MultiAlbum;
    private OnItemClick mCallback;


    ArrayList<String> arrayList=new ArrayList<>();



    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView title, price,count;

        public ImageView thumbnail,overflow,multiimage;
        public CheckBox checkb;

        /**
         * thumbnail and multiimage are found by the same id, so they are one ImageView: the view
         * Glide fills is also the one whose tap fires the callback.
         */
        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail_multi);
            checkb=view.findViewById(R.id.cbSuggestTime);
            multiimage=view.findViewById(R.id.thumbnail_multi);


        }
    }


    public MultiImageAdapter(Context mContext, List<MultiImage> MultiAlbum, String ProductName, OnItemClick mCallBack) {
        this.mContext = mContext;
        this.MultiAlbum = MultiAlbum;
        this.ProductName = ProductName;
        this.mCallback = mCallBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multi_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MultiImage multi =MultiAlbum.get(position);
        // Only a placeholder is set; it shows while the image loads.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.logoslient);
        Glide.with(mContext).load(multi.getMImage()).apply(options).into(holder.thumbnail);

        // The checkbox is set from the model on each bind, so a recycled row shows its new entry's
        // flag rather than the previous one.
        holder.checkb.setChecked(MultiAlbum.get(position).getSelected());
        holder.checkb.setTag(position);

        holder.checkb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position comes from the tag rather than the bind parameter, and the flag is
                // inverted to match the CheckBox's own toggle.
                Integer pos = (Integer) holder.checkb.getTag();
                if (MultiAlbum.get(pos).getSelected()) {
                    MultiAlbum.get(pos).setSelected(false);
                } else {
                    MultiAlbum.get(pos).setSelected(true);

                }
            }

        });


        holder.multiimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the entry and position captured at bind time. mCallback must be non-null,
                // or the tap throws NullPointerException.
                mCallback.onClick(multi.getMImage(),position);

            }
        });


    }




    @Override
    public int getItemCount() {
        return MultiAlbum.size();
    }
}
