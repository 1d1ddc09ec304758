/*
 * Holds one catalog item as twenty values. The constructor sets them all, and each value can be
 * read and replaced through a getter and setter pair with no checks or conversion. AlbumsAdapter
 * reads an instance once per row to fill a card. When the thumbnail is tapped, it copies every
 * field except outof, weight and update into a ProductView intent. Most values are kept as strings
 * even when they hold numbers, so parsing is up to callers; AlbumsAdapter, for example, parses psc
 * as an int.
 */
package net.brivomex.brivomex.CardView;

public class Album {

    private String name;
    private String image;
    private int pid;
    /**
     * Stored as text. AlbumsAdapter shows it after a "Price: ₹" prefix and forwards it unchanged,
     * so this class imposes no numeric format.
     */
    private  String price;
    /**
     * Must hold an integer string for AlbumsAdapter, which parses it with Integer.parseInt and
     * hides the count label when it is 0. Null, empty or non-numeric text makes binding throw
     * NumberFormatException.
     */
    private  String psc;
    private  String cname;
    /**
     * Reached through getOut and setOut rather than a getOutof pair. Like weight, the adapter
     * neither displays nor forwards it.
     */
    private int outof;
    private String moq;
    private String subimage;
    private  String size;
    private  String weight;
    private  String other_detail;
    private  String protid;
    private  String stock_text;
    private  String update;
    private  String fullrate;
    private  String fabrice_description;
    private String set;
    private String brand;
    private String gst;

    /**
     * Arguments are positional and mostly strings, so order matters. weight comes before size here
     * although the fields declare size first, and outof sits between psc and cname. Swapping two
     * string arguments compiles without error and stores the values in the wrong fields. Nothing
     * is validated and nulls are stored as given.
     */
    public Album(int pid, String name, String image,String price,String psc,int outof,String cname,String Moq,String subimage,
                 String weight, String size, String other_detail, String protid, String stock_text, String update, String fullrate,
                 String fabrice_description, String set,String brand, String gst) {
        this.pid=pid;
        this.name = name;
        this.image = image;
        this.price = price;
        this.psc = psc;
        this.outof = outof;
        this.cname = cname;
        this.moq=Moq;
        this.subimage = subimage;
        this. weight=weight;
        this.size = size;
        this.other_detail=other_detail;
        this.protid = protid;
        this.stock_text = stock_text;
        this.update = update;
        this.fullrate = fullrate;
        this.fabrice_description=fabrice_description;
        this.set=set;
        this.brand=brand;
        this.gst=gst;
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

    public String getPrice(){
        return price;
    }
    public void setPrice(String price){
        this.price=price;
    }
    public String getPsc(){
        return psc;
    }
    public void setPsc(String psc){
        this.psc=psc;
    }
    public int getOut(){
        return outof;
    }
    public void setOut(int outof){
        this.outof=outof;
    }
    public String getCname(){
        return cname;
    }
    public void setCname(String cname){
        this.cname=cname;
    }
    public String getmoq(){
        return moq;
    }
    public void setmoq(String moq){
        this.moq=moq;
    }
    public String getSubimage(){
        return subimage;
    }
    public void setSubimage(String subimage){
        this.subimage=subimage;
    }

    public String getSize(){
        return size;
    }
    public void setSize(String size){
        this.size=size;
    }

    public String getWeight(){
        return weight;
    }
    /**
     * Capitalised, unlike the other setters, so callers must use the exact name SetWeight.
     */
    public void SetWeight(String weight){
        this.weight=weight;
    }

    public String getOther_detail(){
        return other_detail;
    }
    public void setOther_detail(String other_detail){
        this.other_detail=other_detail;
    }

    public String getProtid(){
        return protid;
    }
    public void setProtid(String protid){
        this.protid=protid;
    }

    public String getStock_text(){
        return stock_text;
    }
    public void setStock_text(String stock_text){
        this.stock_text=stock_text;
    }

    public String getupdate(){
        return update;
    }
    public void setupdate(String update){
        this.update=update;
    }

    public String getfullrate(){
        return fullrate;
    }
    public void setfullrate(String fullrate){
        this.fullrate=fullrate;
    }

    public String getfabrice_description(){
        return fabrice_description;
    }
    public void setfabrice_description(String fabrice_description){
        this.fabrice_description=fabrice_description;
    }

    public String getset(){
        return set;
    }
    public void setset(String set){
        this.set=set;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }
}
