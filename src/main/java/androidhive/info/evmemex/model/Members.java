/*
 * Mutable holder for one member's contact and status details, all kept as strings. The
 * five-argument constructor fills the identity and contact fields. The user id, block, flag,
 * favourite and last-seen time come only from their setters and stay null until then.
 */
package androidhive.info.evmemex.model;

public class Members {

    private String last_seen_time;
    private String default_id;
    private String email;
    private String phonenumber;
    private String display_name;
    private String profile_image;
    private String userid_id;
    /**
     * Block, flag and favourite are held as text rather than booleans, and no set of allowed
     * values is enforced.
     */
    private String block;
    private String flag;
    private String fav;

    public Members(){
    }
    /**
     * The argument order is default id, phone, display name, email, image, which differs from the
     * field order. Every parameter is a String, so a positional mix-up compiles without error.
     */
    public Members(String default_id,String phno,String display_name,String email,String image){
        this.default_id=default_id;
        this.phonenumber=phno;
        this.display_name=display_name;
        this.email=email;
        this.profile_image=image;
    }

    public String getDefault_id() {
        return default_id;
    }

    public String getEmail() {
        return email;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setDefault_id(String default_id) {
        this.default_id = default_id;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getUserid_id() {
        return userid_id;
    }

    public void setUserid_id(String userid_id) {
        this.userid_id = userid_id;
    }

    public String getBlock() {
        return block;
    }

    public String getFlag() {
        return flag;
    }

    public String getFav() {
        return fav;
    }

    /**
     * Returns null unless setLast_seen_time ran, because neither constructor sets it.
     */
    public String getLast_seen_time() {
        return last_seen_time;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public void setLast_seen_time(String last_seen_time) {
        this.last_seen_time = last_seen_time;
    }
}
