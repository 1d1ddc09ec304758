/*
 * Binds SubCatalog products to album_card views in a RecyclerView and opens ProductView when a
 * card's title, thumbnail or out-of-stock image is tapped. onCreateViewHolder inflates a card, and
 * MyViewHolder looks up its views once. onBindViewHolder then fills those views for a position,
 * decides whether the discount and sets labels are visible from their string values, and loads the
 * image through Glide. Each of the three click handlers builds the same sixteen String extras from
 * the item at the bound position. The list is held by reference, so its size and lookups reflect
 * its current contents.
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

public class SubCatalogAdapter extends RecyclerView.Adapter<SubCatalogAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Stored as given. getItemCount and every click handler read this same list.
     */
    private List<SubCatalog> subList;



    /**
     * Caches the view lookups so that binding a recycled card does not search the layout again.
     * The text and image views are filled later in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,price,count,outstock,disc,update;
        public TextView sets;
        public ImageView thumbnail, overflow,outofimage;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);
            thumbnail = view.findViewById(R.id.thumbnail);
            outofimage = view.findViewById(R.id.outofstock);
            price = view.findViewById(R.id.price);
            outstock = view.findViewById(R.id.outstock);
            update = view.findViewById(R.id.update);
            disc = view.findViewById(R.id.disc);
            sets = view.findViewById(R.id.sets);




        }
    }


    public SubCatalogAdapter(Context mContext, List<SubCatalog> subList) {
        this.mContext = mContext;
        this.subList = subList;
    }

    /**
     * Inflates with attachToRoot set to false because the RecyclerView adds the card itself. The
     * parent is still passed so that layout params from the XML apply.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * The sets label gets an explicit visibility in every branch, as the discount does, because a
     * recycled card keeps the state left by the item it showed before.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // These bind-time values fill the card. The click handlers below look the item up again by
        // position when tapped.
        SubCatalog sublist = subList.get(position);
        holder.title.setText(sublist.getName());
        // Price is an int concatenated as text, so 1200 gives "Price: ₹1200".
        holder.price.setText("Price: ₹" + sublist.getPrice());
        holder.count.setText("Pcs: " + sublist.getPsc());
        String discount = sublist.getDiscount();
        String sets = sublist.getSets();
        // The update text is shown as stored, and its visibility is not changed.
        holder.update.setText(sublist.getupdate());


        // Discount display: "15" shows as "15%". "0" hides the view, which a recycled card may still
        // show. Other numbers such as "150" or "-5" are shown raw. Text that is not a number,
        // including "" and null, makes parseInt throw, and the catch shows it raw.
        try {
            int discount_val = Integer.parseInt(discount);
            // Values from 1 to 100 inclusive get a percent sign. "100" shows as "100%", while
            // "101" goes to the else branch and shows as "101".
            if (discount_val >= 1 && discount_val <= 100) {

                holder.disc.setVisibility(View.VISIBLE);
                holder.disc.setText(sublist.getDiscount() + "%");
            } else {

                // Only "0" can hide the view here. An empty string never reaches this branch
                // because parseInt has already rejected it.
                if (discount.equals("0") || discount.equals("")) {
                    holder.disc.setVisibility(View.GONE);
                } else {
                    // Prints the value between dashes to standard output, which makes blanks or
                    // spaces visible. It does not affect the card.
                    System.out.println("-" + discount + "-");
                    holder.disc.setVisibility(View.VISIBLE);
                    holder.disc.setText(discount);
                }
            }

        } catch (Exception e) {
            holder.disc.setVisibility(View.VISIBLE);
            holder.disc.setText(discount);
        }

        try {

            // "0" or "" hides the view, and any other value is shown. A null value throws on
            // equals, and the catch shows it anyway.
            if (sets.equals("0") || sets.equals("")) {
                holder.sets.setVisibility(View.GONE);
            } else {
                // Uses the same dash-wrapped print as the discount branch.
                System.out.println("-" + sets + "-");
                holder.sets.setVisibility(View.VISIBLE);
                holder.sets.setText(sets);
            }
        }catch (Exception e ){

            // Reached when sets is null, so the label is made visible and setText(null) leaves it
            // empty.
            holder.sets.setVisibility(View.VISIBLE);
            holder.sets.setText(sets);
        }

        // centerCrop fills the thumbnail bounds and crops the overflow. The placeholder drawable
        // shows while the image loads and again if the load fails.
        RequestOptions options = new RequestOptions().
                centerCrop().
                placeholder(R.drawable.placeholder).
                error(R.drawable.placeholder);


        // loading the product image using Glide library
        Glide.with(mContext).load(sublist.getImage()).
                apply(options).into(holder.thumbnail);

        // Tapping the out-of-stock image opens the same ProductView as tapping the thumbnail or
        // the title.
        holder.outofimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Reads the item at the position captured at bind time, not the bound sublist
                    // object. String.valueOf turns a null field into the text "null" rather than
                    // throwing.
                    String pid = String.valueOf(subList.get(position).getPid());
                    String pimage = String.valueOf(subList.get(position).getImage());
                    String pname = String.valueOf(subList.get(position).getName());
                    String pprice = String.valueOf(subList.get(position).getPrice());
                    String pcname = String.valueOf(subList.get(position).getCname());
                    String pmoq = String.valueOf(subList.get(position).getmoq());
                    String ppsc = String.valueOf(subList.get(position).getPsc());
                    String subimage = String.valueOf(subList.get(position).getSubimage());
                    String pweight = String.valueOf(subList.get(position).getWeight());
                    String psize = String.valueOf(subList.get(position).getSize());
                    String pocca = String.valueOf(subList.get(position).getOccasion());
                    String pseas = String.valueOf(subList.get(position).getSeason());
                    String pship = String.valueOf(subList.get(position).getShipto());
                    String pwash = String.valueOf(subList.get(position).getWashcare());
                    String pother = String.valueOf(subList.get(position).getOther_detail());
                    String pprotf = String.valueOf(subList.get(position).getProtid());

                    // Every extra is a String, including ID and price, so ProductID 42 travels as
                    // "42". Discount, sets, stock_text and update are not sent.
                    Intent intent = new Intent(mContext, ProductView.class);
                    intent.putExtra("ProductID", pid);
                    intent.putExtra("ProductImage", pimage);
                    intent.putExtra("ProductName", pname);
                    intent.putExtra("ProductPrice", pprice);
                    intent.putExtra("ProductCname", pcname);
                    intent.putExtra("ProductMoq", pmoq);
                    intent.putExtra("ProductPsc", ppsc);
                    intent.putExtra("ProductSub", subimage);
                    intent.putExtra("ProductWeight", pweight);
                    intent.putExtra("ProductSize", psize);
                    intent.putExtra("ProductOcca", pocca);
                    intent.putExtra("ProductSeas", pseas);
                    intent.putExtra("ProductShip", pship);
                    intent.putExtra("ProductWash", pwash);
                    intent.putExtra("ProductOther", pother);
                    intent.putExtra("ProductProtf", pprotf);

                    // The context given to the constructor starts the activity. If that context is
                    // not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK for this call.
                    mContext.startActivity(intent);



            }
        });

        // Thumbnail taps build the identical extras. Changing a key here needs the same change in
        // the other two handlers to keep ProductView's inputs consistent.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pid = String.valueOf(subList.get(position).getPid());
                String pimage = String.valueOf(subList.get(position).getImage());
                String pname = String.valueOf(subList.get(position).getName());
                String pprice = String.valueOf(subList.get(position).getPrice());
                String pcname = String.valueOf(subList.get(position).getCname());
                String pmoq = String.valueOf(subList.get(position).getmoq());
                String ppsc = String.valueOf(subList.get(position).getPsc());
                String subimage = String.valueOf(subList.get(position).getSubimage());
                String pweight = String.valueOf(subList.get(position).getWeight());
                String psize = String.valueOf(subList.get(position).getSize());
                String pocca = String.valueOf(subList.get(position).getOccasion());
                String pseas = String.valueOf(subList.get(position).getSeason());
                String pship = String.valueOf(subList.get(position).getShipto());
                String pwash = String.valueOf(subList.get(position).getWashcare());
                String pother = String.valueOf(subList.get(position).getOther_detail());
                String pprotf = String.valueOf(subList.get(position).getProtid());

                Intent intent = new Intent(mContext, ProductView.class);
                intent.putExtra("ProductID", pid);
                intent.putExtra("ProductImage", pimage);
                intent.putExtra("ProductName", pname);
                intent.putExtra("ProductPrice", pprice);
                intent.putExtra("ProductCname", pcname);
                intent.putExtra("ProductMoq", pmoq);
                intent.putExtra("ProductPsc", ppsc);
                intent.putExtra("ProductSub", subimage);
                intent.putExtra("ProductWeight", pweight);
                intent.putExtra("ProductSize", psize);
                intent.putExtra("ProductOcca", pocca);
                intent.putExtra("ProductSeas", pseas);
                intent.putExtra("ProductShip", pship);
                intent.putExtra("ProductWash", pwash);
                intent.putExtra("ProductOther", pother);
                intent.putExtra("ProductProtf", pprotf);

                mContext.startActivity(intent);



            }
        });


        // Title taps send the same sixteen extras, only read in a different order.
        holder.title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String pid = String.valueOf(subList.get(position).getPid());
                String pimage = String.valueOf(subList.get(position).getImage());
                String pname = String.valueOf(subList.get(position).getName());
                String pprice = String.valueOf(subList.get(position).getPrice());
                String pcname = String.valueOf(subList.get(position).getCname());
                String pmoq = String.valueOf(subList.get(position).getmoq());
                String ppsc = String.valueOf(subList.get(position).getPsc());
                String pweight = String.valueOf(subList.get(position).getWeight());
                String psize = String.valueOf(subList.get(position).getSize());
                String pocca = String.valueOf(subList.get(position).getOccasion());
                String pseas = String.valueOf(subList.get(position).getSeason());
                String pship = String.valueOf(subList.get(position).getShipto());
                String pwash = String.valueOf(subList.get(position).getWashcare());
                String pother = String.valueOf(subList.get(position).getOther_detail());
                String subimage = String.valueOf(subList.get(position).getSubimage());
                String pprotf = String.valueOf(subList.get(position).getProtid());

                Intent intent = new Intent(mContext, ProductView.class);
                intent.putExtra("ProductID", pid);
                intent.putExtra("ProductImage", pimage);
                intent.putExtra("ProductName", pname);
                intent.putExtra("ProductPrice", pprice);
                intent.putExtra("ProductCname", pcname);
                intent.putExtra("ProductMoq", pmoq);
                intent.putExtra("ProductPsc", ppsc);
                intent.putExtra("ProductSub", subimage);
                intent.putExtra("ProductWeight", pweight);
                intent.putExtra("ProductSize", psize);
                intent.putExtra("ProductOcca", pocca);
                intent.putExtra("ProductSeas", pseas);
                intent.putExtra("ProductShip", pship);
                intent.putExtra("ProductWash", pwash);
                intent.putExtra("ProductOther", pother);
                intent.putExtra("ProductProtf", pprotf);


                mContext.startActivity(intent);

            }
        });

    }

    /**
     * Counts the shared list as it is now. If the list changes, the RecyclerView still needs a
     * notify call on the adapter to rebind.
     */
    @Override
    public int getItemCount() {
        return subList.size();
    }
}
