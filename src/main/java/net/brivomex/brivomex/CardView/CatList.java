package net.brivomex.brivomex.CardView;

/**
 * One category row: its name, its id and the number of its sub-categories.
 */
public class CatList {
    private String name;
    private int ID;
    private int count;

    public CatList(String name, int ID, int count) {
        this.name = name;
        this.ID = ID;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getID() {
        return ID;
    }

    public int getCount() {
        return count;
    }
}
