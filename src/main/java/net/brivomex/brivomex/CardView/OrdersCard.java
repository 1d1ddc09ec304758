/*
 * An order row whose five fields are set once by the constructor and only read afterwards, since
 * there are no setters. A row therefore stays exactly as the server record that built it.
 */
package net.brivomex.brivomex.CardView;

/**
 * One order row. The quantity is kept as text, as the server sends it.
 */
public class OrdersCard {
    private int oid;
    private String product;
    private String qty;
    private int price;
    private String status;

    public OrdersCard(int oid, String product, String qty, int price, String status) {
        this.oid = oid;
        this.product = product;
        this.qty = qty;
        this.price = price;
        this.status = status;
    }

    public int getOid() {
        return oid;
    }

    public String getProduct() {
        return product;
    }

    public String getQty() {
        return qty;
    }

    public int getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }
}
