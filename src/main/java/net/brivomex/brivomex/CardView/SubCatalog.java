/*
 * Holds one product record as plain fields, with a getter and a setter for each field and no logic
 * or validation. The constructor takes all twenty-one values by position. SubCatalogAdapter reads
 * these fields to fill a product card, and copies most of them as strings into the extras that
 * open ProductView.
 */
package net.brivomex.brivomex.CardView;

public class SubCatalog {

    private int pid;
    private String name;
    private String image;
    /**
     * Kept as an int. The adapter prints it after "Price: ₹", so 250 shows as "Price: ₹250".
     */
    private int price;
    private String psc;
    private int outof;
    /**
     * Discount and sets stay strings. The adapter parses or compares them when it binds a card.
     */
    private String discount;
    private String sets;
    private String cname;
    private String moq;
    private String subimage;
    /**
     * stock_text and update are not among the ProductView extras. update is shown directly on the
     * card, and the adapter does not read stock_text.
     */
    private String weight,size,occasion,season,shipto,washcare,other_detail,protid,stock_text,update;


    /**
     * Arguments are assigned in declaration order, so callers must pass them in exactly this
     * sequence. Swapping two String arguments still compiles and puts the values in the wrong
     * fields.
     */
    public SubCatalog(int pid, String name, String image, int price , String psc, int outof, String discount, String sets, String cname , String moq,
                      String subimage,String weight,String size,String occasion,String season,String shipto,String washcare,String other_detail,String protid,String stock_text,String update) {

        this.pid = pid;
        this.name = name;
        this.image = image;
        this.price = price;
        this.psc = psc;
        this.outof=  outof;
        this.discount =  discount;
        this.sets = sets;
        this.cname = cname;
        this.moq = moq;
        this.subimage = subimage;
        this.weight = weight;
        this.size = size;
        this.occasion = occasion;
        this.season =season;
        this.shipto = shipto;
        this.washcare = washcare;
        this.other_detail = other_detail;
        this.protid = protid;
        this.stock_text=stock_text;
        this.update = update;
    }
    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPsc() {
        return psc;
    }

    public void setPsc(String psc) {
        this.psc = psc;
    }
    /**
     * getOut and setOut read and write the outof field.
     */
    public int getOut(){
        return outof;
    }

    public void setOut(int outof){
        this.outof = outof;
    }
    public String getSets(){
        return sets;
    }

    public void setSets(String sets){
        this.sets = sets;
    }
    public String getDiscount(){
        return discount;
    }

    public void setDiscount(String discount){
        this.discount = discount;
    }
    public String getCname(){
        return cname;
    }

    public void setCname(String cname){
        this.cname = cname;
    }

    /**
     * The accessors for moq are lower-case, so callers must use getmoq and setmoq exactly as
     * written.
     */
    public String getmoq(){
        return moq;
    }

    public void setmoq(String moq){
        this.moq = moq;
    }

    public String getSubimage(){
        return subimage;
    }

    public void setSubimage(String subimage){
        this.subimage = subimage;
    }
    public String getSize(){
        return size;
    }

    public void setSize(String size){
        this.size = size;
    }

    public String getWeight(){
        return weight;
    }

    /**
     * This is the setter for weight, spelled with a capital S.
     */
    public  void SetWeight(String weight){
        this.weight = weight;
    }

    public String getOccasion(){
        return occasion;
    }

    public void setOccasion(String occasion){
        this.occasion = occasion;
    }
    public String getSeason(){
        return season;
    }

    public void setSeason(String season){
        this.season = season;
    }

    public String getShipto(){
        return shipto;
    }

    public void setShipto(String shipto){
        this.shipto = shipto;
    }

    public String getWashcare(){
        return washcare;
    }

    public void setWashcare(String washcare){
        this.washcare = washcare;
    }
    public String getOther_detail(){
        return other_detail;
    }

    public void setOther_detail(String other_detail){
        this.other_detail = other_detail;
    }

    public String getProtid(){
        return protid;
    }

    public void setProtid(String protid){
        this.protid = protid;
    }

    public String getStock_text(){
        return stock_text;
    }

    public void setStock_text(String stock_text){
        this.stock_text = stock_text;
    }

    public String getupdate(){
        return update;
    }

    /**
     * Despite its name, this overload of getupdate stores its argument in update and returns
     * nothing. It is the only way to change update after construction.
     */
    public void getupdate(String update){
        this.update = update;
    }

}
