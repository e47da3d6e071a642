/*
 * Mutable holder for one map entry, with every value kept as a string. It covers ids, description,
 * creator, last-seen time, member count, favourite flag, owner details, password settings and
 * coordinates. It is filled either by the long positional constructor or field by field through
 * setters after the no-argument constructor.
 */
package androidhive.info.evmemex.model;

public class MymapItem {

	private String mapid;
	private String mapdesc;
	private String createdby;
	private String lastsseen;
	private String count;
	private String id;
	private String is_favorirte;
	private String user_id;
    private String user_type;
    private String location_type;
	private String profile_image;
	private String password_protect;
	private String allow_deny;
	private String password;
    private String lat;
    private String lon;

	/**
	 * Leaves every field null.
	 */
	public MymapItem() { }

	/**
	 * Arguments after the leading boolean are all Strings and are assigned by position, so swapped
	 * values are not caught at compile time. The order is id, mapid, description, lastseen,
	 * createdby, count, fav, user id, user type, location type, image, password protect,
	 * allow/deny, password, lat, lon. lastseen comes before createdby, although the fields declare
	 * createdby first.
	 */
	public MymapItem(boolean showNotify,String id,String mapid, String mapdescription,
			String lastseen, String createdby, String count,String isfav,String uid,String utype,String loctype,String image,
					   String password_protect,String allow_deny,String password,String lat,String lon){

		this.mapid = mapid;
		this.mapdesc = mapdescription;
		this.lastsseen = lastseen;
		this.createdby = createdby;
		this.count = count;
		this.id=id;
		// isfav from the constructor lands here, as is, and is returned unchanged by
		// getIs_favorirte.
		this.is_favorirte=isfav;
		this.user_id=uid;
        this.user_type=utype;
        this.location_type=loctype;
		this.profile_image=image;
		this.password_protect = password_protect;
		this.allow_deny = allow_deny;
		this.password = password;
		this.lat = lat;
		this.lon = lon;


	}

	public String getMapid() {
		return mapid;
	}

	public String getMapdesc() {
		return mapdesc;
	}

	public String getLastsseen() {
		return lastsseen;
	}

	public String getCreatedby() {
		return createdby;
	}

	public String getCount() {
		return count;
	}

	public void setMapid(String mapid) {
		this.mapid = mapid;
	}

	public void setMapdesc(String mapdesc) {
		this.mapdesc = mapdesc;
	}

	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}

	public void setLastsseen(String lastsseen) {
		this.lastsseen = lastsseen;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * id and mapid are separate fields; the constructor takes id before mapid.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_favorirte() {
		return is_favorirte;
	}

	public void setIs_favorirte(String is_favorirte) {
		this.is_favorirte = is_favorirte;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getLocation_type() {
		return location_type;
	}

	public void setLocation_type(String location_type) {
		this.location_type = location_type;
	}

	public String getProfile_image() {
		return profile_image;
	}

	public void setProfile_image(String profile_image) {
		this.profile_image = profile_image;
	}

	/**
	 * The three password-related values are stored and returned as the text given, with no checks
	 * in this class.
	 */
	public String getPassword_protect() {
		return password_protect;
	}

	public String getAllow_deny() {
		return allow_deny;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword_protect(String password_protect) {
		this.password_protect = password_protect;
	}

	public void setAllow_deny(String allow_deny) {
		this.allow_deny = allow_deny;
	}

	public void setPassword(String password) {
		this.password = password;
	}

    /**
     * Coordinates are kept as strings and returned unparsed; they are null when neither the
     * constructor nor a setter supplied them.
     */
    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
