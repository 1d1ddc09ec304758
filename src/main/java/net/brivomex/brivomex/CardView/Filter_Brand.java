/*
 * Holds one brand filter option: its name, a numeric id and a selection flag. The flag starts
 * false and Filter_BrandAdapter flips it on each checkbox click. getSelected and isSelected return
 * the same flag.
 */
package net.brivomex.brivomex.CardView;

public class Filter_Brand {
    private String bname;
    private int bid;
    private boolean isSelected;

    public Filter_Brand(String bname,int bid) {
        this.bname=bname;
        this.bid=bid;
    }


    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getBrand() {
        return bname;
    }

    public void setBrand(String name) {
        this.bname = name;
    }

    public boolean getSelected(){
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected=isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
