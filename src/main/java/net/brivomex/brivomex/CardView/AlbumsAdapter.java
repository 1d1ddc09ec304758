/*
 * Fills a RecyclerView with one album_card per Album in the given list, showing name, price, piece
 * count and update text and loading the image through Glide. Binding also copies the item's fields
 * into final strings and attaches a thumbnail click listener that starts ProductView with them as
 * intent extras. The list is kept by reference, not copied, so getItemCount and binding see
 * whatever the caller's list holds when the RecyclerView asks.
 */
package net.brivomex.brivomex.CardView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.brivomex.brivomex.Activities.ProductView;
import net.brivomex.brivomex.R;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder>  {

    private Context mContext;
    private List<Album> albumList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,price,count,update,outstock;
        public ImageView thumbnail,outofimage;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            count=view.findViewById(R.id.count);
            thumbnail = view.findViewById(R.id.thumbnail);
            price=view.findViewById(R.id.price);
            outofimage=view.findViewById(R.id.outofstock);
            outstock=view.findViewById(R.id.outstock);
            update=view.findViewById(R.id.update);
        }
    }


    public AlbumsAdapter(Context mContext, List<Album> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the card's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Album album = albumList.get(position);
        holder.title.setText(album.getName());
        // The price is concatenated as stored text: "1250" shows as "Price: ₹1250", and a null
        // price shows as "Price: ₹null".
        holder.price.setText("Price: ₹"+album.getPrice());
        String p=album.getPsc();
        // Throws NumberFormatException when psc is null, empty or not an integer, which aborts
        // this bind.
        int Pc=Integer.parseInt(p);

        // A count of 0 uses INVISIBLE rather than GONE, so the label keeps its space and the
        // layout does not shift. Both branches set visibility because a recycled holder may still
        // carry the other state. For example, psc "12" shows "Psc: 12" and psc "0" leaves a blank
        // slot.
        if(Pc==0){
            holder.count.setVisibility(View.INVISIBLE);
        }else{
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText("Psc: "+Pc);
        }
        holder.update.setText(album.getupdate());


        // fitCenter scales the image to fit inside the thumbnail while keeping its aspect ratio.
        // The same drawable is used for both loading and failure, so a broken image source looks
        // the same as one still loading.
        RequestOptions options = new RequestOptions().fitCenter()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);
        // Loading into a recycled ImageView makes Glide cancel any earlier request for that view,
        // so a fast scroll does not land a previous row's image here.
        Glide.with(mContext).load(album.getImage()).apply(options).into(holder.thumbnail);



        // Values are copied into final locals because the anonymous listener below can only
        // capture effectively final variables. String.valueOf turns a null field into the text
        // "null" rather than a null extra, and the int pid becomes its decimal text, e.g. 42
        // becomes "42".
        final String datID= String.valueOf(albumList.get(position).getPid());
        final String datImage= String.valueOf(albumList.get(position).getImage());
        final String datName= String.valueOf(albumList.get(position).getName());
        final String datPrice= String.valueOf(albumList.get(position).getPrice());
        final String datCname= String.valueOf(albumList.get(position).getCname());
        final String datPsc= String.valueOf(albumList.get(position).getPsc());
        final String datmoq= String.valueOf(albumList.get(position).getmoq());
        final String datsub= String.valueOf(albumList.get(position).getSubimage());
        final String datsize= String.valueOf(albumList.get(position).getSize());
        final String datother= String.valueOf(albumList.get(position).getOther_detail());
        final String datprotf= String.valueOf(albumList.get(position).getProtid());
        final String datstock= String.valueOf(albumList.get(position).getStock_text());
        final String datfullrate= String.valueOf(albumList.get(position).getfullrate());
        final String datfabricdesc= String.valueOf(albumList.get(position).getfabrice_description());
        final String set= String.valueOf(albumList.get(position).getset());
        final String brand= String.valueOf(albumList.get(position).getBrand());
        final String gst= String.valueOf(albumList.get(position).getGst());

        // The listener is replaced on every bind, so a recycled holder always opens the product it
        // currently shows. Only the thumbnail responds to taps.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These extra keys are the contract with ProductView. Weight, outof and update are
                // not sent.
                Intent intent=new Intent(mContext,ProductView.class);
                intent.putExtra("ProductID",datID);
                intent.putExtra("ProductImage",datImage);
                intent.putExtra("ProductName",datName);
                intent.putExtra("ProductPrice",datPrice);
                intent.putExtra("ProductCname",datCname);
                intent.putExtra("ProductPsc",datPsc);
                intent.putExtra("ProductMoq",datmoq);
                intent.putExtra("ProductSub",datsub);
                intent.putExtra("ProductSize",datsize);
                intent.putExtra("ProductProtf",datprotf);
                intent.putExtra("ProductStock",datstock);
                intent.putExtra("ProductOther",datother);
                intent.putExtra("ProductFullprice",datfullrate);
                intent.putExtra("ProductFabric",datfabricdesc);
                intent.putExtra("set",set);
                intent.putExtra("Brand",brand);
                intent.putExtra("Gst",gst);
                mContext.startActivity(intent);
            }
        });



}

    @Override
    public int getItemCount() {
        return albumList.size();
    }


}
