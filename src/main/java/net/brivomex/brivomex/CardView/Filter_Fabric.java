/*
 * Holds one fabric filter option: its name, a numeric id and a selection flag. The flag starts
 * false and Filter_FabricAdapter flips it on each checkbox click. getSelected and isSelected
 * return the same flag.
 */
package net.brivomex.brivomex.CardView;

public class Filter_Fabric {
    private String fname;
    private int fid;
    private boolean isSelected;

    public Filter_Fabric(String fname,int fid) {
        this.fname=fname;
        this.fid=fid;
    }

    public String getFabric() {
        return fname;
    }

    public void setFabric(String name) {
        this.fname = name;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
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
