/*
 * Holds one image entry for MultiImageAdapter: an id returned by getPid, an image string that
 * Glide loads, and a selection flag. The constructor sets the flag and the adapter's checkbox
 * flips it.
 */
package net.brivomex.brivomex.CardView;

public class MultiImage {
    private String image;
    private int id;
    private boolean isSelected;

    public MultiImage(int id,String image,boolean isSelected){
        this.id=id;
        this.image=image;
        this.isSelected=isSelected;
    }


    public boolean getSelected(){
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected=isSelected;
    }


    public int getPid() {
        return id;
    }

    public void setPid(String image) {
        this.image = image;
    }

    public String getMImage() {
        return image;
    }

    public void setMImage(String image) {
        this.image = image;
    }
}
