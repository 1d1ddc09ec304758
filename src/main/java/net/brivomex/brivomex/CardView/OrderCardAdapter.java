/*
 * Binds each OrdersCard to an ordercard row showing order id, product, quantity, unit price,
 * status and a computed total. No clicks are handled; the adapter only displays the list it was
 * given, by reference.
 */
package net.brivomex.brivomex.CardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.brivomex.brivomex.R;

public class OrderCardAdapter extends RecyclerView.Adapter<OrderCardAdapter.MyViewHolder>  {

    private Context mContext;
    private List<OrdersCard> orderList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView orderid, qty,product,price,status,total;


        public MyViewHolder(View view) {
            super(view);
            orderid = view.findViewById(R.id.orderid);
            qty = view.findViewById(R.id.qty);
            product=view.findViewById(R.id.product);
            price=view.findViewById(R.id.price);
            status=view.findViewById(R.id.status);
            total=view.findViewById(R.id.total);

        }
    }


    public OrderCardAdapter(Context mContext, List<OrdersCard> ordersCardList) {
        this.mContext = mContext;
        this.orderList = ordersCardList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ordercard, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OrdersCard card = orderList.get(position);
        holder.orderid.setText("Order ID: "+card.getOid());
        holder.product.setText(card.getProduct());
        holder.qty.setText("Set/Quantity: "+card.getQty());
        holder.price.setText("Price: Rs."+card.getPrice());
        holder.status.setText("Status: "+card.getStatus());
        // The quantity is stored as text and parsed here. Null or non-numeric text such as "2
        // sets" throws NumberFormatException and fails the bind.
        int q = Integer.parseInt(card.getQty());
        // Integer multiplication: price 250 and quantity "4" give 1000, shown as "Total Price:
        // Rs.1000" with two spaces from the joined literals. Products above Integer.MAX_VALUE wrap
        // around silently.
        int tot = card.getPrice() * q;
        holder.total.setText("Total Price: "+ " Rs."+tot);


    }



    @Override
    public int getItemCount() {
        return orderList.size();
    }
}
